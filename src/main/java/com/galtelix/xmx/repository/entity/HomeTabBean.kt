/*
 * Describes one home tab, with its display name, a route name and route parameters.
 */
package com.galtelix.xmx.repository.entity

import com.alibaba.fastjson.JSONObject
import com.google.gson.annotations.SerializedName

data class HomeTabBean(
    @SerializedName("_id")
    val id: String,
    val name: String,
    var routeName: String?,
    var routeParams: JSONObject?,
    var versionCode: String?,
    var createdTime:Long
){
    /**
     * Declared in the body rather than the constructor, so equals, hashCode, copy and toString
     * ignore it, and it starts at zero.
     */
    @SerializedName("unreadCount")
    var unreadCount:Int=0
}
