/*
 * Gson data classes map one JSON payload: a list of auction entries plus an index and a type
 * string. Each entry holds counts, prices, image URLs, a reminder flag and three time objects.
 * @SerializedName ties each property to its JSON key, so Kotlin names can differ from the keys.
 */
package com.galtelix.xmx.repository.entity

import com.google.gson.annotations.SerializedName

data class AuctionRemindSetBean(@SerializedName("datas") var datas: MutableList<Data>, @SerializedName("index") var index: Int, @SerializedName("type") var type: String) {
    /**
     * The JSON key "_id" fills the property id, and the three nested objects give the start, end
     * and creation times.
     */
    data class Data(@SerializedName("bidCount") var bidCount: Int, @SerializedName("createdAt") var createdAt: CreatedAt, @SerializedName("currencyType") var currencyType: String, @SerializedName("currentPrice") var currentPrice: Int, @SerializedName("endTime") var endTime: EndTime, @SerializedName("enrollCount") var enrollCount: Int, @SerializedName("_id") var id: String, @SerializedName("images") var images: MutableList<String>, @SerializedName("isReminded") var isReminded: Boolean, @SerializedName("scalePrice") var scalePrice: Int, @SerializedName("startTime") var startTime: StartTime, @SerializedName("startingPrice") var startingPrice: Int, @SerializedName("title") var title: String, @SerializedName("viewCount") var viewCount: Int)
    /**
     * StartTime, EndTime and CreatedAt share the ord, sec and "_type" keys, with "_type" read into
     * type.
     */
    data class StartTime(@SerializedName("ord") var ord: Int, @SerializedName("sec") var sec: Long, @SerializedName("_type") var type: String)
    data class EndTime(@SerializedName("ord") var ord: Int, @SerializedName("sec") var sec: Long, @SerializedName("_type") var type: String)
    data class CreatedAt(@SerializedName("ord") var ord: Int, @SerializedName("sec") var sec: Int, @SerializedName("_type") var type: String)
}
