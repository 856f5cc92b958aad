/*
 * Holds one system message decoded from JSON by Gson, with each property bound to its JSON key
 * through @SerializedName. It implements Serializable, so a whole message can be stored or passed
 * with Java serialization.
 */
package com.galtelix.xmx.repository.entity

import com.google.gson.annotations.SerializedName
import com.galtelix.xmx.repository.entity.common.AwardBean
import com.galtelix.xmx.repository.entity.common.TimeAtBean
import java.io.Serializable

/**
 * No property has a default, so building a message in Kotlin needs all nineteen arguments. The
 * server key "_id" fills id. Serializing a message also serializes awardContent and createdAt, so
 * their types must be Serializable as well.
 */
data class SystemMessageBean(
    //消息标题
    @SerializedName("title")
    var title: String,

    //奖励内容
    @SerializedName("awardContent")
    var awardContent: AwardBean,

    //消息内容
    @SerializedName("content")
    var content: String,

    //img封面地址
    @SerializedName("cover")
    var cover: String,

    //时间
    @SerializedName("createdAt")
    var createdAt: TimeAtBean,

    //消息id
    @SerializedName("_id")
    var id: String,

    //弹窗效果
    @SerializedName("popupOn")
    var popupOn: String,

    //路由id
    @SerializedName("routeId")
    var routeId: String,

    //路由名称
    @SerializedName("routeName")
    var routeName: String,

    //消息是否已读
    @SerializedName("statusRead")
    var statusRead: Boolean,

    //消息类型
    @SerializedName("type")
    var type: String,

    //消息类型Id
    @SerializedName("typeId")
    var typeId: String,

    @SerializedName("summary")
    var summary: String,

    @SerializedName("username")
    var username: String,

    @SerializedName("avatar")
    var avatar: String,

    @SerializedName("buttonTitle")
    var buttonTitle: String,

    @SerializedName("images")
    var images: List<String>,

    @SerializedName("coverWidth")
    var coverWidth: Int,

    @SerializedName("coverHeight")
    var coverHeight: Int
) : Serializable
