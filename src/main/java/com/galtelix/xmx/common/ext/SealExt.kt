// Stands in for the app's missing updateSeal: applies a seal (or its undo) to a row's SealDetails locally.
package com.galtelix.xmx.common.ext

import com.galtelix.xmx.repository.entity.common.SealDetails

/** Adds [delta] to the seal count (never below 0) and sets whether the current user has sealed. */
@JvmName("sealDetailsUpdateSeal")
fun SealDetails.updateSeal(delta: Int, isSealed: Boolean) {
    count = (count + delta).coerceAtLeast(0)
    this.isSealed = isSealed
}

fun updateSeal(details: SealDetails, delta: Int, isSealed: Boolean) = details.updateSeal(delta, isSealed)
