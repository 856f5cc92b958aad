package com.galtelix.xmx.repository.entity

import OooOO0.OooO0oo.OooO0OO.o00oO0o.OooO0OO
import com.galtelix.xmx.repository.entity.common.AwardBean
import com.galtelix.xmx.repository.entity.common.TimeAtBean
import java.io.Serializable

/**
 * Java serialization of this bean also writes awardContent, createdAt and images, so their runtime
 * objects must be Serializable too, or writing fails with NotSerializableException. Only id is
 * tagged with a name different from the property, "_id".
 */
data class SystemMessageBean(
    //消息标题
    @OooO0OO("title")
    var title: String,

    //奖励内容
    @OooO0OO("awardContent")
    var awardContent: AwardBean,

    //消息内容
    @OooO0OO("content")
    var content: String,

    //img封面地址
    @OooO0OO("cover")
    var cover: String,

    //时间
    @OooO0OO("createdAt")
    var createdAt: TimeAtBean,

    //消息id
    @OooO0OO("_id")
    var id: String,

    //弹窗效果
    @OooO0OO("popupOn")
    var popupOn: String,

    //路由id
    @OooO0OO("routeId")
    var routeId: String,

    //路由名称
    @OooO0OO("routeName")
    var routeName: String,

    //消息是否已读
    @OooO0OO("statusRead")
    var statusRead: Boolean,

    //消息类型
    @OooO0OO("type")
    var type: String,

    //消息类型Id
    @OooO0OO("typeId")
    var typeId: String,

    @OooO0OO("summary")
    var summary: String,

    @OooO0OO("username")
    var username: String,

    @OooO0OO("avatar")
    var avatar: String,

    @OooO0OO("buttonTitle")
    var buttonTitle: String,

    @OooO0OO("images")
    var images: List<String>,

    @OooO0OO("coverWidth")
    var coverWidth: Int,

    @OooO0OO("coverHeight")
    var coverHeight: Int
) : Serializable
