// Stands in for the missing MultiType binder of the user's comment lists.
package com.galtelix.xmx.mine.ui.user.comment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.galtelix.xmx.common.ext.loadAvatar
import com.galtelix.xmx.common.ext.setTimeText
import com.galtelix.xmx.common.util.EventTracker
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.mine.ui.message.CommentItem
import com.galtelix.xmx.repository.entity.common.UserCommentBean

/**
 * Shows one of the user's comments on the list's [type] ("unboxing", "topic" or "booth"): the
 * comment, when, and the title of what it is on; a tap opens that post.
 */
class CommentItemFactory(val type: String) : ItemViewBinder<UserCommentBean, CommentItem.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        CommentItem.ViewHolder(inflater.inflate(R.layout.mine_item_message_comment, parent, false))

    override fun onBindViewHolder(holder: CommentItem.ViewHolder, item: UserCommentBean) {
        val (targetId, title) = when (type) {
            "topic" -> item.topic.id to item.topic.title
            "booth" -> item.booth.id to item.booth.title
            else -> item.unboxing.id to item.unboxing.title
        }
        holder.ivAvatar.loadAvatar(AppConfig.fileUrl() + (item.user?.avatar ?: ""), R.drawable.avatar_noone)
        holder.tvUsername.text = item.user?.username
        holder.tvTime.setTimeText(item.createdAt)
        holder.tvContent.text = item.content
        holder.tvMyContent.text = title
        holder.tvMyContent.visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
        holder.itemView.setOnClickListener { EventTracker.cometToDelegate(it.context, type, targetId) }
    }
}
