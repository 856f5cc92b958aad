/*
 * Maps one JSON record onto Kotlin objects for Gson, which matches each property to its
 * @SerializedName key, so underscored keys such as _id land in plainly named fields. Nested JSON
 * objects become CreatedAt, OnLineAt, a list of Item, and beans shared from the common package.
 */
package com.galtelix.xmx.repository.entity.flow

import com.google.gson.annotations.SerializedName
import com.galtelix.xmx.repository.entity.common.AwardBean
import com.galtelix.xmx.repository.entity.common.UnboxingBean
import com.galtelix.xmx.repository.entity.common.UserBean
import com.galtelix.xmx.repository.entity.common.VotesBean

/**
 * Gson sets these properties by reflection, so a key absent from the JSON can leave a field null
 * or zero even where its Kotlin type is non-null. Only activityConfig and award are declared
 * nullable. Because every property is a var, changing one after the object is stored in a
 * hash-based collection changes its hashCode.
 */
data class HomeFlowBean(
    @SerializedName("createdAt")
    var createdAt: CreatedAt,
    @SerializedName("htmlContent")
    var htmlContent: String,
    @SerializedName("_id")
    var id: String,
    @SerializedName("images")
    var images: List<String>,
    @SerializedName("items")
    var items: List<Item>,
    @SerializedName("mode")
    var mode: String,
    @SerializedName("onLineAt")
    var onLineAt: OnLineAt,
    @SerializedName("order")
    var order: Int,
    @SerializedName("summary")
    var summary: String,
    @SerializedName("title")
    var title: String,
    @SerializedName("userId")
    var userId: String,
    @SerializedName("voteResource")
    var voteResource: String,
    @SerializedName("votes")
    var votes: List<VotesBean>,
    @SerializedName("user")
    var user: UserBean,
    @SerializedName("allCommentCount")
    var allCommentCount: Int,
    @SerializedName("commentCount")
    var commentCount: Int,
    @SerializedName("isFollow")
    var isFollow: Boolean,
    @SerializedName("isLike")
    var isLike: Boolean,
    @SerializedName("likeCount")
    var likeCount: Int,
    @SerializedName("activityType")
    var activityType: String,
    @SerializedName("activityConfig")
    var activityConfig: UnboxingBean.ActivityConfig?,
    @SerializedName("needReadCount")
    var needReadCount: Int,
    @SerializedName("award")
    var award: AwardBean?

){
    /**
     * Reads the ord, sec and _type keys of createdAt, with _type renamed to type.
     */
    data class CreatedAt(
        @SerializedName("ord")
        var ord: Int,
        @SerializedName("sec")
        var sec: Int,
        @SerializedName("_type")
        var type: String
    )

    /**
     * One element of the items array: a cover string, its width and height as Int values, and a
     * type string.
     */
    data class Item(
        @SerializedName("cover")
        var cover: String,
        @SerializedName("coverHeight")
        var coverHeight: Int,
        @SerializedName("coverWidth")
        var coverWidth: Int,
        @SerializedName("type")
        var type: String
    )

    /**
     * Has the same keys and shape as CreatedAt but is a separate class, so the two never compare
     * equal even when their values match.
     */
    data class OnLineAt(
        @SerializedName("ord")
        var ord: Int,
        @SerializedName("sec")
        var sec: Int,
        @SerializedName("_type")
        var type: String
    )
}
