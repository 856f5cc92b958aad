// Stands in for the missing MultiType binder of the refund reason popup's rows.
package com.galtelix.xmx.mine.ui.popup

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.galtelix.xmx.mine.R

/** Shows one text; a tap reports it to the listener. */
class TextItemBinder(private val listener: OnTextSelectedListener) : ItemViewBinder<String, TextItemBinder.ViewHolder>() {

    interface OnTextSelectedListener {
        fun onTextSelected(text: String)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.mine_item_text, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: String) {
        holder.tvText.text = item
        holder.itemView.setOnClickListener { listener.onTextSelected(item) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvText: TextView = itemView.findViewById(R.id.tvText)
    }
}
