/*
 * Holds a tag record read from JSON by Gson, with nested time and award types; var fields may be
 * reassigned after parsing.
 */
package com.galtelix.xmx.repository.entity.common

import com.google.gson.annotations.SerializedName

/**
 * Only id is renamed: it reads the JSON key "_id", while the other fields match their own names.
 */
data class TagInfoBean (
    @SerializedName("_id")
    val id: String,
    val content: String,
    val cover: String,
    val createdAt: CreatedAt,
    val intro: String,
    val user: UserBean,
    val type: String,
    val userId: String,
    val viewCount: Int,

    var unboxingSum: Int,
    var followCount: Int,
    var isfollow: Boolean,
    var topicSum: Int,
    var backgroundImage: String,
    var awardContent: AwardContent,
    var followUsers: List<UserBean>,
    var userFollowAt: CreatedAt,
    var themeBgc: String,
    var summaryBgc: String

)
{
    data class CreatedAt (
        val _type: String,
        val ord: Int,
        val sec: Int
    )

    /**
     * Image widths and heights come as separate integer fields, one pair for the prefix image and
     * one for the suffix image.
     */
    data class AwardContent (
        val title: String,
        val jumpUrl: String,
        val prefixImage: String,
        val suffixImage: String,
        val prefixImageWidth: Int,
        val prefixImageHeight: Int,
        val suffixImageWidth: Int,
        val suffixImageHeight: Int
    )


}
