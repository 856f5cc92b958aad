package com.galtelix.xmx.repository.entity.flow

import OooOO0.OooO0oo.OooO0OO.o00oO0o.OooO0OO
import com.galtelix.xmx.repository.entity.common.AwardBean
import com.galtelix.xmx.repository.entity.common.UnboxingBean
import com.galtelix.xmx.repository.entity.common.UserBean
import com.galtelix.xmx.repository.entity.common.VotesBean

/**
 * Only activityConfig and award are nullable. Every other property must be given a non-null value
 * at construction.
 */
data class HomeFlowBean(
    @OooO0OO("createdAt")
    var createdAt: CreatedAt,
    @OooO0OO("htmlContent")
    var htmlContent: String,
    @OooO0OO("_id")
    var id: String,
    @OooO0OO("images")
    var images: List<String>,
    @OooO0OO("items")
    var items: List<Item>,
    @OooO0OO("mode")
    var mode: String,
    @OooO0OO("onLineAt")
    var onLineAt: OnLineAt,
    @OooO0OO("order")
    var order: Int,
    @OooO0OO("summary")
    var summary: String,
    @OooO0OO("title")
    var title: String,
    @OooO0OO("userId")
    var userId: String,
    @OooO0OO("voteResource")
    var voteResource: String,
    @OooO0OO("votes")
    var votes: List<VotesBean>,
    @OooO0OO("user")
    var user: UserBean,
    @OooO0OO("allCommentCount")
    var allCommentCount: Int,
    @OooO0OO("commentCount")
    var commentCount: Int,
    @OooO0OO("isFollow")
    var isFollow: Boolean,
    @OooO0OO("isLike")
    var isLike: Boolean,
    @OooO0OO("likeCount")
    var likeCount: Int,
    @OooO0OO("activityType")
    var activityType: String,
    @OooO0OO("activityConfig")
    var activityConfig: UnboxingBean.ActivityConfig?,
    @OooO0OO("needReadCount")
    var needReadCount: Int,
    @OooO0OO("award")
    var award: AwardBean?

){
    /**
     * Data-class equality compares ord, sec and type together, so two values with equal sec but
     * different ord are not equal.
     */
    data class CreatedAt(
        @OooO0OO("ord")
        var ord: Int,
        @OooO0OO("sec")
        var sec: Int,
        @OooO0OO("_type")
        var type: String
    )

    data class Item(
        @OooO0OO("cover")
        var cover: String,
        @OooO0OO("coverHeight")
        var coverHeight: Int,
        @OooO0OO("coverWidth")
        var coverWidth: Int,
        @OooO0OO("type")
        var type: String
    )

    /**
     * Same fields as CreatedAt but a distinct type, so neither is assignable to the other and
     * data-class equality never holds between them.
     */
    data class OnLineAt(
        @OooO0OO("ord")
        var ord: Int,
        @OooO0OO("sec")
        var sec: Int,
        @OooO0OO("_type")
        var type: String
    )
}
