// Stands in for the app's missing TopicMenuBinder: one entry of the menu row above the topic tabs
// (TopicChildFragment).
package com.galtelix.xmx.circle.ui.topic

import com.galtelix.xmx.circle.R
import com.galtelix.xmx.circle.databinding.CircleItemTopicMenuBinding
import com.galtelix.xmx.common.base.BaseAdapter
import com.galtelix.xmx.common.base.ItemViewHolder
import com.galtelix.xmx.common.util.ImageLoader
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.repository.entity.common.MenuBean

/** Shows a menu entry's cover and title. */
class TopicMenuBinder : BaseAdapter<MenuBean.Item>(R.layout.circle_item_topic_menu) {

    override fun convert(holder: ItemViewHolder, item: MenuBean.Item) {
        val binding = holder.binding as CircleItemTopicMenuBinding? ?: return
        ImageLoader.load(binding.ivCover, AppConfig.imageBaseUrl() + item.cover)
        binding.tvTitle.text = item.title
    }
}
