// Stands in for the app's missing TagBinder of TagCatalogActivity: one tag of the tag row.
package com.galtelix.xmx.circle.ui.tags

import com.galtelix.xmx.circle.R
import com.galtelix.xmx.circle.databinding.CircleItemTagBinding
import com.galtelix.xmx.common.base.BaseAdapter
import com.galtelix.xmx.common.base.ItemViewHolder
import com.galtelix.xmx.repository.entity.common.TagBean

/**
 * Shows a tag's name, on the primary background when it is the selected row of its TagAdapter; a
 * tap selects the row and reports the tag to [listener].
 */
class TagBinder(private val listener: Listener?) : BaseAdapter<TagBean>(R.layout.circle_item_tag) {

    interface Listener {
        fun onTagClick(tag: TagBean)
    }

    override fun convert(holder: ItemViewHolder, item: TagBean) {
        val binding = holder.binding as CircleItemTagBinding? ?: return
        val selected = (adapter as? TagAdapter)?.selected == holder.layoutPosition
        binding.tvTag.text = item.content
        binding.tvTag.setBackgroundResource(if (selected) R.drawable.bg_primary_round50_all else R.drawable.bg_f2_round50_all)
        holder.itemView.setOnClickListener {
            (adapter as? TagAdapter)?.setSelectedPosition(holder.layoutPosition)
            listener?.onTagClick(item)
        }
    }
}
