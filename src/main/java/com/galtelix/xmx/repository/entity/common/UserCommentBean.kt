/*
 * Holds a user comment read by Gson, whose @SerializedName keys map JSON names such as "_id" onto
 * Kotlin properties; nested classes hold the unboxing, topic and booth linked to the comment.
 */
package com.galtelix.xmx.repository.entity.common

import com.google.gson.annotations.SerializedName

/**
 * Only user is nullable; every other property, including replyCommentContent, is typed non-null.
 */
data class UserCommentBean(
    @SerializedName("content") var content: String,
    @SerializedName("createdAt") var createdAt: TimeAtBean,
    @SerializedName("_id") var id: String,
    @SerializedName("type") var type: String,
    @SerializedName("unboxing") var unboxing: Unboxing,
    @SerializedName("topic") var topic: Topic,
    @SerializedName("image") var image: String,
    @SerializedName("booth") var booth: Booth,
    @SerializedName("replyCommentContent") var replyCommentContent: String,
    @SerializedName("user") var user: UserBean?,
) {
    data class Unboxing(
        @SerializedName("createdAt") var createdAt: TimeAtBean,
        @SerializedName("_id") var id: String,
        @SerializedName("title") var title: String,
    )

    /**
     * Unlike Unboxing and Booth, a topic also carries summary and content text.
     */
    data class Topic(
        @SerializedName("createdAt") var createdAt: TimeAtBean,
        @SerializedName("_id") var id: String,
        @SerializedName("title") var title: String,
        @SerializedName("summary") var summary: String,
        @SerializedName("content") var content: String,
    )

    data class Booth(
        @SerializedName("createdAt") var createdAt: TimeAtBean,
        @SerializedName("_id") var id: String,
        @SerializedName("title") var title: String,
    )
}
