/*
 * Serializable holder pairing a cover image, its optional width and height, and a creation time
 * with a route name and its JSON parameters.
 */
package com.galtelix.xmx.repository.entity.common

import com.alibaba.fastjson.JSONObject
import java.io.Serializable

data class PagePopContentBean(
    val _id: String,
    val cover: String,
    val routeName: String,
    val routeParams: JSONObject,
    val createdAt: TimeAtBean,
    val coverWidth: Int?,
    val coverHeight: Int?
): Serializable
