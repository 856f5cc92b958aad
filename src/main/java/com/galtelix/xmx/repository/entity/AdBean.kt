package com.galtelix.xmx.repository.entity

import OooOO0.OooO0oo.OooO0OO.o00oO0o.OooO0OO

/**
 * Every field is nullable, so any of them may be absent.
 */
data class AdBean(
    val type: String?,
    val typeId: String?,
    val cover: String?,
    @OooO0OO("_id")
    val id: String?
)
