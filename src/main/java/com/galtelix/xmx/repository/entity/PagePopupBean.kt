package com.galtelix.xmx.repository.entity

import OooOO0.OooO0oo.OooO0OO.o00oO0o.OooO0OO
import com.alibaba.fastjson.JSONObject
import com.galtelix.xmx.repository.entity.common.TimeAtBean

/**
 * createdAt, routeParams and createdTime have no defaults, so every construction must supply them.
 */
data class PagePopupBean constructor(
    @OooO0OO("_id") var id: String = "",
    @OooO0OO("cover") var cover: String = "",
    @OooO0OO("coverHeight") var coverHeight: Int = 0,
    @OooO0OO("coverWidth") var coverWidth: Int = 0,
    @OooO0OO("createdAt") var createdAt: TimeAtBean,
    @OooO0OO("routeName") var routeName: String = "",
    @OooO0OO("routeParams") var routeParams: JSONObject,
    var createdTime: Long
)
