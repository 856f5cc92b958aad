package com.galtelix.xmx.repository.entity.liked

import com.google.gson.annotations.SerializedName

import com.galtelix.xmx.repository.entity.common.CommentBean
import com.galtelix.xmx.repository.entity.common.TimeAtBean

/**
 * 喜欢的 用户需求 实体类
 *
 * @property id String 喜欢的id
 * @property likeObj CommentBean 喜欢的 用户需求 实体类
 * @property createdAt TimeAtBean 喜欢的时间 实体类
 */
data class LikedUserNeedBean(
    @SerializedName("_id") val id: String,
    @SerializedName("likeObj") val likeObj: CommentBean,
    @SerializedName("createdAt") val createdAt: TimeAtBean,
)
