// Stands in for the app's missing TagCatalogAdapter: the catalog list of TagCatalogActivity, which
// marks one catalog as selected.
package com.galtelix.xmx.circle.ui.tags

import com.galtelix.xmx.ui.adapter.ItemAdapter

/** An item adapter that remembers the selected row; TagCatalogBinder draws it highlighted. */
class TagCatalogAdapter : ItemAdapter() {
    var selected = -1
        private set

    fun setSelectedPosition(position: Int) {
        selected = position
        notifyDataSetChanged()
    }
}
