package com.galtelix.xmx.circle.ui.unboxing

import com.drakeet.multitype.MultiTypeAdapter
import com.galtelix.xmx.common.base.BaseContentViewModel
import com.galtelix.xmx.common.base.DeleteCoroutine
import com.galtelix.xmx.common.ext.updateSeal
import com.galtelix.xmx.repository.entity.common.SealDetails
import com.galtelix.xmx.repository.entity.common.UnboxingBean
import com.galtelix.xmx.repository.entity.common.WishDetails
import com.galtelix.xmx.repository.entity.common.ReturnIdBean
import com.galtelix.xmx.repository.network.Resource
import com.galtelix.xmx.repository.network.handleResult
import com.galtelix.xmx.ui.adapter.ItemAdapter

/** The local changes of an unboxing row after a seal or a group-buy wish (UnboxingListGroupBuyInteractionActivity), and its 关注 and 删除. */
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

    /** A wish (delta 1) or its cancel (-1) answered for the row at its position: its wish details change and it is redrawn. */
    fun showWish(adapter: MultiTypeAdapter, res: Resource<ReturnIdBean>, delta: Int) = res.handleResult { bean ->
        val item = adapter.items.getOrNull(bean.position) as? UnboxingBean
        if (item?.wishDetails != null) adapter.notifyItemChanged(bean.position, item.also { changeWishCount(updateWished(it, delta > 0), delta) })
    }

    /** 删除 on one's own card: deletes the post on the server (DeleteCoroutine, which answers in topicLikeResult). */
    fun deletePost(model: BaseContentViewModel, id: String) {
        model.fetchResource { DeleteCoroutine("unboxing", model, id).invokeSuspend() }
    }

    /** The answer of [deletePost]: the deleted post's row leaves the list. */
    fun removeDeleted(adapter: ItemAdapter, res: Resource<ReturnIdBean>) =
        res.handleResult { bean -> adapter.removeItem(adapter.data.indexOfFirst { (it as? UnboxingBean)?.id == bean.id }) }
}
