/*
 * Holds one post record read from JSON by Gson, with each property bound to its JSON key through
 * @SerializedName. Constructor properties form the data-class identity, while prod, sealDetails
 * and videos live in the class body. Both nested types are Serializable too. Java serialization of
 * an instance works only if every non-null object it references is also serializable.
 */
package com.galtelix.xmx.repository.entity.common

import com.google.gson.annotations.SerializedName
import com.galtelix.xmx.repository.entity.UserNeedBean
import java.io.Serializable

/**
 * Only constructor properties take part in the generated equals, hashCode, toString, copy and
 * componentN. user is the only constructor parameter without a default, so every direct
 * construction must pass it. Each list default is a new list per instance, so instances never
 * share one.
 */
data class UnboxingBean(
    @SerializedName("_id")
    var id: String = "",
    @SerializedName("commentCount")
    var commentCount: Int = 0,
    @SerializedName("isKoiFloor")
    var isKoiFloor: Boolean = false,
    @SerializedName("content")
    var content: String = "",

    @SerializedName("htmlContent")
    var htmlContent: String = "",

    @SerializedName("originalHtmlContent")
    var originalHtmlContent: String = "",
    @SerializedName("voteResource")
    var voteResource: String = "",
    @SerializedName("images")
    var images: List<String> = mutableListOf(),

    @SerializedName("addtoImages")
    var addtoImages: List<String> = mutableListOf(),
    @SerializedName("addtoContent")
    var addtoContent: String = "",
    @SerializedName("addtoTitle")
    var addtoTitle: String = "",

    @SerializedName("isGiveCouplet")
    var isGiveCouplet: Boolean = false,
    @SerializedName("isLike")
    var isLike: Boolean = false,
    @SerializedName("isOfficial")
    var isOfficial: Boolean = false,
    @SerializedName("isVoteup")
    var isVoteup: Boolean = false,
    @SerializedName("likeCount")
    var likeCount: Int = 0,
    @SerializedName("tab")
    var tab: String = "",
    @SerializedName("tag")
    var tag: String = "",
    @SerializedName("title")
    var title: String = "",
    @SerializedName("url")
    var url: String? = "",
    @SerializedName("user")
    var user: UserBean,
    @SerializedName("voteupCount")
    var voteupCount: Int = 0,
    @SerializedName("isVote")
    var isVote: Boolean = false,
    @SerializedName("isFollow")
    var isFollow: Boolean = false,
    @SerializedName("prodRecommendIds")
    var prodRecommendIds: List<String> = mutableListOf(),
    @SerializedName("prodRecommends")
    var prodRecommends: List<ProdRecommendBean> = mutableListOf(),
    @SerializedName("applyBestAt")
    var applyBestAt: TimeAtBean? = null,
    @SerializedName("createdAt")
    var createdAt: TimeAtBean? = null,
    @SerializedName("updatedAt")
    var updatedAt: TimeAtBean? = null,
    @SerializedName("lastCreatedAt")
    var lastCreatedAt: TimeAtBean? = null,
    @SerializedName("stickEndTime")
    var stickEndTime: TimeAtBean? = null,
    @SerializedName("votes")
    var votes: MutableList<VotesBean>? = null,
    @SerializedName("activityType")
    var activityType: String = "",
    @SerializedName("type")
    var type: String = "",
    @SerializedName("handleBestAt")
    var handleBestAt: TimeAtBean? = null,
    @SerializedName("isBest")
    var isBest: Boolean = false,
    @SerializedName("agreeAwardGoldBoneAt")
    var agreeAwardGoldBoneAt: TimeAtBean? = null,
    @SerializedName("activityConfig")
    var activityConfig: ActivityConfig? = null,
    @SerializedName("awardContent")
    var awardContent: AwardBean? = null,
    @SerializedName("lastUnboxingId")
    var lastUnboxingId: String = "",
    @SerializedName("hotComment")
    var hotComment: CommentBean? = null,

    @SerializedName("officeRewardAwards")
    var officeRewardAwards: List<UserNeedBean.OfficeRewardAward>? = null,

    @SerializedName("topicId")
    var topicId: String = "",
    @SerializedName("isAddtoed")
    var isAddtoed: Boolean = false,

    @SerializedName("wishDetails")
    var wishDetails: WishDetails? = null,

    @SerializedName("isOpenWishing")
    var isOpenWishing: Boolean = false,

    @SerializedName("comments")
    var comments: MutableList<CommentBean> = mutableListOf()
) : Serializable {
    // count and currencyCount have no defaults, so a caller building this in code must give both.
    // currencyType can be left out and stays null.
    data class ActivityConfig(
        @SerializedName("count")
        var count: Int,
        @SerializedName("currencyCount")
        var currencyCount: Int,
        @SerializedName("currencyType")
        var currencyType: String? = null
    ) : Serializable
    // This body property is outside the data-class identity. Two instances that differ only here
    // are equal, and copy() returns an instance whose prod is back to null. Gson still reads and
    // writes it through the key above, since Gson works on fields.
    @SerializedName("prod")
    var prod: Prod? = null

    // Same rules as prod: it is left out of equals and hashCode, and copy() resets it to null.
    @SerializedName("sealDetails")
    var sealDetails: SealDetails? = null

    // This starts as a new empty list per instance. copy() does not carry it over, so the copy
    // gets a fresh empty list rather than the original's videos.
    @SerializedName("videos")
    var videos: MutableList<VideoBean> = mutableListOf()


    // All three values are non-null with no defaults, so code that builds a Prod must supply each
    // one. price is kept as text, not a number.
    data class Prod(
        @SerializedName("cover")
        val cover: String,
        @SerializedName("title")
        val title: String,
        @SerializedName("price")
        val price: String
    ): Serializable
}
