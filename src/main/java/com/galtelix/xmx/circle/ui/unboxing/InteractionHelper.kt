package com.galtelix.xmx.circle.ui.unboxing

import com.drakeet.multitype.MultiTypeAdapter
import com.galtelix.xmx.common.base.BaseContentViewModel
import com.galtelix.xmx.common.ext.updateSeal
import com.galtelix.xmx.repository.entity.common.SealDetails
import com.galtelix.xmx.repository.entity.common.UnboxingBean
import com.galtelix.xmx.repository.entity.common.WishDetails

/** The local changes of an unboxing row after a seal or a group-buy wish (UnboxingListGroupBuyInteractionActivity), and its 关注. */
object InteractionHelper {
    fun updateSeal(details: SealDetails, delta: Int, isSealed: Boolean) = details.updateSeal(delta, isSealed)

    /** Marks the row wished or not and gives back its wish details. */
    fun updateWished(item: UnboxingBean, wished: Boolean): WishDetails = item.wishDetails!!.also { it.isWish = wished }

    fun changeWishCount(details: WishDetails, delta: Int) {
        details.wishCount += delta
    }

    /** 关注 on the card at [position]: follows its author, or unfollows a followed one, and redraws the row. */
    fun followAuthor(model: BaseContentViewModel, adapter: MultiTypeAdapter, position: Int) {
        val item = adapter.items[position] as UnboxingBean
        val author = item.user?._id ?: return
        if (item.isFollow) model.unFollow("user", author) else model.follow("user", author)
        item.isFollow = !item.isFollow
        adapter.notifyItemChanged(position, item)
    }
}
