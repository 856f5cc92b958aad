package com.galtelix.xmx.circle.ui.unboxing

import com.galtelix.xmx.common.ext.updateSeal
import com.galtelix.xmx.repository.entity.common.SealDetails
import com.galtelix.xmx.repository.entity.common.UnboxingBean
import com.galtelix.xmx.repository.entity.common.WishDetails

/** The local changes of an unboxing row after a seal or a group-buy wish (UnboxingListGroupBuyInteractionActivity). */
object InteractionHelper {
    fun updateSeal(details: SealDetails, delta: Int, isSealed: Boolean) = details.updateSeal(delta, isSealed)

    /** Marks the row wished or not and gives back its wish details. */
    fun updateWished(item: UnboxingBean, wished: Boolean): WishDetails = item.wishDetails!!.also { it.isWish = wished }

    fun changeWishCount(details: WishDetails, delta: Int) {
        details.wishCount += delta
    }
}
