// Stands in for the app's missing PublishTagItemBinder: one tag row of the publish tag picker
// (PublishTagsFragment).
package com.galtelix.xmx.circle.ui.tags

import com.galtelix.xmx.circle.R
import com.galtelix.xmx.circle.databinding.CircleItemPublishTagBinding
import com.galtelix.xmx.common.base.BaseAdapter
import com.galtelix.xmx.common.base.ItemViewHolder
import com.galtelix.xmx.repository.entity.common.TagBean

/**
 * Shows a tag's name, intro and its post count for [type] ("unboxing" counts unboxings, any other
 * type counts topics); a tap reports the tag and the row's position to [listener].
 */
class PublishTagItemBinder(private val type: String, private val listener: OnItemClickListener?) :
    BaseAdapter<TagBean>(R.layout.circle_item_publish_tag) {

    interface OnItemClickListener {
        fun onItemClick(item: TagBean, position: Int)
    }

    override fun convert(holder: ItemViewHolder, item: TagBean) {
        val binding = holder.binding as CircleItemPublishTagBinding? ?: return
        binding.tvTitle.text = "#${item.content}#"
        binding.tvIntro.text = item.intro
        binding.tvCount.text = if (type == "unboxing") "${item.unboxingSum}个晒单" else "${item.topicSum}个帖子"
        holder.itemView.setOnClickListener {
            listener?.onItemClick(item, holder.layoutPosition)
        }
    }
}
