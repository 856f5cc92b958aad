// Stands in for the app's missing TopicItemBinder: the MultiType binder of a topic card in the circle lists
// (author, title, text, first image, seal/like/follow actions). The text, image, video and link kinds of
// com.galtelix.xmx.common.binder.topic extend it and differ only in the media they show.
package com.galtelix.xmx.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.galtelix.xmx.common.R
import com.galtelix.xmx.common.ext.loadAvatar
import com.galtelix.xmx.common.ext.loadImage
import com.galtelix.xmx.common.ext.navigate
import com.galtelix.xmx.common.ext.setTimeText
import com.galtelix.xmx.common.util.EventTracker
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.repository.entity.common.TopicBean
import com.galtelix.xmx.repository.entity.common.UserBean

/**
 * Fills the shared feed card (common_item_feed_card) from a TopicBean: author, follow label,
 * title, text, tag, time, and the seal and like counts. Each bind first hides every optional part
 * (wish, more, media, play mark, link) and then calls bindMedia, so a subclass only switches on
 * what its kind of topic shows. Every tap handler reads the row's position through at when the tap
 * happens, not when the row was bound, and drops the tap if the row has no position. With no
 * listener, the follow, like and seal taps do nothing, but a tap on the card itself still goes to
 * EventTracker.
 */
open class TopicItemBinder(protected val listener: Listener? = null) :
    ItemViewBinder<TopicBean, TopicItemBinder.ViewHolder>() {

    /** Card actions; each defaults to nothing. */
    interface Listener {
        fun onCollect(id: String, position: Int) {}
        fun onFollow(id: String, position: Int) {}
        fun onSeal(item: TopicBean, position: Int) {}
        fun onCancelCollect(id: String, position: Int) {}
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.common_item_feed_card, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: TopicBean) {
        val context = holder.itemView.context
        // A record may come without some fields (Gson leaves them null), e.g. one seeded on the stand-in server.
        val user: UserBean? = item.user
        holder.ivAvatar.loadAvatar(AppConfig.fileUrl() + user?.avatar, R.drawable.avatar_noone)
        holder.tvUsername.text = user?.username
        holder.tvFollow.setText(if (item.isFollow) R.string.cl_card_followed else R.string.cl_card_follow)
        holder.tvTitle.text = item.title
        // A null or empty title hides the row instead of leaving a blank line.
        holder.tvTitle.visibility = if (item.title.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Falls back to the summary when content is null or "", e.g. content = null becomes "" and
        // then shows summary.
        holder.tvContent.text = item.content.orEmpty().ifEmpty { item.summary }
        // the topic's tag, as #tag#: a tap opens the tag's page
        holder.tvTag.text = if (item.tag.isNullOrEmpty()) "" else "#${item.tag}#"
        // The listener is set even when the tag is empty, and item.tag goes into the bundle under
        // "tag" unchanged.
        holder.tvTag.setOnClickListener { navigate(it.context, "/circle/activity/topic/list/tag", bundleOf("tag" to item.tag)) }
        holder.tvTime.setTimeText(item.createdAt)
        // A topic with no sealDetails shows a count of 0.
        holder.tvSeal.text = context.getString(R.string.cl_card_seal, item.sealDetails?.count ?: 0)
        holder.tvLike.text = context.getString(R.string.cl_card_like, item.likeCount)
        // The selected state shows isLike; the like tap below chooses its callback from the same
        // field.
        holder.tvLike.isSelected = item.isLike
        // Holders are recycled, so each optional view is reset to GONE here; otherwise one shown
        // for an earlier item would stay visible.
        holder.tvWish.visibility = View.GONE
        holder.tvMore.visibility = View.GONE
        holder.layoutMedia.visibility = View.GONE
        holder.ivPlay.visibility = View.GONE
        holder.tvLink.visibility = View.GONE
        // Runs after the reset, so an override only needs to make its own views visible.
        bindMedia(holder, item)

        holder.itemView.setOnClickListener { EventTracker.cometToDelegate(it.context, "topic", item.id) }
        holder.tvFollow.setOnClickListener { at(holder) { listener?.onFollow(item.id, it) } }
        // item.isLike is the value from bind time: true sends onCancelCollect, false sends
        // onCollect. The card does not flip it itself.
        holder.tvLike.setOnClickListener { at(holder) { if (item.isLike) listener?.onCancelCollect(item.id, it) else listener?.onCollect(item.id, it) } }
        holder.tvSeal.setOnClickListener { at(holder) { listener?.onSeal(item, it) } }
    }

    /** Shows the card's media: here the first image, if any. */
    protected open fun bindMedia(holder: ViewHolder, item: TopicBean) {
        // The first image wins; if images is null or empty, the cover is used instead.
        showImage(holder, item.images.orEmpty().firstOrNull() ?: item.cover)
    }

    protected fun showImage(holder: ViewHolder, path: String?) {
        // With no path, layoutMedia keeps the GONE set during bind.
        if (path.isNullOrEmpty()) return
        holder.layoutMedia.visibility = View.VISIBLE
        holder.ivCover.loadImage(AppConfig.fileUrl() + path)
    }

    /**
     * The position is read at tap time because rows can move after bind; NO_POSITION (-1) means
     * the holder is no longer bound to a row, so the action is skipped.
     */
    private inline fun at(holder: ViewHolder, action: (Int) -> Unit) {
        val position = holder.bindingAdapterPosition
        if (position != RecyclerView.NO_POSITION) action(position)
    }

    /**
     * Looks up the card's views once per holder; UnboxingItemBinder reuses this holder and layout
     * too.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar: ImageView = itemView.findViewById(R.id.ivAvatar)
        val tvUsername: TextView = itemView.findViewById(R.id.tvUsername)
        val tvFollow: TextView = itemView.findViewById(R.id.tvFollow)
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val tvContent: TextView = itemView.findViewById(R.id.tvContent)
        val tvTag: TextView = itemView.findViewById(R.id.tvTag)
        val layoutMedia: FrameLayout = itemView.findViewById(R.id.layoutMedia)
        val ivCover: ImageView = itemView.findViewById(R.id.ivCover)
        val ivPlay: ImageView = itemView.findViewById(R.id.ivPlay)
        val tvLink: TextView = itemView.findViewById(R.id.tvLink)
        val tvTime: TextView = itemView.findViewById(R.id.tvTime)
        val tvSeal: TextView = itemView.findViewById(R.id.tvSeal)
        val tvWish: TextView = itemView.findViewById(R.id.tvWish)
        val tvLike: TextView = itemView.findViewById(R.id.tvLike)
        val tvMore: TextView = itemView.findViewById(R.id.tvMore)
    }
}
