package com.galtelix.xmx.repository.entity.liked

import com.google.gson.annotations.SerializedName
import com.galtelix.xmx.repository.entity.common.BoothBean
import com.galtelix.xmx.repository.entity.common.TimeAtBean

/*
* 关注的展位
* */
data class LikedBoothBean(
    @SerializedName("_id")
    val id: String,
    @SerializedName("likeObj")
    val likeObj: BoothBean,
    @SerializedName("createdAt")
    val createdAt: TimeAtBean
)
