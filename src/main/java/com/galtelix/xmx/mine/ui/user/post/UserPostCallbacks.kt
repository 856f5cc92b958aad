// The app's missing callbacks and linker of UserPostFragment's topic cards: a card's like collects the
// topic; each topic goes to the binder of its type.
package com.galtelix.xmx.mine.ui.user.post

import com.drakeet.multitype.ItemViewDelegate
import com.galtelix.xmx.common.TopicItemBinder
import com.galtelix.xmx.common.binder.topic.TopicGoodsBinder
import com.galtelix.xmx.common.binder.topic.TopicImageBinder
import com.galtelix.xmx.common.binder.topic.TopicLinkBinder
import com.galtelix.xmx.common.binder.topic.TopicNoticeBinder
import com.galtelix.xmx.common.binder.topic.TopicShareBinder
import com.galtelix.xmx.common.binder.topic.TopicTextBinder
import com.galtelix.xmx.common.binder.topic.TopicVideoBinder
import com.galtelix.xmx.common.binder.topic.TopicVoteBinder
import com.galtelix.xmx.repository.entity.common.TopicBean
import kotlin.reflect.KClass

/**
 * Routes a topic card's collect action to the fragment's viewModel.collect, with the kind fixed to
 * "topic" plus the topic id and the card's position. It is open so the share and goods callbacks
 * can inherit this behaviour.
 */
open class TopicClickCallback(private val fragment: UserPostFragment) : TopicItemBinder.Listener {
    override fun onCollect(id: String, position: Int) {
        fragment.viewModel.collect("topic", id, position)
    }
}

/**
 * Overrides nothing, so share cards collect through the same viewModel.collect("topic", …) path as
 * plain topic cards.
 */
class TopicShareCallback(fragment: UserPostFragment) : TopicClickCallback(fragment)

class TopicGoodsCallback(fragment: UserPostFragment) : TopicClickCallback(fragment)

/**
 * Takes no fragment and overrides nothing, so every callback of a notice card is the Listener
 * interface's own default.
 */
class TopicNoticeCallback : TopicItemBinder.Listener

object TopicBinderLinker : (Int, TopicBean) -> KClass<out ItemViewDelegate<TopicBean, *>> {
    /**
     * Picks the binder class by exact, case-sensitive match on item.type: "video" gives
     * TopicVideoBinder. Any other type, including null, falls to the image check. A null or empty
     * images list gives TopicTextBinder, and one or more images gives TopicImageBinder.
     */
    override fun invoke(position: Int, item: TopicBean): KClass<out ItemViewDelegate<TopicBean, *>> = when (item.type) {
        "video" -> TopicVideoBinder::class
        "link" -> TopicLinkBinder::class
        "share" -> TopicShareBinder::class
        "vote" -> TopicVoteBinder::class
        "notice" -> TopicNoticeBinder::class
        "goods" -> TopicGoodsBinder::class
        else -> if (item.images.isNullOrEmpty()) TopicTextBinder::class else TopicImageBinder::class
    }
}
