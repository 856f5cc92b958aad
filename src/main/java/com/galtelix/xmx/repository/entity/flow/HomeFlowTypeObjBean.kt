package com.galtelix.xmx.repository.entity.flow

import com.google.gson.annotations.SerializedName

/*
* 首页流量 根据流量类型筛选
* */
data class HomeFlowTypeObjBean(
    @SerializedName("type")
    var type: String,
    @SerializedName("typeIds")
    var typeIds: List<String>,
    @SerializedName("items")
    var items: List<AllTypeObjBean>
)
