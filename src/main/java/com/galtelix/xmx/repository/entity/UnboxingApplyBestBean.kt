/*
 * Holds one best-application record parsed by Gson: its id, the best flag, and times for applying,
 * agreeing the gold-bone award and handling, plus any rejection reason.
 */
package com.galtelix.xmx.repository.entity

import com.google.gson.annotations.SerializedName
import com.galtelix.xmx.repository.entity.common.TimeAtBean

data class UnboxingApplyBestBean(
    @SerializedName("_id") var _id: String?,
    @SerializedName("isBest") var isBest: Boolean,
    @SerializedName("applyBestAt") var applyBestAt: TimeAtBean?,
    @SerializedName("agreeAwardGoldBoneAt") var agreeAwardGoldBoneAt: TimeAtBean?,
    @SerializedName("handleBestAt") var handleBestAt: TimeAtBean?,
    @SerializedName("rejectBestReason") var rejectBestReason: String?
)
