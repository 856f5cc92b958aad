package com.galtelix.xmx.repository.entity

import vendor.json.mapping.annotation.JsonName

data class AuctionRemindSetBean(@JsonName("datas") var datas: MutableList<Data>, @JsonName("index") var index: Int, @JsonName("type") var type: String) {
    /**
     * The JSON key "_id" is read into id; other property names match their keys exactly.
     */
    data class Data(@JsonName("bidCount") var bidCount: Int, @JsonName("createdAt") var createdAt: CreatedAt, @JsonName("currencyType") var currencyType: String, @JsonName("currentPrice") var currentPrice: Int, @JsonName("endTime") var endTime: EndTime, @JsonName("enrollCount") var enrollCount: Int, @JsonName("_id") var id: String, @JsonName("images") var images: MutableList<String>, @JsonName("isReminded") var isReminded: Boolean, @JsonName("scalePrice") var scalePrice: Int, @JsonName("startTime") var startTime: StartTime, @JsonName("startingPrice") var startingPrice: Int, @JsonName("title") var title: String, @JsonName("viewCount") var viewCount: Int)
    /**
     * StartTime, EndTime and CreatedAt share one shape but are distinct types, so one cannot be
     * assigned where another is expected.
     */
    data class StartTime(@JsonName("ord") var ord: Int, @JsonName("sec") var sec: Int, @JsonName("_type") var type: String)
    data class EndTime(@JsonName("ord") var ord: Int, @JsonName("sec") var sec: Int, @JsonName("_type") var type: String)
    data class CreatedAt(@JsonName("ord") var ord: Int, @JsonName("sec") var sec: Int, @JsonName("_type") var type: String)
}
