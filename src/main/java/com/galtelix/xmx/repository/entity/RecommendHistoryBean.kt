package com.galtelix.xmx.repository.entity

import OooOO0.OooO0oo.OooO0OO.o00oO0o.OooO0OO
import com.galtelix.xmx.repository.entity.common.TimeAtBean

/**
 * No field has a default, so even the rejection fields must be supplied when constructing.
 */
data class RecommendHistoryBean constructor(
    @OooO0OO("approvedTime") var approvedTime: TimeAtBean,
    @OooO0OO("createdAt") var createdAt: TimeAtBean,
    @OooO0OO("_id") var id: String,
    @OooO0OO("intro") var intro: String,
    @OooO0OO("rejectedNotify") var rejectedNotify: String,
    @OooO0OO("rejectedTime") var rejectedTime: TimeAtBean,
)
