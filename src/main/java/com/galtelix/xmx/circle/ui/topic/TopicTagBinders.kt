// Stands in for the app's missing help, hug, luck and not-luck topic binders of TopicTagActivity: the
// topic card of TopicItemBinder, with the action of its kind on the card's wish button.
package com.galtelix.xmx.circle.ui.topic

import android.view.View
import com.galtelix.xmx.common.TopicItemBinder
import com.galtelix.xmx.repository.entity.common.TopicBean

class HelpTopicBinder(listener: TopicItemBinder.Listener) : TopicItemBinder(listener)

/** A hug topic: 抱抱 hands the card's place on screen and the topic to the listener. */
class HugTopicBinder(private val hugListener: Listener) : TopicItemBinder() {
    interface Listener {
        fun onHug(mItemLocation: IntArray, item: TopicBean)
    }

    override fun bindMedia(holder: ViewHolder, item: TopicBean) {
        super.bindMedia(holder, item)
        holder.tvWish.visibility = View.VISIBLE
        holder.tvWish.text = "抱抱"
        holder.tvWish.setOnClickListener { hugListener.onHug(IntArray(2).also(holder.itemView::getLocationOnScreen), item) }
    }
}

/** A luck topic not yet applied for: 沾欧气 votes on it; the avatar opens its author. */
open class NotLuckTopicBinder(private val voteListener: Listener) : TopicItemBinder() {
    interface Listener {
        fun onVote(id: String)
        fun onUserClick(userId: String)
    }

    override fun bindMedia(holder: ViewHolder, item: TopicBean) {
        super.bindMedia(holder, item)
        holder.tvWish.visibility = View.VISIBLE
        holder.tvWish.text = "沾欧气"
        holder.tvWish.setOnClickListener { voteListener.onVote(item.id) }
        holder.ivAvatar.setOnClickListener { voteListener.onUserClick(item.user._id) }
    }
}

class LuckTopicBinder(voteListener: NotLuckTopicBinder.Listener) : NotLuckTopicBinder(voteListener)
