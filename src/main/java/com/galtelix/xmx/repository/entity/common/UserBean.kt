/*
 * Describes a user as Gson reads it from JSON. Each field is bound to its key by @SerializedName
 * and defaults to an empty, zero or false value, so a no-argument call gives a blank user.
 * Equality rests on objectId alone.
 */
package com.galtelix.xmx.repository.entity.common

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class UserBean(
    @SerializedName("objectId")
    var objectId: String = "",

    @SerializedName("_id")
    var _id: String = "",

    //头像
    @SerializedName("avatar")
    var avatar: String = "",

    @SerializedName("boneCount")
    var boneCount: Int =0,

    @SerializedName("getedBoneCount")
    var getedBoneCount: Int =0,

    @SerializedName("goldBoneCount")
    var goldBoneCount: Int =0,

    @SerializedName("gotGoldBoneCount")
    var gotGoldBoneCount: Int =0,


    @SerializedName("mapleLeafCount")
    var mapleLeafCount: Int =0,

    //挂件装扮
    @SerializedName("pendantCover")
    var pendantCover: String = "",

    //用户昵称
    @SerializedName("username")
    var username: String = "",

    //头图
    @SerializedName("cover")
    var cover: String = "",

    @SerializedName("isOfficial")
    var isOfficial: Boolean =false,

    //是否是官方推出的标签
    @SerializedName("isOfficialSeal")
    var isOfficialSeal: Boolean = false,

    //手机号是否验证过
    @SerializedName("mobilePhoneVerified")
    var mobilePhoneVerified: Boolean = false,

    //更新时间
    @SerializedName("updatedAt")
    var updatedAt: TimeAtBean? = null,

    //狗粮数量
    @SerializedName("dogFoodWeight")
    var dogFoodWeight: Int = 0,
) : Serializable {

    /** A user known by id and name only (a mention read back from HTML). */
    constructor(id: String, nickName: String) : this(_id = id, username = nickName)

    //认证信息
    @SerializedName("authData")
    var authData: AuthData?  = null

    /**
     * Declared outside the constructor, so this and authData start as null and are set only after
     * construction or by Gson.
     */
    @SerializedName("summary")
    var summary: String? = null

    /**
     * The _id, username and other fields are ignored here, so two users with an empty objectId,
     * such as two built by the secondary constructor, are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other is UserBean) {
            return other.objectId == objectId
        }
        return false
    }

    /**
     * Matches equals, so hashed sets and maps group users by objectId.
     */
    override fun hashCode(): Int {
        return objectId.hashCode()
    }

    companion object {

        //创建一个默认用户
        fun create(): UserBean {
            // Returns a user with every constructor field at its default, the same as calling the
            // no-argument constructor.
            return UserBean()
        }
    }


    data class AuthData(
        //微信认证信息
        @SerializedName("weixin")
        var weixin: Weixin,
    ) : Serializable

    /**
     * None of these fields has a default, so Kotlin callers must pass all three.
     */
    data class Weixin(
        @SerializedName("access_token")
        var accessToken : String,
        @SerializedName("expires_in")
        var expiresIn : Int,
        @SerializedName("openid")
        var openid : String,
    ) : Serializable

}
