// Stands in for the missing MultiType binders of system, push and service messages in the
// message list; the three share one row layout.
package com.galtelix.xmx.mine.ui.message

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.galtelix.xmx.common.ext.loadImage
import com.galtelix.xmx.common.ext.navigate
import com.galtelix.xmx.common.ext.setTimeText
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.repository.entity.SystemMessageBean

/** A system message: when, its title and text; a tap opens the message detail page. */
open class SystemMessageItem : ItemViewBinder<SystemMessageBean, SystemMessageItem.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.mine_item_message_system, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: SystemMessageBean) {
        holder.tvTime.setTimeText(item.createdAt)
        holder.tvTitle.text = item.title
        holder.tvContent.text = item.content
        holder.itemView.setOnClickListener {
            navigate(it.context, "/mine/activity/user/message/detail", Bundle().apply {
                putSerializable("message", item)
                putString("title", item.title)
                putInt("position", holder.bindingAdapterPosition)
            })
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTime: TextView = itemView.findViewById(R.id.tvTime)
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val ivCover: ImageView = itemView.findViewById(R.id.ivCover)
        val tvContent: TextView = itemView.findViewById(R.id.tvContent)
        val tvDelete: TextView = itemView.findViewById(R.id.tvDelete)
    }
}

/** A push message: as a system message, with its cover image when it has one. */
class PushMessageItem : SystemMessageItem() {

    override fun onBindViewHolder(holder: ViewHolder, item: SystemMessageBean) {
        super.onBindViewHolder(holder, item)
        holder.ivCover.visibility = if (item.cover.isEmpty()) View.GONE else View.VISIBLE
        if (item.cover.isNotEmpty()) holder.ivCover.loadImage(AppConfig.fileUrl() + item.cover)
    }
}

/** A customer service message: as a system message, with a delete button that reports its id. */
class ServiceMessageItem(private val listener: Listener) : SystemMessageItem() {

    interface Listener {
        fun onDelete(id: String)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: SystemMessageBean) {
        super.onBindViewHolder(holder, item)
        holder.tvDelete.visibility = View.VISIBLE
        holder.tvDelete.setOnClickListener { listener.onDelete(item.id) }
    }
}
