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
