package com.galtelix.xmx.repository.entity.common

import OooOO0.OooO0oo.OooO0OO.o00oO0o.OooO0OO

/**
 * Only user is nullable. Every other property is non-null with no default, so all must be supplied
 * when the bean is constructed.
 */
data class UserCommentBean(
    @OooO0OO("content") var content: String,
    @OooO0OO("createdAt") var createdAt: TimeAtBean,
    @OooO0OO("_id") var id: String,
    @OooO0OO("type") var type: String,
    @OooO0OO("unboxing") var unboxing: Unboxing,
    @OooO0OO("topic") var topic: Topic,
    @OooO0OO("image") var image: String,
    @OooO0OO("booth") var booth: Booth,
    @OooO0OO("replyCommentContent") var replyCommentContent: String,
    @OooO0OO("user") var user: UserBean?,
) {
    /**
     * Unboxing, Topic and Booth share createdAt, id and title; Topic also carries summary and
     * content.
     */
    data class Unboxing(
        @OooO0OO("createdAt") var createdAt: TimeAtBean,
        @OooO0OO("_id") var id: String,
        @OooO0OO("title") var title: String,
    )

    data class Topic(
        @OooO0OO("createdAt") var createdAt: TimeAtBean,
        @OooO0OO("_id") var id: String,
        @OooO0OO("title") var title: String,
        @OooO0OO("summary") var summary: String,
        @OooO0OO("content") var content: String,
    )

    data class Booth(
        @OooO0OO("createdAt") var createdAt: TimeAtBean,
        @OooO0OO("_id") var id: String,
        @OooO0OO("title") var title: String,
    )
}
