/*
 * Models one awarded entry parsed by Gson: award content, notice and text, award time, user, and
 * the source name and id.
 */
package com.galtelix.xmx.repository.entity

import com.google.gson.annotations.SerializedName
import com.galtelix.xmx.repository.entity.common.AwardBean
import com.galtelix.xmx.repository.entity.common.TimeAtBean
import com.galtelix.xmx.repository.entity.common.UserBean

/**
 * Every parameter has a default, so a no-argument constructor exists and absent JSON keys keep
 * these values.
 */
data class UnboxingAwardedBean(
    @SerializedName("awardContent") var awardContent: AwardBean? = null,
    @SerializedName("awardedWholeNotice") var awardedWholeNotice: String = "",
    @SerializedName("awardedAt") var awardedAt: TimeAtBean = TimeAtBean(),
    @SerializedName("content") var content: String = "",
    @SerializedName("_id") var id: String = "",
    @SerializedName("user") var user: UserBean? = null,
    @SerializedName("sourceName") var sourceName: String = "",
    @SerializedName("sourceId") var sourceId: String = ""
)
