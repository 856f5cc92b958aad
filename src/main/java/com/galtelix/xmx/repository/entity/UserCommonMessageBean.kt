/*
 * Holds one message record mapped to and from JSON by Gson, each property bound to the key in its
 * @SerializedName annotation, such as "_id" to id.
 */
package com.galtelix.xmx.repository.entity

import com.google.gson.annotations.SerializedName
import com.galtelix.xmx.repository.entity.common.TimeAtBean
import com.galtelix.xmx.repository.entity.common.UserBean

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; when Gson builds
 * through it, absent string keys stay empty and formerUser stays null.
 */
data class UserCommonMessageBean(
    @SerializedName("createdAt")
    var createdAt: TimeAtBean = TimeAtBean(),
    @SerializedName("formerUser")
    var formerUser: UserBean? = null,
    @SerializedName("formerUserId")
    var formerUserId: String = "",
    @SerializedName("_id")
    var id: String = "",
    @SerializedName("image")
    var image: String = "",
    @SerializedName("content")
    var content: String = "",
    @SerializedName("myContent")
    var myContent: String = "",
    @SerializedName("myImage")
    var myImage: String = "",
    @SerializedName("routeId")
    var routeId: String = "",
    @SerializedName("routeName")
    var routeName: String = "",
    @SerializedName("sourceId")
    var sourceId: String = "",
    @SerializedName("sourceName")
    var sourceName: String = "",
    @SerializedName("sourceType")
    var sourceType: String = "",
    @SerializedName("type")
    var type: String = "",
    @SerializedName("userId")
    var userId: String = ""
)
