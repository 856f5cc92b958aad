/*
 * Defines the comment record that Gson and fastjson fill from the server's JSON, where each
 * @SerializedName gives the JSON key for a Kotlin property. A comment carries its author and the
 * comment it answers as UserBean values, and its timestamps as TimeAtBean values. Nested replies
 * are kept as a list of CommentReplyBean, and follow data sits in an Interact. Most properties are
 * mutable vars with empty or zero defaults, so screens can change a loaded comment in place.
 */
package com.galtelix.xmx.repository.entity.common

import com.google.gson.annotations.SerializedName
import com.alibaba.fastjson.annotation.JSONCreator
import com.galtelix.xmx.repository.entity.UserNeedBean
import java.io.Serializable

data class CommentBean @JSONCreator constructor(
        @SerializedName("_id") var id: String = "",//评论ID
        @SerializedName("bulletinId") var bulletinId: String = "",
        @SerializedName("userId") var userId: String = "",
        @SerializedName("content") var content: String = "",
        @SerializedName("htmlContent") var htmlContent: String = "",
        @SerializedName("image") var image: String = "",
        @SerializedName("replyCommentId") var replyCommentId: String = "",
        @SerializedName("replyCommentUserId") var replyCommentUserId: String = "",
        @SerializedName("replyCommentContent") var replyCommentContent: String = "",
        @SerializedName("createdAt") var createdAt: TimeAtBean? = null,
        @SerializedName("replyCount") var replyCount: Int = 0,
        @SerializedName("user") var user: UserBean? = null,
        @SerializedName("replyCommentUser") var replyCommentUser: UserBean? = null,
        @SerializedName("replyComments") var replyBeans: MutableList<CommentReplyBean> = ArrayList(),
        @SerializedName("isVoteup") var isVoteup: Boolean = false,
        @SerializedName("isLike") var isLike: Boolean = false,
        @SerializedName("voteupCount") var voteupCount: Int = 0,
        @SerializedName("likeCount") var likeCount: Int = 0,
        @SerializedName("sealDetails") var sealDetails: SealDetails? = null,
        @SerializedName("floor") var floor: Int = 0,
        @SerializedName("award") var awardBean: AwardBean? = null,
        @SerializedName("awardContent") var awardContent: AwardBean? = null,
        @SerializedName("deletedAt") var deletedAt: TimeAtBean? = null,
        @SerializedName("stick") var stick: Int = 0,
        @SerializedName("approvedAt") var approvedAt: TimeAtBean? = null,
        @SerializedName("images") var images: List<String> = ArrayList(),
        @SerializedName("url") var url: String = "",
        @SerializedName("needId") var needId: String = "",
        @SerializedName("rewardState") var rewardState: String = "",
        @SerializedName("officeRewardAward") var officeRewardAward: UserNeedBean.OfficeRewardAward? = null,
        @SerializedName("formerUser") var formerUser: UserBean? = null,
        @SerializedName("formerUserId") var formerUserId: String = "",
        @SerializedName("myContent") var myContent: String = "",
        @SerializedName("myImage") var myImage: String = "",
        @SerializedName("routeId") var routeId: String = "",
        @SerializedName("routeName") var routeName: String = "",
        @SerializedName("sourceId") var sourceId: String = "",
        @SerializedName("sourceName") var sourceName: String = "",
        @SerializedName("sourceType") var sourceType: String = "",
        @SerializedName("sealDetail") var sealDetail: SealDetails? = null,
        @SerializedName("boothId") var boothId: String = "",
        @SerializedName("topicId") var topicId: String = "",
        @SerializedName("unboxingId") var unboxingId: String = "",
        @SerializedName("homeId") var homeId: String = "",
        @SerializedName("type") var type: String = "",//注意此type不是Int
        var realId: String = "",
        var isBooth: Boolean = false,
        var homeActivityId: String? = null,
        @SerializedName("isFans") var isFans: Boolean = false,
        //是否关注
        @SerializedName("isFollow") var isFollow: Boolean = false,
        // 没有默认值，必须传入
        @SerializedName("interactType") var interactType: String,
        @SerializedName("interact") var interact: Interact? = null,

        @SerializedName("wishDetails") var wishDetails: WishDetails? = null,

        ) : Serializable {
    // Declared in the class body, so the data-class equals, hashCode, toString and copy ignore it.
    // A copy() therefore starts with "" here even when the source had a value. commentCount below
    // has no backing field: reading it returns replyCount, and setting it to 5 sets replyCount to
    // 5, which does count in equality.
    var authorUserId: String = ""

    /** The message list's name for the reply count. */
    var commentCount: Int
        get() = replyCount
        set(value) { replyCount = value }
    
    // A single reply shown under a comment, with fields that mirror the parent's. Unlike the
    // parent, isVoteup has no explicit key, and htmlContent, image and images may be null. The
    // secondary constructor puts publisherId into id, content into content and targetId into user,
    // and leaves the rest at their defaults. For example, CommentReplyBean("c1", "hi", u) gives id
    // "c1", content "hi", user u, replyType 0 and images null.
    data class CommentReplyBean(
            @SerializedName("_id") var id: String = "",//评论ID
            @SerializedName("commentId") var commentId: String? = null,
            @SerializedName("content") var content: String = "",
            @SerializedName("htmlContent") var htmlContent: String? = null,
            @SerializedName("image") var image: String? = null,
            var isVoteup: Boolean = false,
            @SerializedName("voteupCount") var voteupCount: Int = 0,
            @SerializedName("user") var user: UserBean? = null,
            @SerializedName("replyCommentUser") var replyCommentUser: UserBean? = null,
            @SerializedName("createdAt") var createdAt: TimeAtBean? = null,
            @SerializedName("sealDetails") var sealDetails: SealDetails? = null,
            @SerializedName("sealDetail") var sealDetail: SealDetails? = null,
            @SerializedName("replyType") var replyType: Int = 0,
            @SerializedName("isBooth") var isBooth: Boolean = false,
            @SerializedName("images") var images: List<String>? = null,
    ) : Serializable {
        /** The message list's names: the comment replied to and its author. */
        constructor(publisherId: String, content: String, targetId: UserBean?) : this(id = publisherId, content = content, user = targetId)
    }
    
    // Follow count and follow state, read from the nested "interact" object. These are separate
    // from the outer comment's own isFollow, and nothing here keeps the two in step. For example,
    // {"interact":{"followCount":3,"isFollow":true}} fills only this object, and the outer
    // isFollow stays false unless its own key is present.
    data class Interact(
            /**
             * 关注总数
             */
            @SerializedName("followCount") var followCount: Int = 0,/**
             * 是否关注
             */
            @SerializedName("isFollow") var isFollow: Boolean = false,
    ) : Serializable
}
