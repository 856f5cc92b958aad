// Stands in for the app's missing CommentItemBinder: the MultiType binder of a comment row (avatar, name,
// content, time, seal count, like) shared by the detail pages' comment lists. A screen passes the
// listener it implements: Listener (by position) or OnCommentActionListener (by bean); both may be left out.
package com.galtelix.xmx.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.galtelix.xmx.common.R
import com.galtelix.xmx.common.ext.loadAvatar
import com.galtelix.xmx.common.ext.setTimeText
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.repository.entity.common.CommentBean

/**
 * An instance built here has no OnCommentActionListener, because only the secondary constructor
 * sets one; each binder reports to at most one listener type.
 */
class CommentItemBinder(private val listener: Listener? = null) :
    ItemViewBinder<CommentBean, CommentItemBinder.ViewHolder>() {

    private var actionListener: OnCommentActionListener? = null

    /**
     * Passes a null Listener, so row clicks, which only Listener receives, do nothing for these
     * screens.
     */
    constructor(actionListener: OnCommentActionListener) : this(null as Listener?) {
        this.actionListener = actionListener
    }

    /** Row actions by adapter position; each defaults to nothing. */
    interface Listener {
        fun onMoreClick(position: Int) {}
        fun onCommentClick(id: String) {}
        fun onSealClick(position: Int, view: View) {}
        fun onLike(commentId: String, position: Int) {}
        fun onCancelLike(commentId: String, position: Int) {}
    }

    /** Row actions by comment. */
    interface OnCommentActionListener {
        fun onMoreClick(item: CommentBean, position: Int)
        fun onVoteUp(id: String)
        fun onCancelVoteUp(id: String)
        fun onSealClick(item: CommentBean, position: Int)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.common_item_comment, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: CommentBean) {
        // Without a user or avatar the url is the file prefix alone; avatar_noone shows as the
        // placeholder.
        holder.ivAvatar.loadAvatar(AppConfig.fileUrl() + (item.user?.avatar ?: ""), R.drawable.avatar_noone)
        holder.tvUsername.text = item.user?.username
        holder.tvContent.text = item.content
        holder.tvTime.setTimeText(item.createdAt)
        val seal = item.sealDetails
        // With no seal details the count reads 0 and the label stays unselected.
        holder.tvSealCount.text = holder.itemView.context.getString(R.string.cl_comment_seal, seal?.count ?: 0)
        holder.tvSealCount.isSelected = seal?.isSealed == true
        bindLike(holder, item)

        // Row taps report the id, not a position, so they need no position check.
        holder.itemView.setOnClickListener { listener?.onCommentClick(item.id) }
        holder.ivMore.setOnClickListener {
            // The position is read at click time, since the row may have moved since binding;
            // NO_POSITION means it is being removed or awaits layout.
            val position = holder.bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            listener?.onMoreClick(position)
            actionListener?.onMoreClick(item, position)
        }
        holder.tvSealCount.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            listener?.onSealClick(position, it)
            actionListener?.onSealClick(item, position)
        }
        // The icon and the count share this handler, so tapping either toggles the like.
        val onLikeClick = View.OnClickListener {
            val position = holder.bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return@OnClickListener
            // The bean changes right away, before any server answer; for example 5 liked becomes 4
            // unliked, and a second tap gives 5 again.
            if (item.isVoteup) {
                listener?.onCancelLike(item.id, position)
                actionListener?.onCancelVoteUp(item.id)
                // Clamps at zero, so a liked comment whose count reads 0 stays at 0 instead of −1.
                item.voteupCount = maxOf(0, item.voteupCount - 1)
            } else {
                listener?.onLike(item.id, position)
                actionListener?.onVoteUp(item.id)
                item.voteupCount++
            }
            item.isVoteup = !item.isVoteup
            // Redraws just the like views in place, without notifying the adapter, so the row
            // isn't rebound.
            bindLike(holder, item)
        }
        holder.ivLike.setOnClickListener(onLikeClick)
        holder.tvLikeCount.setOnClickListener(onLikeClick)
    }

    private fun bindLike(holder: ViewHolder, item: CommentBean) {
        holder.ivLike.setImageResource(if (item.isVoteup) R.drawable.icon_like_active else R.drawable.icon_like)
        holder.tvLikeCount.text = item.voteupCount.toString()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar: ImageView = itemView.findViewById(R.id.ivAvatar)
        val tvUsername: TextView = itemView.findViewById(R.id.tvUsername)
        val ivMore: ImageView = itemView.findViewById(R.id.ivMore)
        val tvContent: TextView = itemView.findViewById(R.id.tvContent)
        val tvTime: TextView = itemView.findViewById(R.id.tvTime)
        val tvSealCount: TextView = itemView.findViewById(R.id.tvSealCount)
        val ivLike: ImageView = itemView.findViewById(R.id.ivLike)
        val tvLikeCount: TextView = itemView.findViewById(R.id.tvLikeCount)
    }
}
