/*
 * Holds a page popup read from JSON: cover image and size, creation time, and a route name with
 * parameters.
 */
package com.galtelix.xmx.repository.entity

import com.google.gson.annotations.SerializedName
import com.alibaba.fastjson.JSONObject
import com.galtelix.xmx.repository.entity.common.TimeAtBean

data class PagePopupBean constructor(
    @SerializedName("_id") var id: String = "",
    @SerializedName("cover") var cover: String = "",
    @SerializedName("coverHeight") var coverHeight: Int = 0,
    @SerializedName("coverWidth") var coverWidth: Int = 0,
    @SerializedName("createdAt") var createdAt: TimeAtBean,
    @SerializedName("routeName") var routeName: String = "",
    @SerializedName("routeParams") var routeParams: JSONObject,
    var createdTime: Long
)
