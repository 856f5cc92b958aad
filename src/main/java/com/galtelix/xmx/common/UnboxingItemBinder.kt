// Stands in for the app's missing UnboxingItemBinder: the MultiType binder of an unboxing card in the circle
// and user lists (author, title, text, first image, a play mark when it has a video; seal, wish, like and follow actions, and
// delete on the user's own card or report on another's). It draws on TopicItemBinder's card layout.
package com.galtelix.xmx.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.galtelix.xmx.common.R
import com.galtelix.xmx.common.ext.loadAvatar
import com.galtelix.xmx.common.ext.loadImage
import com.galtelix.xmx.common.ext.setTimeText
import com.galtelix.xmx.common.util.EventTracker
import com.galtelix.xmx.common.util.UserManager
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.repository.entity.common.UnboxingBean
import com.galtelix.xmx.repository.entity.common.UserBean

/**
 * Fills the same feed card and holder as TopicItemBinder from an UnboxingBean, but it does not
 * extend that binder. It first decides whether the card belongs to the signed-in user. That choice
 * hides the follow label, and it makes the more label and its tap either delete or report. It also
 * shows the wish count and state, the first image and a play mark when there are videos. Several
 * taps call two listener methods in a row (seal then share, like then collect, unlike then
 * cancel-collect), so a listener can override either name. As in TopicItemBinder, each tap gets
 * its position through at and is skipped without one.
 */
open class UnboxingItemBinder(private val listener: Listener? = null) :
    ItemViewBinder<UnboxingBean, TopicItemBinder.ViewHolder>() {

    /** Card actions; each defaults to nothing. */
    interface Listener {
        fun onLike(id: String, position: Int) {}
        fun onUnlike(id: String, position: Int) {}
        fun onWish(id: String, position: Int) {}
        fun onCancelWish(id: String, position: Int) {}
        fun onCollect(id: String, position: Int) {}
        fun onCancelCollect(id: String, position: Int) {}
        fun onFollow(id: String, position: Int) {}
        fun onSeal(item: UnboxingBean, position: Int) {}
        fun onShare(bean: UnboxingBean, position: Int) {}
        fun onDelete(id: String, position: Int) {}
        fun onReport(id: String, position: Int) {}
        fun onLikeComment(commentId: String, position: Int) {}
        fun onDeleteComment(commentId: String, position: Int) {}
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TopicItemBinder.ViewHolder =
        TopicItemBinder.ViewHolder(inflater.inflate(R.layout.common_item_feed_card, parent, false))

    override fun onBindViewHolder(holder: TopicItemBinder.ViewHolder, item: UnboxingBean) {
        val context = holder.itemView.context
        // A record may come without some fields (Gson leaves them null), e.g. one seeded on the stand-in server.
        val user: UserBean? = item.user
        // Only a non-empty _id equal to the signed-in id counts as the user's own, so a missing
        // user or an empty id is never treated as own.
        val mine = user != null && user._id.isNotEmpty() && user._id == UserManager.getUserId()
        holder.ivAvatar.loadAvatar(AppConfig.fileUrl() + user?.avatar, R.drawable.avatar_noone)
        holder.tvUsername.text = user?.username
        holder.tvFollow.setText(if (item.isFollow) R.string.cl_card_followed else R.string.cl_card_follow)
        // The follow label is hidden on the user's own card.
        holder.tvFollow.visibility = if (mine) View.GONE else View.VISIBLE
        holder.tvTitle.text = item.title
        holder.tvTitle.visibility = if (item.title.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Unlike topic cards, content has no fallback to a summary.
        holder.tvContent.text = item.content
        holder.tvTime.setTimeText(item.createdAt)
        holder.tvSeal.text = context.getString(R.string.cl_card_seal, item.sealDetails?.count ?: 0)
        // the group-buy wish (wishDetails, which the lists' wish results change) where the post has one
        holder.tvWish.text = context.getString(R.string.cl_card_wish, item.wishDetails?.wishCount ?: item.voteupCount)
        // The wish tap below reads this selected state at tap time to choose cancel or wish.
        holder.tvWish.isSelected = item.wishDetails?.isWish ?: item.isVoteup
        holder.tvWish.visibility = View.VISIBLE
        holder.tvLike.text = context.getString(R.string.cl_card_like, item.likeCount)
        holder.tvLike.isSelected = item.isLike
        // The text and the tap below both use the same mine value from bind time.
        holder.tvMore.setText(if (mine) R.string.cl_card_delete else R.string.cl_card_report)
        holder.tvMore.visibility = View.VISIBLE
        holder.tvLink.visibility = View.GONE
        // Only the first image is shown, e.g. images ["a.jpg","b.jpg"] loads fileUrl() + "a.jpg";
        // with none, the media frame is hidden.
        val cover = item.images.orEmpty().firstOrNull()
        holder.layoutMedia.visibility = if (cover.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The play mark follows videos alone, whatever the images are.
        holder.ivPlay.visibility = if (!item.videos.isNullOrEmpty()) View.VISIBLE else View.GONE
        if (!cover.isNullOrEmpty()) holder.ivCover.loadImage(AppConfig.fileUrl() + cover)

        holder.itemView.setOnClickListener { EventTracker.cometToDelegate(it.context, "unboxing", item.id) }
        holder.tvFollow.setOnClickListener { at(holder) { listener?.onFollow(item.id, it) } }
        // One tap calls onSeal and then onShare, in that order.
        holder.tvSeal.setOnClickListener {
            at(holder) {
                listener?.onSeal(item, it)
                listener?.onShare(item, it)
            }
        }
        holder.tvWish.setOnClickListener {
            // It reads the view's current selected state, not a field of item.
            at(holder) { if (holder.tvWish.isSelected) listener?.onCancelWish(item.id, it) else listener?.onWish(item.id, it) }
        }
        holder.tvLike.setOnClickListener {
            at(holder) {
                // isLike is the value from bind time; each branch calls both the like and collect
                // forms.
                if (item.isLike) {
                    listener?.onUnlike(item.id, it)
                    listener?.onCancelCollect(item.id, it)
                } else {
                    listener?.onLike(item.id, it)
                    listener?.onCollect(item.id, it)
                }
            }
        }
        holder.tvMore.setOnClickListener {
            // Own cards send onDelete and all others send onReport.
            at(holder) { if (mine) listener?.onDelete(item.id, it) else listener?.onReport(item.id, it) }
        }
    }

    /**
     * Same rule as TopicItemBinder.at: the position is taken at tap time, and NO_POSITION drops
     * the tap.
     */
    private inline fun at(holder: TopicItemBinder.ViewHolder, action: (Int) -> Unit) {
        val position = holder.bindingAdapterPosition
        if (position != RecyclerView.NO_POSITION) action(position)
    }
}
