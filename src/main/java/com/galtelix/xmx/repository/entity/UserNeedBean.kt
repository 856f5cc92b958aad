package com.galtelix.xmx.repository.entity

import OooOO0.OooO0oo.OooO0OO.o00oO0o.OooO0OO
import com.galtelix.xmx.repository.entity.common.SealDetails
import com.galtelix.xmx.repository.entity.common.TimeAtBean
import com.galtelix.xmx.repository.entity.common.UserBean
import java.io.Serializable

/**
 * Each field is tagged with its payload key, and the id is read from "_id". comments, user and
 * officeRewardAwards may be null, and entries of images may be null, so callers must check them
 * before use.
 */
data class UserNeedBean(
    @OooO0OO("commentCount")
    var commentCount: Int,
    @OooO0OO("comments")
    var comments: List<Comment>?,
    @OooO0OO("content")
    var content: String,
    @OooO0OO("createdAt")
    var createdAt: TimeAtBean,
    @OooO0OO("_id")
    var id: String,
    @OooO0OO("isVoteup")
    var isVoteup: Boolean,
    @OooO0OO("images")
    var images: List<String?>,
    @OooO0OO("rewardDogFoodWeight")
    var rewardDogFoodWeight: Int,
    @OooO0OO("rewardState")
    var rewardState: String,
    @OooO0OO("updatedAt")
    var updatedAt: TimeAtBean,
    @OooO0OO("user")
    var user: UserBean?,
    @OooO0OO("officeRewardAwards")
    var officeRewardAwards: List<OfficeRewardAward>?,
    @OooO0OO("officeRewardState")
    var officeRewardState: String,
    @OooO0OO("voteupCount")
    var voteupCount: Int,  // 点赞数
    @OooO0OO("sealDetails")
    var sealDetails: SealDetails,
) : Serializable {
    /**
     * A comment's id and url may be null, unlike the post's id. Its images list and the entries in
     * it are never null.
     */
    data class Comment(
        @OooO0OO("content")
        var content: String,
        @OooO0OO("createdAt")
        var createdAt: TimeAtBean,
        @OooO0OO("_id")
        var id: String?,
        @OooO0OO("images")
        var images: List<String>,
        @OooO0OO("rewardState")
        var rewardState: String,
        @OooO0OO("url")
        var url: String?,
        @OooO0OO("user")
        var user: UserBean?
    )

    data class OfficeRewardAward(
        @OooO0OO("count")
        var count: Int,
        @OooO0OO("cover")
        var cover: String,
        @OooO0OO("_id")
        var id: String,
        @OooO0OO("title")
        var title: String,
        @OooO0OO("total")
        var total: Int,
        @OooO0OO("type")
        var type: String
    ) : Serializable
}
