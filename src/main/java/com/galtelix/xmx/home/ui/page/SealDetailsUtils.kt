package com.galtelix.xmx.home.ui.page

// Stands in for the missing SealDetailsUtils: applies a seal to a flow row's SealDetails locally.

import com.galtelix.xmx.common.ext.updateSeal
import com.galtelix.xmx.repository.entity.common.SealDetails

object SealDetailsUtils {
    fun updateSealDetails(details: SealDetails, delta: Int, isSealed: Boolean) = details.updateSeal(delta, isSealed)
}
