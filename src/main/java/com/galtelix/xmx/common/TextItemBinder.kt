// Stands in for the app's missing TextItemBinder: the MultiType binder of plain text rows (String items).
package com.galtelix.xmx.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.galtelix.xmx.common.R

/**
 * Shows a String in a row. A tap reports the row's position to [OnItemClickListener] or its text to
 * [OnTextSelectedListener], whichever the binder was made with.
 */
class TextItemBinder private constructor(
    private val clickListener: OnItemClickListener?,
    private val textListener: OnTextSelectedListener?
) : ItemViewBinder<String, TextItemBinder.ViewHolder>() {

    constructor(listener: OnItemClickListener) : this(listener, null)

    constructor(listener: OnTextSelectedListener) : this(null, listener)

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    interface OnTextSelectedListener {
        fun onTextSelected(text: String)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.common_item_popup, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: String) {
        holder.tvTitle.text = item
        holder.itemView.setOnClickListener {
            clickListener?.onItemClick(holder.bindingAdapterPosition)
            textListener?.onTextSelected(item)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
    }
}
