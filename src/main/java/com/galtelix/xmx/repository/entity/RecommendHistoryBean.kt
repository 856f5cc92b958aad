/*
 * Holds a recommendation history entry: intro text, creation, approval and rejection times, and a
 * rejection notice.
 */
package com.galtelix.xmx.repository.entity

import com.google.gson.annotations.SerializedName
import com.galtelix.xmx.repository.entity.common.TimeAtBean

/**
 * No parameter has a default, so building it in code needs every value.
 */
data class RecommendHistoryBean constructor(
    @SerializedName("approvedTime") var approvedTime: TimeAtBean,
    @SerializedName("createdAt") var createdAt: TimeAtBean,
    @SerializedName("_id") var id: String,
    @SerializedName("intro") var intro: String,
    @SerializedName("rejectedNotify") var rejectedNotify: String,
    @SerializedName("rejectedTime") var rejectedTime: TimeAtBean,
)
