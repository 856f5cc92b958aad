/*
 * Models one JSON record as a Gson-mapped data class with five nested data classes, and each
 * @SerializedName key names the JSON field for its property. The outer class holds the record's
 * counts, text, image list and flags, and points to the nested types for creation time, seal
 * details, author, vote options and rewards. All properties are vars, so a parsed object can be
 * changed in place.
 */
package com.galtelix.xmx.repository.entity.flow

import com.google.gson.annotations.SerializedName
import com.galtelix.xmx.repository.entity.common.UserBean

/**
 * Property names match the JSON keys except where the key starts with an underscore, as _id read
 * into id. Timestamps come in two shapes: createdAt here is a nested object, while the author's
 * createdAt is a plain string.
 */
data class AllTypeObjBean(
    @SerializedName("commentCount")
    var commentCount: Int,
    @SerializedName("content")
    var content: String,
    @SerializedName("createdAt")
    var createdAt: CreatedAt,
    @SerializedName("_id")
    var id: String,
    @SerializedName("images")
    var images: List<String>,
    @SerializedName("isOfficial")
    var isOfficial: Boolean,
    @SerializedName("likeCount")
    var likeCount: Int,
    @SerializedName("sealDetails")
    var sealDetails: SealDetails,
    @SerializedName("tag")
    var tag: String,
    @SerializedName("title")
    var title: String,
    @SerializedName("user")
    var user: UserX,
    @SerializedName("voteupCount")
    var voteupCount: Int,
    @SerializedName("type")
    var type: String,
    @SerializedName("userCount")
    var userCount: Int,
    @SerializedName("activityReward")
    var activityReward: List<activityRewardBean>,
    @SerializedName("isVoted")
    var isVoted: Boolean,
    @SerializedName("price")
    var price: Int,
    @SerializedName("voteOptions")
    var voteOptions: List<voteOptionsBean>,
){
    /**
     * Holds the creation time as sec and ord plus the _type key read into type; nothing here turns
     * it into a date.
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
     * official is declared Any, so Gson builds a general value from the JSON there (a map, list,
     * string, number or boolean), and callers must check its runtime type; users reuse the shared
     * UserBean.
     */
    data class SealDetails(
        @SerializedName("count")
        var count: Int,
        @SerializedName("isSealed")
        var isSealed: Boolean,
        @SerializedName("official")
        var official: Any,
        @SerializedName("users")
        var users: List<UserBean>,
    )

    /**
     * Author of the record, separate from UserBean, with its own bone counters and pendantCover.
     */
    data class UserX(
        @SerializedName("avatar")
        var avatar: String,
        @SerializedName("boneCount")
        var boneCount: Int,
        @SerializedName("createdAt")
        var createdAt: String,
        @SerializedName("getedBoneCount")
        var getedBoneCount: Int,
        @SerializedName("goldBoneCount")
        var goldBoneCount: Int,
        @SerializedName("gotGoldBoneCount")
        var gotGoldBoneCount: Int,
        @SerializedName("objectId")
        var objectId: String,
        @SerializedName("pendantCover")
        var pendantCover: String,
        @SerializedName("username")
        var username: String,
    )
    /**
     * Keeps _id under its own name, unlike the outer class, which renames it to id.
     */
    data class voteOptionsBean(
        @SerializedName("_id")
        var _id: String,
        @SerializedName("voteId")
        var voteId: String,
        @SerializedName("content")
        var content: String,
        @SerializedName("selectCount")
        var selectCount: Int,
        @SerializedName("cover")
        var cover: String,
        @SerializedName("coverWidth")
        var coverWidth: Int,
        @SerializedName("coverHeight")
        var coverHeight: Int,
        @SerializedName("title")
        var title: String,
    )
    /**
     * Every field is a String here, including price and targetCount, while the outer price is an
     * Int, so numeric use needs parsing.
     */
    data class activityRewardBean(
        @SerializedName("price")
        var price: String,
        @SerializedName("prodUrl")
        var prodUrl: String,
        @SerializedName("couponUrl")
        var couponUrl: String,
        @SerializedName("targetCount")
        var targetCount: String,
    )
}
