// Stands in for the missing TagBinder of the own follows list: one followed tag with its follow button.
package com.galtelix.xmx.mine.ui.fanorfollow

import android.view.LayoutInflater
import android.view.ViewGroup
import com.drakeet.multitype.ItemViewBinder
import com.galtelix.xmx.common.ext.loadAvatar
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.repository.entity.common.TagBean

/**
 * Shows a tag (icon, name, intro) with "已关注" when followed, else "关注"; a tap on the button flips
 * isfollow and reports the tag's type and id.
 */
class TagBinder(private val listener: Listener) : ItemViewBinder<TagBean, FanProvider.ViewHolder>() {

    interface Listener {
        fun onFollow(tagItemType: String, tagItemId: String)
        fun onUnfollow(tagItemType: String, tagItemId: String)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FanProvider.ViewHolder =
        FanProvider.ViewHolder(inflater.inflate(R.layout.mine_item_message_user, parent, false))

    override fun onBindViewHolder(holder: FanProvider.ViewHolder, item: TagBean) {
        holder.ivAvatar.loadAvatar(AppConfig.fileUrl() + item.icon, R.drawable.avatar_noone)
        holder.tvUsername.text = item.content
        holder.tvSummary.text = item.intro
        holder.tvFollow.setText(if (item.isfollow) R.string.mn_followed else R.string.mn_follow)
        holder.tvFollow.setOnClickListener {
            if (item.isfollow) listener.onUnfollow(item.type, item._id) else listener.onFollow(item.type, item._id)
            item.isfollow = !item.isfollow
            holder.tvFollow.setText(if (item.isfollow) R.string.mn_followed else R.string.mn_follow)
        }
    }
}
