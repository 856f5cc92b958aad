// Stands in for the app's missing StringItemProvider: the user selector's section tip rows (String items).
package com.galtelix.xmx.common.view.editor.popup

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.galtelix.xmx.common.R

/**
 * Binds plain String items of a multitype list to common_item_user_tip rows, one tip text per row,
 * with no click handling.
 */
class StringItemProvider : ItemViewBinder<String, StringItemProvider.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTip: TextView = itemView.findViewById(R.id.tvTip)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.common_item_user_tip, parent, false))

    /**
     * A reused holder just gets the new string, so no earlier tip text is left behind.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: String) {
        holder.tvTip.text = item
    }
}
