// Stands in for the missing MultiType binders of the interaction messages (help requests, votes,
// feedback) in the message list; the three share the system message row layout.
package com.galtelix.xmx.mine.ui.message

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.galtelix.xmx.common.ext.loadImage
import com.galtelix.xmx.common.ext.setTimeText
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.repository.entity.InteractFeedbackMessageBean
import com.galtelix.xmx.repository.entity.InteractHelpMessageBean
import com.galtelix.xmx.repository.entity.InteractVoteMessageBean

/** A help request: who asked, when, the text and its first image. */
class InteractHelpBinder : ItemViewBinder<InteractHelpMessageBean, SystemMessageItem.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        SystemMessageItem.ViewHolder(inflater.inflate(R.layout.mine_item_message_system, parent, false))

    override fun onBindViewHolder(holder: SystemMessageItem.ViewHolder, item: InteractHelpMessageBean) {
        holder.tvTime.setTimeText(item.createdAt)
        holder.tvTitle.text = item.user.username
        holder.tvContent.text = item.content
        holder.ivCover.visibility = if (item.images.isEmpty()) View.GONE else View.VISIBLE
        if (item.images.isNotEmpty()) holder.ivCover.loadImage(AppConfig.fileUrl() + item.images[0])
    }
}

/** A vote: its title, when, and how many took part. */
class InteractVoteBinder : ItemViewBinder<InteractVoteMessageBean, SystemMessageItem.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        SystemMessageItem.ViewHolder(inflater.inflate(R.layout.mine_item_message_system, parent, false))

    override fun onBindViewHolder(holder: SystemMessageItem.ViewHolder, item: InteractVoteMessageBean) {
        holder.tvTime.setTimeText(item.createdAt)
        holder.tvTitle.text = item.title
        holder.tvContent.text = item.userCount.toString() + "人参与"
    }
}

/**
 * A feedback request: what it is about, when, and who follows it, with a button that reports the
 * message's id and row as handled.
 */
class InteractFeedbackBinder(private val listener: OnFeedbackListener) :
    ItemViewBinder<InteractFeedbackMessageBean, SystemMessageItem.ViewHolder>() {

    interface OnFeedbackListener {
        fun onHandle(id: String, position: Int)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        SystemMessageItem.ViewHolder(inflater.inflate(R.layout.mine_item_message_system, parent, false))

    override fun onBindViewHolder(holder: SystemMessageItem.ViewHolder, item: InteractFeedbackMessageBean) {
        holder.tvTime.setTimeText(item.createdAt)
        holder.tvTitle.text = item.interactBody.title
        holder.tvContent.text = item.users.joinToString("、") { it.username }
        holder.tvDelete.visibility = View.VISIBLE
        holder.tvDelete.setText(R.string.mn_handle)
        holder.tvDelete.setOnClickListener { listener.onHandle(item.id, holder.bindingAdapterPosition) }
    }
}
