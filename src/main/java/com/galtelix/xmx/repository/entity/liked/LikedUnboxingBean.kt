package com.galtelix.xmx.repository.entity.liked

import com.google.gson.annotations.SerializedName

import com.galtelix.xmx.repository.entity.common.TimeAtBean
import com.galtelix.xmx.repository.entity.common.UnboxingBean

/**
 * 喜欢的 开箱 实体类
 *
 * @property id String 喜欢的id
 * @property likeObj UnboxingBean 喜欢的 开箱 实体类
 * @property createdAt TimeAtBean 喜欢的时间 实体类
 */
data class LikedUnboxingBean(
    @SerializedName("_id") val id: String,
    @SerializedName("likeObj") val likeObj: UnboxingBean,
    @SerializedName("createdAt") val createdAt: TimeAtBean,
)
