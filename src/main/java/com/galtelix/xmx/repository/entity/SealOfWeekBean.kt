/*
 * Maps weekly seal counts from JSON through Gson: thisWeekCount as an Int plus a list of nested
 * OthersWeekCount entries.
 */
package com.galtelix.xmx.repository.entity

import com.google.gson.annotations.SerializedName

import com.galtelix.xmx.repository.entity.common.TimeAtBean

data class SealOfWeekBean(
    @SerializedName("othersWeekCount")
    val othersWeekCount: List<OthersWeekCount>,
    @SerializedName("thisWeekCount")
    val thisWeekCount: Int
) {
    /**
     * The JSON key _id is read into the id property of each entry.
     */
    data class OthersWeekCount(
        @SerializedName("createdAt")
        val createdAt: TimeAtBean,
        @SerializedName("_id")
        val id: String,
        @SerializedName("rank")
        val rank: Int,
        @SerializedName("sealCount")
        val sealCount: Int
    )
}
