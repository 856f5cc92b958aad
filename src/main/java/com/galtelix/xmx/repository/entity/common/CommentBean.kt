package com.galtelix.xmx.repository.entity.common

import OooOO0.OooO0oo.OooO0OO.o00oO0o.OooO0OO
import com.alibaba.fastjson.annotation.JSONCreator
import com.galtelix.xmx.repository.entity.UserNeedBean
import java.io.Serializable

/**
 * Every constructor property is a var and counts toward equals and hashCode. Changing one after
 * the object is placed in a HashSet or used as a HashMap key means it can no longer be found
 * there.
 */
data class CommentBean @JSONCreator constructor(
        @OooO0OO("_id") var id: String = "",//评论ID
        @OooO0OO("bulletinId") var bulletinId: String = "",
        @OooO0OO("userId") var userId: String = "",
        @OooO0OO("content") var content: String = "",
        @OooO0OO("htmlContent") var htmlContent: String = "",
        @OooO0OO("image") var image: String = "",
        @OooO0OO("replyCommentId") var replyCommentId: String = "",
        @OooO0OO("replyCommentUserId") var replyCommentUserId: String = "",
        @OooO0OO("replyCommentContent") var replyCommentContent: String = "",
        @OooO0OO("createdAt") var createdAt: TimeAtBean? = null,
        @OooO0OO("replyCount") var replyCount: Int = 0,
        @OooO0OO("user") var user: UserBean? = null,
        @OooO0OO("replyCommentUser") var replyCommentUser: UserBean? = null,
        @OooO0OO("replyComments") var replyBeans: List<CommentReplyBean> = ArrayList(),
        @OooO0OO("isVoteup") var isVoteup: Boolean = false,
        @OooO0OO("isLike") var isLike: Boolean = false,
        @OooO0OO("voteupCount") var voteupCount: Int = 0,
        @OooO0OO("likeCount") var likeCount: Int = 0,
        @OooO0OO("sealDetails") var sealDetails: SealDetails? = null,
        @OooO0OO("floor") var floor: Int = 0,
        @OooO0OO("award") var awardBean: AwardBean? = null,
        @OooO0OO("awardContent") var awardContent: AwardBean? = null,
        @OooO0OO("deletedAt") var deletedAt: TimeAtBean? = null,
        @OooO0OO("stick") var stick: Int = 0,
        @OooO0OO("approvedAt") var approvedAt: TimeAtBean? = null,
        @OooO0OO("images") var images: List<String> = ArrayList(),
        @OooO0OO("url") var url: String = "",
        @OooO0OO("needId") var needId: String = "",
        @OooO0OO("rewardState") var rewardState: String = "",
        @OooO0OO("officeRewardAward") var officeRewardAward: UserNeedBean.OfficeRewardAward? = null,
        @OooO0OO("formerUser") var formerUser: UserBean? = null,
        @OooO0OO("formerUserId") var formerUserId: String = "",
        @OooO0OO("myContent") var myContent: String = "",
        @OooO0OO("myImage") var myImage: String = "",
        @OooO0OO("routeId") var routeId: String = "",
        @OooO0OO("routeName") var routeName: String = "",
        @OooO0OO("sourceId") var sourceId: String = "",
        @OooO0OO("sourceName") var sourceName: String = "",
        @OooO0OO("sourceType") var sourceType: String = "",
        @OooO0OO("sealDetail") var sealDetail: SealDetails? = null,
        @OooO0OO("boothId") var boothId: String = "",
        @OooO0OO("topicId") var topicId: String = "",
        @OooO0OO("unboxingId") var unboxingId: String = "",
        @OooO0OO("homeId") var homeId: String = "",
        @OooO0OO("type") var type: String = "",//注意此type不是Int
        var realId: String = "",
        var isBooth: Boolean = false,
        var homeActivityId: String? = null,
        @OooO0OO("isFans") var isFans: Boolean = false,
        //是否关注
        @OooO0OO("isFollow") var isFollow: Boolean = false,
        // 没有默认值，必须传入
        @OooO0OO("interactType") var interactType: String,
        @OooO0OO("interact") var interact: Interact? = null,

        @OooO0OO("wishDetails") var wishDetails: WishDetails? = null,

        ) : Serializable {
    // Declared in the body rather than the constructor, so it is left out of equals, hashCode,
    // toString and copy. A copy() starts with an empty value here and has to be set again.
    var authorUserId: String = ""
    
    // Unlike the outer class, several fields here are nullable, so readers must handle null for
    // them.
    data class CommentReplyBean(
            @OooO0OO("_id") var id: String = "",//评论ID
            @OooO0OO("commentId") var commentId: String? = null,
            @OooO0OO("content") var content: String = "",
            @OooO0OO("htmlContent") var htmlContent: String? = null,
            @OooO0OO("image") var image: String? = null,
            var isVoteup: Boolean = false,
            @OooO0OO("voteupCount") var voteupCount: Int = 0,
            @OooO0OO("user") var user: UserBean? = null,
            @OooO0OO("replyCommentUser") var replyCommentUser: UserBean? = null,
            @OooO0OO("createdAt") var createdAt: TimeAtBean? = null,
            @OooO0OO("sealDetails") var sealDetails: SealDetails? = null,
            @OooO0OO("sealDetail") var sealDetail: SealDetails? = null,
            @OooO0OO("replyType") var replyType: Int = 0,
            @OooO0OO("isBooth") var isBooth: Boolean = false,
            @OooO0OO("images") var images: List<String>? = null,
    ) : Serializable
    
    // Declared nested, not inner, so it holds no reference to the enclosing CommentBean and can be
    // serialized on its own.
    data class Interact(
            /**
             * 关注总数
             */
            @OooO0OO("followCount") var followCount: Int = 0,/**
             * 是否关注
             */
            @OooO0OO("isFollow") var isFollow: Boolean = false,
    ) : Serializable
}
