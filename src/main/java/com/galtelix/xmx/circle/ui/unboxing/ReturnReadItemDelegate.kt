// Stands in for the app's missing ReturnReadItemDelegate: the "read up to here" marker row (type "returnRead")
// that UnboxingListFragment puts before the post where the reader last stopped; a tap reports its position.
package com.galtelix.xmx.circle.ui.unboxing

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.galtelix.xmx.circle.R
import com.galtelix.xmx.repository.entity.common.UnboxingBean

class ReturnReadItemDelegate(private val listener: Listener) :
    ItemViewBinder<UnboxingBean, ReturnReadItemDelegate.ViewHolder>() {

    interface Listener {
        fun onClick(position: Int)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.circle_item_return_read, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: UnboxingBean) {
        holder.itemView.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) listener.onClick(position)
        }
    }
}
