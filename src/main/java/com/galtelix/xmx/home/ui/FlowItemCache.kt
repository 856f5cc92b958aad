// Stands in for the app's missing FlowItemCache: keeps the activity-flow items that came with content, by id.
package com.galtelix.xmx.home.ui

import com.galtelix.xmx.repository.entity.flow.HomeFlowItemBean

object FlowItemCache {
    private val items = HashMap<String, HomeFlowItemBean>()

    fun cacheFlowItem(item: HomeFlowItemBean) {
        items[item.id] = item
    }
}
