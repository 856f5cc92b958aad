package com.galtelix.xmx.repository.entity.liked

import com.google.gson.annotations.SerializedName

import com.galtelix.xmx.repository.entity.common.ProdRecommendBean
import com.galtelix.xmx.repository.entity.common.TimeAtBean

/**
 * 喜欢的 产品推荐 实体类
 *
 * @property id String 喜欢的id
 * @property likeObj ProdRecommendBean 喜欢的 产品推荐 实体类
 * @property createdAt TimeAtBean 喜欢的时间 实体类
 */
data class LikedProdRecommendBean(
    @SerializedName("_id") val id: String,
    @SerializedName("likeObj") val likeObj: ProdRecommendBean,
    @SerializedName("createdAt") val createdAt: TimeAtBean,
)
