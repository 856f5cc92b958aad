/*
 * Holds one user's profile, counters, session and delivery details as decoded from JSON by Gson,
 * where each property reads the key named in its SerializedName annotation. The property
 * wechatInfo has no annotation, so Gson matches it by its field name. The class implements
 * Serializable, so Java serialization of an instance succeeds only if the nested TimeAtBean,
 * UserBean and every value in the wechatInfo map are serializable too. Every property is a var, so
 * any holder can change a shared instance in place.
 */
package com.galtelix.xmx.repository.entity.common

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Parameters from followedUserId onward have no defaults, so there is no no-argument constructor.
 * Gson then builds instances without running the constructor: keys missing from the JSON leave
 * null, 0 or false even in non-null types, not the defaults written here. As a data class, equals
 * and hashCode cover all parameters and change when a var is set.
 */
data class UserInfoBean(
    @SerializedName("createdAt")
    var createdAt: TimeAtBean? = null,
    @SerializedName("fansCount")
    var fansCount: Int = 0,
    @SerializedName("_id")
    var id: String = "",
    @SerializedName("isFans")
    var isFans: Boolean = false,
    @SerializedName("isFollow")
    var isFollow: Boolean = false,
    @SerializedName("topicCount")
    var topicCount: Int = 0,
    @SerializedName("unboxingCount")
    var unboxingCount: Int = 0,
    @SerializedName("boothCount")
    var boothCount: Int = 0,
    @SerializedName("user")
    var user: UserBean? = null,
    @SerializedName("avatar")
    var avatar: String = "",
    @SerializedName("username")
    var username: String = "",
    @SerializedName("isFirstLogin")
    var isFirstLogin: Boolean = false,
    @SerializedName("mobilePhoneNumber")
    var mobilePhoneNumber: String = "",
    @SerializedName("mobilePhoneVerified")
    var mobilePhoneVerified: Boolean = false,
    @SerializedName("sessionToken")
    var sessionToken: String = "",
    @SerializedName("updatedAt")
    var updatedAt: TimeAtBean? = null,
    @SerializedName("boneCount")
    var boneCount: Int = 0,
    @SerializedName("dogFoodWeight")
    var dogFoodWeight: Int = 0,
    @SerializedName("followCount")
    var followCount: Int = 0,
    @SerializedName("goldBoneCount")
    var goldBoneCount: Int = 0,
    @SerializedName("gotGoldBoneCount")
    var gotGoldBoneCount: Int = 0,
    @SerializedName("grade")
    var grade: Int = 0,
    @SerializedName("inviteCover")
    var inviteCover: String = "",
    @SerializedName("isCheckin")
    var isCheckin: Boolean = false,
    @SerializedName("isSealedFromOfficial")
    var isSealedFromOfficial: Boolean = false,
    @SerializedName("sealCount")
    var sealCount: Int = 0,
    @SerializedName("usableTicketCount")
    var usableTicketCount: Int = 0,
    @SerializedName("getLikeAndVoteupCount")
    var getLikeAndVoteupCount: Int = 0,
    @SerializedName("followedUserId")
    var followedUserId: String,
    @SerializedName("deliveryName")
    var deliveryName: String,
    @SerializedName("deliveryAddress")
    var deliveryAddress: String,
    @SerializedName("deliveryPhoneNum")
    var deliveryPhoneNum: String,
    @SerializedName("passwordChangedAt")
    var passwordChangedAt: TimeAtBean,
    @SerializedName("cover")
    var cover: String,
    @SerializedName("message")
    var message: String,
    @SerializedName("destroyCode")
    var destroyCode: String,
    @SerializedName("errCode")
    var errCode: Int,
    var wechatInfo:HashMap<String, Any>?,
    @SerializedName("summary")
    var summary: String,
    @SerializedName("isBlocked")
    var isBlocked: Boolean,
    @SerializedName("blockId")
    var blockId: String
) : Serializable
