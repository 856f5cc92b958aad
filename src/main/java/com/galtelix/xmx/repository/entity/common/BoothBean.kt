/*
 * Holds one booth post mapped by Gson from JSON, with the "_id" key feeding id; Java serialization
 * succeeds only if TimeAtBean and UserBean, when set, are Serializable too.
 */
package com.galtelix.xmx.repository.entity.common

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Defaults apply only to Kotlin callers: id and url have none, so there is no no-argument
 * constructor, and keys missing from the JSON leave fields null, zero or false.
 */
data class BoothBean(
    @SerializedName("_id")
    var id: String,
    @SerializedName("url")
    var url: String?,
    @SerializedName("commentCount")
    var commentCount: Int = 0,
    @SerializedName("content")
    var content: String? = null,
    @SerializedName("createdAt")
    var createdAt: TimeAtBean? = null,
    @SerializedName("images")
    var images: List<String> = emptyList(),
    @SerializedName("isLike")
    var isLike: Boolean = false,
    @SerializedName("isOfficial")
    var isOfficial: Boolean = false,
    @SerializedName("isTraded")
    var isTraded: Boolean = false,
    @SerializedName("isVoteup")
    var isVoteup: Boolean = false,
    @SerializedName("likeCount")
    var likeCount: Int = 0,
    @SerializedName("price")
    var price: String = "",
    @SerializedName("tag")
    var tag: String = "",
    @SerializedName("title")
    var title: String = "",
    @SerializedName("user")
    var user: UserBean? = null,
    @SerializedName("voteupCount")
    var voteupCount: Int = 0,
    @SerializedName("htmlContent")
    var htmlContent: String = "",
    @SerializedName("isFollow")
    var isFollow: Boolean = false,
    @SerializedName("atContent")
    var atContent: String = ""
): Serializable {
    /**
     * Declared outside the constructor, so equals, hashCode, copy and toString ignore it, though
     * Gson still fills it.
     */
    @SerializedName("link")
    var link: String = ""
}
