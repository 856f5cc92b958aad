// Stands in for the missing MultiType binder of comment messages in the message list.
package com.galtelix.xmx.mine.ui.message

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.galtelix.xmx.common.ext.loadAvatar
import com.galtelix.xmx.common.ext.setTimeText
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.repository.entity.common.CommentBean

/**
 * Shows one comment message of the list's [type]: who, when, what they wrote and, when there is
 * one, the user's own text it answers; a tap reports the row's position.
 */
class CommentItem(val type: String, private val listener: OnItemClickListener) :
    ItemViewBinder<CommentBean, CommentItem.ViewHolder>() {

    interface OnItemClickListener {
        fun onClick(position: Int)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.mine_item_message_comment, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: CommentBean) {
        holder.ivAvatar.loadAvatar(AppConfig.fileUrl() + (item.user?.avatar ?: ""), R.drawable.avatar_noone)
        holder.tvUsername.text = item.user?.username
        holder.tvTime.setTimeText(item.createdAt)
        holder.tvContent.text = item.content
        holder.tvMyContent.text = item.myContent
        holder.tvMyContent.visibility = if (item.myContent.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.itemView.setOnClickListener { listener.onClick(holder.bindingAdapterPosition) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar: ImageView = itemView.findViewById(R.id.ivAvatar)
        val tvUsername: TextView = itemView.findViewById(R.id.tvUsername)
        val tvTime: TextView = itemView.findViewById(R.id.tvTime)
        val tvContent: TextView = itemView.findViewById(R.id.tvContent)
        val tvMyContent: TextView = itemView.findViewById(R.id.tvMyContent)
    }
}
