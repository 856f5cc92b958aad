// Stands in for the app's missing TopicMenuBinder: one entry of the menu row above the topic tabs
// (TopicChildFragment).
package com.galtelix.xmx.circle.ui.topic

import com.galtelix.xmx.circle.R
import com.galtelix.xmx.circle.databinding.CircleItemTopicMenuBinding
import com.galtelix.xmx.common.base.BaseAdapter
import com.galtelix.xmx.common.base.ItemViewHolder
import com.galtelix.xmx.common.ext.navigate
import com.galtelix.xmx.common.util.ImageLoader
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.repository.entity.common.MenuBean
import com.galtelix.xmx.util.web.WebLauncher

/** Shows a menu entry's cover and title; a tap opens its url, a route path through ARouter, a web address in the web page. */
class TopicMenuBinder : BaseAdapter<MenuBean.Item>(R.layout.circle_item_topic_menu) {

    override fun convert(holder: ItemViewHolder, item: MenuBean.Item) {
        val binding = holder.binding as CircleItemTopicMenuBinding? ?: return
        ImageLoader.load(binding.ivCover, AppConfig.imageBaseUrl() + item.cover)
        binding.tvTitle.text = item.title
        holder.itemView.setOnClickListener { if (item.url.startsWith("/")) navigate(it.context, item.url) else WebLauncher.open(it.context, item.url) }
    }
}
