/*
 * Gson-mapped, Java-serializable models for a user's need post, its comments and its official
 * reward awards. Every property is bound to a fixed JSON key through @SerializedName, so renaming
 * a Kotlin property leaves the wire format unchanged. Gson fills fields reflectively and does not
 * check Kotlin nullability, so a key missing from the JSON can leave a non-null-typed property
 * null.
 */
package com.galtelix.xmx.repository.entity

import com.google.gson.annotations.SerializedName
import com.galtelix.xmx.repository.entity.common.SealDetails
import com.galtelix.xmx.repository.entity.common.TimeAtBean
import com.galtelix.xmx.repository.entity.common.UserBean
import java.io.Serializable

/**
 * The id is read from the "_id" key. The nested types implement Serializable because serializing
 * this object also serializes their list elements, and any element that is not Serializable causes
 * a NotSerializableException.
 */
data class UserNeedBean(
    @SerializedName("commentCount")
    var commentCount: Int,
    @SerializedName("comments")
    var comments: List<Comment>?,
    @SerializedName("content")
    var content: String,
    @SerializedName("createdAt")
    var createdAt: TimeAtBean,
    @SerializedName("_id")
    var id: String,
    @SerializedName("isVoteup")
    var isVoteup: Boolean,
    @SerializedName("images")
    var images: List<String?>,
    @SerializedName("rewardDogFoodWeight")
    var rewardDogFoodWeight: Int,
    @SerializedName("rewardState")
    var rewardState: String,
    @SerializedName("updatedAt")
    var updatedAt: TimeAtBean,
    @SerializedName("user")
    var user: UserBean?,
    @SerializedName("officeRewardAwards")
    var officeRewardAwards: List<OfficeRewardAward>?,
    @SerializedName("officeRewardState")
    var officeRewardState: String,
    @SerializedName("voteupCount")
    var voteupCount: Int,  // 点赞数
    @SerializedName("sealDetails")
    var sealDetails: SealDetails,
) : Serializable {
    /**
     * Unlike in the outer class, id and url may be null here, and images is declared with non-null
     * elements.
     */
    data class Comment(
        @SerializedName("content")
        var content: String,
        @SerializedName("createdAt")
        var createdAt: TimeAtBean,
        @SerializedName("_id")
        var id: String?,
        @SerializedName("images")
        var images: List<String>,
        @SerializedName("rewardState")
        var rewardState: String,
        @SerializedName("url")
        var url: String?,
        @SerializedName("user")
        var user: UserBean?
    ) : Serializable

    /**
     * count and total are plain ints, so a missing key leaves them at zero.
     */
    data class OfficeRewardAward(
        @SerializedName("count")
        var count: Int,
        @SerializedName("cover")
        var cover: String,
        @SerializedName("_id")
        var id: String,
        @SerializedName("title")
        var title: String,
        @SerializedName("total")
        var total: Int,
        @SerializedName("type")
        var type: String
    ) : Serializable
}
