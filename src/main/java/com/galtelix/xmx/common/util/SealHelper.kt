// Stands in for the app's missing SealHelper: applies a seal to a row's seal details locally (updateSeal).
package com.galtelix.xmx.common.util

import com.galtelix.xmx.common.ext.updateSeal
import com.galtelix.xmx.repository.entity.common.SealDetails

object SealHelper {

    fun updateSealState(details: SealDetails?, delta: Int, isSealed: Boolean) {
        details?.updateSeal(delta, isSealed)
    }
}
