/*
 * Holds the parsed login response, read from JSON by Gson: a flat set of account, session and
 * status fields, plus nested objects for the WeChat auth data and the two timestamp records. Gson
 * fills fields reflectively by the key in each SerializedName, so a key missing from the JSON can
 * leave a non-null Kotlin property null or zero.
 */
package com.galtelix.xmx.repository.entity.common

import com.google.gson.annotations.SerializedName

/**
 * wechatInfo has no SerializedName, so Gson matches it by its field name and keeps its nested JSON
 * as a map.
 */
data class LoginBean(
    @field:SerializedName("authData")
    var authData: AuthData,
    @field:SerializedName("avatar")
    var avatar: String,
    @field:SerializedName("createdAt")
    var createdAt: CreatedAt,
    @field:SerializedName("_id")
    var id: String,
    @field:SerializedName("isFirstLogin")
    var isFirstLogin: Boolean,
    @field:SerializedName("mobilePhoneNumber")
    var mobilePhoneNumber: String,
    @field:SerializedName("mobilePhoneVerified")
    var mobilePhoneVerified: Boolean,
    @field:SerializedName("sessionToken")
    var sessionToken: String,
    @field:SerializedName("updatedAt")
    var updatedAt: UpdatedAt,
    @field:SerializedName("username")
    var username: String,
    var wechatInfo: HashMap<String, Any>?,
    @field:SerializedName("cover")
    var cover: String,
    @field:SerializedName("haveNewComerAward")
    var haveNewComerAward: Boolean,
    @field:SerializedName("message")
    var message: String,
    @field:SerializedName("destroyCode")
    var destroyCode: String,
    @field:SerializedName("errCode")
    var errCode: Int,
    @field:SerializedName("summary")
    var summary: String
) {
    /**
     * Wraps the object under the weixin key inside authData.
     */
    data class AuthData(
        @field:SerializedName("weixin")
        var weixin: Weixin
    )

    /**
     * Shares its exact shape with UpdatedAt but stays a separate type.
     */
    data class CreatedAt(
        @field:SerializedName("ord")
        var ord: Int,
        @field:SerializedName("sec")
        var sec: Int,
        @field:SerializedName("_type")
        var type: String
    )

    data class UpdatedAt(
        @field:SerializedName("ord")
        var ord: Int,
        @field:SerializedName("sec")
        var sec: Int,
        @field:SerializedName("_type")
        var type: String
    )

    /**
     * Maps the access_token, expires_in and openid keys to camel-case properties.
     */
    data class Weixin(
        @field:SerializedName("access_token")
        var accessToken: String,
        @field:SerializedName("expires_in")
        var expiresIn: Int,
        @field:SerializedName("openid")
        var openid: String
    )
}
