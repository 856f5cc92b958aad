/*
 * Holds one topic record as it arrives from JSON, with Gson matching each property to the key in
 * its @SerializedName annotation rather than to the property name. Nested beans carry the
 * timestamps, author, comments, votes and awards. Every property is a var, so code that receives
 * an instance can change it in place. The class implements java.io.Serializable, so an instance
 * can be written with Java serialization only if every nested bean it holds is serializable as
 * well.
 */
package com.galtelix.xmx.repository.entity.common

import com.google.gson.annotations.SerializedName
import com.galtelix.xmx.repository.entity.UserNeedBean
import java.io.Serializable

/**
 * Renaming a Kotlin property leaves the JSON mapping unchanged, but editing an annotation string
 * changes which key fills that property. Kotlin callers may leave out the parameters that have
 * defaults: stick becomes 1, the counters become 0, comments becomes an empty list, and the
 * optional beans become null. Gson reads the key "award" into awardBean. Because this is a data
 * class, equals, hashCode, toString and copy use only the parameters of this constructor.
 */
data class TopicBean(
    @SerializedName("_id")
    var id: String,
    @SerializedName("allCommentCount")
    var allCommentCount: Int,
    @SerializedName("allVoteupCount")
    var allVoteupCount: Int,
    @SerializedName("commentCount")
    var commentCount: Int,
    @SerializedName("content")
    var content: String,
    @SerializedName("cover")
    var cover: String,
    @SerializedName("createdAt")
    var createdAt: TimeAtBean,
    @SerializedName("firstImageHeight")
    var firstImageHeight: Int,
    @SerializedName("firstImageWidth")
    var firstImageWidth: Int,
    @SerializedName("images")
    var images: List<String>,
    @SerializedName("isJumpTag")
    var isJumpTag: Boolean,
    @SerializedName("isLike")
    var isLike: Boolean,
    @SerializedName("isOfficial")
    var isOfficial: Boolean,
    @SerializedName("isTagFollow")
    var isTagFollow: Boolean,
    @SerializedName("isVoteup")
    var isVoteup: Boolean,
    @SerializedName("likeCount")
    var likeCount: Int,
    @SerializedName("onLineAt")
    var onLineAt: TimeAtBean,
    @SerializedName("summary")
    var summary: String,
    @SerializedName("tag")
    var tag: String,
    @SerializedName("tagFollowCount")
    var tagFollowCount: Int,
    @SerializedName("tagId")
    var tagId: String,
    @SerializedName("title")
    var title: String,
    @SerializedName("type")
    var type: String = "",
    @SerializedName("updatedAt")
    var updatedAt: TimeAtBean,
    @SerializedName("user")
    var user: UserBean,
    @SerializedName("voteupCount")
    var voteupCount: Int,
    @SerializedName("htmlContent")
    var htmlContent: String,
    @SerializedName("originalHtmlContent")
    var originalHtmlContent: String,
    @SerializedName("voteResource")
    var voteResource: String,
    @SerializedName("isFollow")
    var isFollow: Boolean,
    @SerializedName("isKoiFloor")
    var isKoiFloor: Boolean,
    @SerializedName("activityType")
    var activityType: String,
    @SerializedName("isVote")
    var isVote: Boolean,
    @SerializedName("votes")
    var votes: List<VotesBean>? = null,
    @SerializedName("hotComment")
    var hotComment: CommentBean,
    @SerializedName("hotComments")
    var hotComments: List<CommentBean>,

    @SerializedName("award")
    var awardBean: AwardBean? = null,

    @SerializedName("stick")
    var stick: Int = 1,

    @SerializedName("voteObj")
    var voteObj: VotesBean? = null,

    @SerializedName("tagJoinCount")
    var tagJoinCount: Int = 0,

    @SerializedName("luckApplyState")
    var luckApplyState: String,

    @SerializedName("myVoteupCount")
    var myVoteupCount: Int = 0,


    @SerializedName("voteupUsers")
    var voteupUsers: List<UserBean>? = null,

    @SerializedName("awardComment")
    var awardComment: CommentBean? = null,


    @SerializedName("rewordWorth")
    var rewordWorth: Int = 0,

    @SerializedName("atContent")
    var atContent: String? = null,

    @SerializedName("rewardState")
    var rewardState: String? = null,


    @SerializedName("officeRewardAwards")
    var officeRewardAwards: List<UserNeedBean.OfficeRewardAward>? = null,

    @SerializedName("officeRewardState")
    var officeRewardState: String? = null,

    @SerializedName("rewardDogFoodWeight")
    var rewardDogFoodWeight: Int = 0,

    @SerializedName("stickEndTime")
    var stickEndTime: TimeAtBean? = null,


    @SerializedName("comments")
    var comments: List<CommentBean> = arrayListOf(),
) : Serializable{

    // The property is declared in the class body, so Gson still fills it from "sealDetails", but
    // equals, hashCode and toString ignore it. A copy() of an instance starts with this property
    // set to null, because copy() only passes constructor parameters.
    @SerializedName("sealDetails")
    var sealDetails: SealDetails? = null


}
