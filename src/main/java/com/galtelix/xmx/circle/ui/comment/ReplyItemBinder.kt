// Stands in for the app's missing ReplyItemBinder: the MultiType row of a reply in the comment screen (avatar, name
// with an author mark, content, time); a click answers the reply through ReplyItemCallback.
package com.galtelix.xmx.circle.ui.comment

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
 * Binds a CommentReplyBean to the shared common_item_comment row and sends taps to
 * ReplyItemCallback. authorId and type are fixed per binder. The first decides which replies carry
 * the author mark, and the second is passed back unchanged on each tap.
 */
class ReplyItemBinder(
    private val authorId: String,
    private val type: String,
    private val callback: ReplyItemCallback
) : ItemViewBinder<CommentBean.CommentReplyBean, ReplyItemBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.common_item_comment, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: CommentBean.CommentReplyBean) {
        // The URL is AppConfig.fileUrl() followed by the avatar path; a null user or avatar leaves
        // just the prefix.
        holder.ivAvatar.loadAvatar(AppConfig.fileUrl() + (item.user?.avatar ?: ""), R.drawable.avatar_noone)
        val name = item.user?.username ?: ""
        // An empty authorId marks no one; otherwise only an exact objectId match does. For
        // example, authorId "u1" with objectId "u1" gives the name plus the mark.
        holder.tvUsername.text = if (authorId.isNotEmpty() && item.user?.objectId == authorId) "$name（作者）" else name
        holder.tvContent.text = item.content
        holder.tvTime.setTimeText(item.createdAt)
        // The position is read when the tap happens.
        holder.itemView.setOnClickListener { callback.onReplyClick(type, item, holder.bindingAdapterPosition) }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivAvatar: ImageView = view.findViewById(R.id.ivAvatar)
        val tvUsername: TextView = view.findViewById(R.id.tvUsername)
        val tvContent: TextView = view.findViewById(R.id.tvContent)
        val tvTime: TextView = view.findViewById(R.id.tvTime)
    }
}
