// Stands in for the app's missing TagCatalogBinder: one catalog row of TagCatalogActivity.
package com.galtelix.xmx.circle.ui.tags

import android.graphics.Color
import com.galtelix.xmx.circle.R
import com.galtelix.xmx.circle.databinding.CircleItemTagCatalogBinding
import com.galtelix.xmx.common.base.BaseAdapter
import com.galtelix.xmx.common.base.ItemViewHolder
import com.galtelix.xmx.repository.entity.common.TagCatalogBean

/**
 * Shows a catalog's name, white when it is the selected row of its TagCatalogAdapter; a tap selects
 * the row and reports the catalog to [listener].
 */
class TagCatalogBinder(private val listener: Listener?) : BaseAdapter<TagCatalogBean>(R.layout.circle_item_tag_catalog) {

    interface Listener {
        fun onCatalogClick(catalog: TagCatalogBean)
    }

    override fun convert(holder: ItemViewHolder, item: TagCatalogBean) {
        val binding = holder.binding as CircleItemTagCatalogBinding? ?: return
        val selected = (adapter as? TagCatalogAdapter)?.selected == holder.layoutPosition
        binding.tvTitle.text = item.content
        binding.tvTitle.setBackgroundColor(if (selected) Color.WHITE else Color.parseColor("#F2F2F2"))
        holder.itemView.setOnClickListener {
            (adapter as? TagCatalogAdapter)?.setSelectedPosition(holder.layoutPosition)
            listener?.onCatalogClick(item)
        }
    }
}
