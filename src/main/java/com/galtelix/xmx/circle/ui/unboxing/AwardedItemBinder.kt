// Stands in for the app's missing AwardedItemBinder: one awarded entry of UnboxingAwardedListActivity.
package com.galtelix.xmx.circle.ui.unboxing

import com.galtelix.xmx.circle.R
import com.galtelix.xmx.circle.databinding.CircleItemUnboxingAwardedBinding
import com.galtelix.xmx.common.base.BaseAdapter
import com.galtelix.xmx.common.base.ItemViewHolder
import com.galtelix.xmx.common.ext.setTime
import com.galtelix.xmx.common.util.UserAvatarHelper
import com.galtelix.xmx.repository.entity.UnboxingAwardedBean

/** Shows the awarded user, the award notice and when it was awarded. */
class AwardedItemBinder : BaseAdapter<UnboxingAwardedBean>(R.layout.circle_item_unboxing_awarded) {

    override fun convert(holder: ItemViewHolder, item: UnboxingAwardedBean) {
        val binding = holder.binding as CircleItemUnboxingAwardedBinding? ?: return
        UserAvatarHelper.loadAvatar(binding.ivAvatar, item.user, false)
        binding.tvUsername.text = item.user?.username
        binding.tvContent.text = item.awardedWholeNotice
        binding.tvTime.setTime(item.awardedAt)
    }
}
