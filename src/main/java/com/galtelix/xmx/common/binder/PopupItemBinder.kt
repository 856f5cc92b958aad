// Stands in for the app's missing PopupItemBinder: the MultiType binder of PopupItem rows.
package com.galtelix.xmx.common.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.galtelix.xmx.common.R
import com.galtelix.xmx.common.model.PopupItem

/**
 * Shows a PopupItem's title. A tap hands the row's key to onItemClick and its title to onSubmit,
 * so a popup handles whichever of the two it needs.
 */
open class PopupItemBinder(private val listener: OnItemListener) : ItemViewBinder<PopupItem, PopupItemBinder.ViewHolder>() {

    interface OnItemListener {
        fun onItemClick(type: String)

        fun onSubmit(content: String)

        fun dismiss()
    }

    /** Empty defaults, so a popup overrides only what it handles. */
    open class SimpleItemListener : OnItemListener {
        override fun onItemClick(type: String) {}

        override fun onSubmit(content: String) {}

        override fun dismiss() {}
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.common_item_popup, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: PopupItem) {
        holder.tvTitle.text = item.title
        holder.itemView.setOnClickListener {
            listener.onItemClick(item.type)
            listener.onSubmit(item.title)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
    }
}
