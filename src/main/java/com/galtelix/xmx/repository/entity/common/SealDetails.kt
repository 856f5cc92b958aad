package com.galtelix.xmx.repository.entity.common

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * {
 *  "isSealed": true,
 *  "users": [],
 *  "official": {
 *  "avatar": "",
 *  "username": "",
 *  },
 *  "count": 0
 * }
 */

data class SealDetails(
    @SerializedName("count")
    var count: Int,
    @SerializedName("isSealed")
    var isSealed: Boolean,
    @SerializedName("official")
    var official: Official?,
    @SerializedName("users")
    var users: List<UserBean>,
) : Serializable {
    /** The seal count and whether the reader has sealed, under the names the unboxing screens use. */
    var sealCount: Int
        get() = count
        set(value) { count = value }
    var isSeal: Boolean
        get() = isSealed
        set(value) { isSealed = value }

    /** The sealed flag under the name UserNeedFragment sets (isSealed's accessors keep the plain JVM names). */
    @get:JvmName("getSealedAlias") @set:JvmName("setSealedAlias")
    var sealed: Boolean
        get() = isSealed
        set(value) { isSealed = value }

    /**
     * Must stay Serializable because SealDetails is; a non-null official field would otherwise
     * make serializing SealDetails fail.
     */
    data class Official(
        @SerializedName("avatar")
        var avatar: String? = "",
        @SerializedName("username")
        var username: String? = ""
    ) : Serializable
}
