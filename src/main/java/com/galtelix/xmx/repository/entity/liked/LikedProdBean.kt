package com.galtelix.xmx.repository.entity.liked

import com.google.gson.annotations.SerializedName
import com.galtelix.xmx.repository.entity.common.ProdBean
import com.galtelix.xmx.repository.entity.common.TimeAtBean

/*
* 关注的产品
* */
data class LikedProdBean(
    @SerializedName("_id")
    val id: String,
    @SerializedName("likeObj")
    val likeObj: ProdBean,
    @SerializedName("createdAt")
    val createdAt: TimeAtBean
)
