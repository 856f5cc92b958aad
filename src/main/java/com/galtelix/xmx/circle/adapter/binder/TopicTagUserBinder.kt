// Stands in for the app's missing TopicTagUserBinder: one cell of the tag followers' grid
// (TopicTagFlowUserPopup).
package com.galtelix.xmx.circle.adapter.binder

import com.galtelix.xmx.circle.R
import com.galtelix.xmx.circle.databinding.CircleItemTopicTagUserBinding
import com.galtelix.xmx.common.base.BaseAdapter
import com.galtelix.xmx.common.base.ItemViewHolder
import com.galtelix.xmx.common.util.UserAvatarHelper
import com.galtelix.xmx.repository.entity.common.TopicBean

/** Shows the avatar and name of the user of a follower entry. */
class TopicTagUserBinder : BaseAdapter<TopicBean>(R.layout.circle_item_topic_tag_user) {

    override fun convert(holder: ItemViewHolder, item: TopicBean) {
        val binding = holder.binding as CircleItemTopicTagUserBinding? ?: return
        UserAvatarHelper.loadAvatar(binding.ivAvatar, item.user, false)
        binding.tvUsername.text = item.user?.username
    }
}
