// Stands in for the app's missing PublishTypeBinder: the MultiType binder of the publish menu's entries.
package com.galtelix.xmx.circle.ui.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.galtelix.xmx.circle.R
import com.galtelix.xmx.circle.bean.PublishItem
import com.galtelix.xmx.common.ext.navigate

/**
 * Shows one PublishItem (icon, title, and its short text when it has one); a tap opens the item's
 * route with its extras.
 */
class PublishTypeBinder : ItemViewBinder<PublishItem, PublishTypeBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.circle_item_publish_type, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: PublishItem) {
        holder.ivIcon.setImageResource(item.icon)
        holder.tvTitle.text = item.title
        holder.tvDesc.text = item.desc
        holder.tvDesc.visibility = if (item.desc.isEmpty()) View.GONE else View.VISIBLE
        holder.itemView.setOnClickListener { navigate(it.context, item.path, item.bundle) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivIcon: ImageView = itemView.findViewById(R.id.ivIcon)
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val tvDesc: TextView = itemView.findViewById(R.id.tvDesc)
    }
}
