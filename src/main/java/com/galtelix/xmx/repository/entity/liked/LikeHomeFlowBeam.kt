package com.galtelix.xmx.repository.entity.liked

import com.google.gson.annotations.SerializedName
import com.galtelix.xmx.repository.entity.common.TimeAtBean
import com.galtelix.xmx.repository.entity.flow.HomeFlowItemBean

/*
*喜欢的活动
* */
data class LikeHomeFlowBeam(
    @SerializedName("createdAt")
    var createdAt: TimeAtBean = TimeAtBean(),
    @SerializedName("_id")
    var id: String = "",
    @SerializedName("likeObj")
    var likeObj: HomeFlowItemBean?= null,
)
