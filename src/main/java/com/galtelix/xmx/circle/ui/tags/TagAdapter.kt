// Stands in for the app's missing TagAdapter: the tag row of TagCatalogActivity, which marks one tag
// as selected.
package com.galtelix.xmx.circle.ui.tags

import com.galtelix.xmx.ui.adapter.ItemAdapter

/** An item adapter that remembers the selected row; TagBinder draws it highlighted. */
class TagAdapter : ItemAdapter() {
    var selected = -1
        private set

    fun setSelectedPosition(position: Int) {
        selected = position
        notifyDataSetChanged()
    }
}
