package com.galtelix.xmx.repository.entity.liked

import com.google.gson.annotations.SerializedName

import com.galtelix.xmx.repository.entity.common.TimeAtBean
import com.galtelix.xmx.repository.entity.common.TopicBean

/**
 * 喜欢的 话题 实体类
 *
 * @property id String 喜欢的id
 * @property likeObj TopicBean 喜欢的 话题 实体类
 * @property createdAt TimeAtBean 喜欢的时间 实体类
 */
data class LikedTopicBean(
    @SerializedName("_id") val id: String,
    @SerializedName("likeObj") val likeObj: TopicBean,
    @SerializedName("createdAt") val createdAt: TimeAtBean,
)
