package com.galtelix.xmx.repository.entity.flow

import com.google.gson.annotations.SerializedName

/*
* 流量二级页面 战利品
* */
data class LootBean(
    @SerializedName("expenditure")
    var expenditure: Int = 0,
    @SerializedName("expenditureType")
    var expenditureType: String = "",
    @SerializedName("_id")
    var id: String = "",
    @SerializedName("images")
    var images: List<String> = listOf(),
    @SerializedName("joinCount")
    var joinCount: Int = 0,
    @SerializedName("price")
    var price: String = "",
    @SerializedName("reachPeopleCount")
    var reachPeopleCount: Int = 0,
    @SerializedName("summary")
    var summary: String = "",
    @SerializedName("title")
    var title: String = ""
)
