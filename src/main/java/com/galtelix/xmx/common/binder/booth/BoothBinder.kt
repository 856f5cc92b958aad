// The app's missing BoothBinder: the MultiType binder of a booth (second-hand) post in the user's lists, on
// TopicItemBinder's card: author, title, text, price, first image; the like button collects or uncollects it,
// and the user's own post is deleted from "more", another's asks the owner for authorization.
package com.galtelix.xmx.common.binder.booth

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drakeet.multitype.ItemViewBinder
import com.galtelix.xmx.common.R
import com.galtelix.xmx.common.TopicItemBinder
import com.galtelix.xmx.common.ext.loadAvatar
import com.galtelix.xmx.common.ext.loadImage
import com.galtelix.xmx.common.ext.setTimeText
import com.galtelix.xmx.common.util.EventTracker
import com.galtelix.xmx.common.util.UserSession
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.repository.entity.common.BoothBean

/**
 * Draws a BoothBean on TopicItemBinder's feed-card holder. The listener may be null, and then like
 * and more taps call nothing, while a tap on the card still goes to EventTracker.
 */
open class BoothBinder(private val listener: Listener?) : ItemViewBinder<BoothBean, TopicItemBinder.ViewHolder>() {

    /**
     * Each callback gets the post id and the holder's bindingAdapterPosition, read when the tap
     * happens.
     */
    interface Listener {
        fun onCollect(id: String, position: Int)
        fun onUncollect(id: String, position: Int)
        fun onAuthorizedRequest(id: String, position: Int)
        fun onDelete(id: String, position: Int)
    }

    /**
     * It inflates the feed-card layout, so every view that the TopicItemBinder holder looks up is
     * present.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        TopicItemBinder.ViewHolder(inflater.inflate(R.layout.common_item_feed_card, parent, false))

    override fun onBindViewHolder(holder: TopicItemBinder.ViewHolder, item: BoothBean) {
        // The avatar and cover URLs are AppConfig.fileUrl() followed by the stored path, and the
        // avatar falls back to avatar_noone.
        holder.ivAvatar.loadAvatar(AppConfig.fileUrl() + item.user?.avatar, R.drawable.avatar_noone)
        holder.tvUsername.text = item.user?.username
        holder.tvTitle.text = item.title
        holder.tvContent.text = item.content
        holder.tvLink.text = item.price
        holder.tvTime.setTimeText(item.createdAt)
        holder.tvLike.text = holder.itemView.context.getString(R.string.cl_card_like, item.likeCount)
        holder.tvLike.isSelected = item.isLike
        // The topic-only views are hidden on every bind and layoutMedia is set both ways, so a
        // recycled holder keeps nothing from its last item. With no images the media box is gone
        // and no cover is loaded.
        listOf(holder.tvFollow, holder.tvSeal, holder.tvWish, holder.ivPlay).forEach { it.visibility = View.GONE }
        holder.layoutMedia.visibility = if (item.images.isEmpty()) View.GONE else View.VISIBLE
        item.images.firstOrNull()?.let { holder.ivCover.loadImage(AppConfig.fileUrl() + it) }
        holder.itemView.setOnClickListener { EventTracker.cometToDelegate(it.context, "booth", item.id) }
        // The branch reads item.isLike as it was at bind time: a liked post calls onUncollect, and
        // any other calls onCollect. Nothing here flips isLike or the label, so a second tap
        // repeats the same call until the item is changed and rebound.
        holder.tvLike.setOnClickListener {
            if (item.isLike) listener?.onUncollect(item.id, holder.bindingAdapterPosition)
            else listener?.onCollect(item.id, holder.bindingAdapterPosition)
        }
        holder.tvMore.setOnClickListener {
            // Only the post's author, matched by objectId against UserSession.userId, gets
            // onDelete. Every other user gets onAuthorizedRequest.
            if (item.user?.objectId == UserSession.userId) listener?.onDelete(item.id, holder.bindingAdapterPosition)
            else listener?.onAuthorizedRequest(item.id, holder.bindingAdapterPosition)
        }
    }
}

/** A liked booth post (the likes list): its like taken back cancels the like; "more" deletes or reports it. */
class BoothItemBinder(listener: Listener) : BoothBinder(object : BoothBinder.Listener {
    /**
     * It maps the base callbacks onto the likes list's names: collect to onLike, uncollect to
     * onUnlike, authorized request to onReport and delete to onDelete.
     */
    override fun onCollect(id: String, position: Int) = listener.onLike(id, position)
    override fun onUncollect(id: String, position: Int) = listener.onUnlike(id, position)
    override fun onAuthorizedRequest(id: String, position: Int) = listener.onReport(id, position)
    override fun onDelete(id: String, position: Int) = listener.onDelete(id, position)
}) {
    interface Listener {
        fun onLike(id: String, position: Int)
        fun onUnlike(id: String, position: Int)
        fun onDelete(id: String, position: Int)
        fun onReport(id: String, position: Int)
    }
}
