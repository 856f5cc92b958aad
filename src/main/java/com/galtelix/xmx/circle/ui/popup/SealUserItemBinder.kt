// Stands in for the app's missing SealUserItemBinder: one row of the list of users who sealed a
// post (SealPopup).
package com.galtelix.xmx.circle.ui.popup

import com.galtelix.xmx.circle.R
import com.galtelix.xmx.circle.databinding.CircleItemSealUserBinding
import com.galtelix.xmx.common.base.BaseAdapter
import com.galtelix.xmx.common.base.ItemViewHolder
import com.galtelix.xmx.common.util.UserAvatarHelper
import com.galtelix.xmx.repository.entity.common.UserBean

/** Shows a user's avatar and name. */
class SealUserItemBinder : BaseAdapter<UserBean>(R.layout.circle_item_seal_user) {

    override fun convert(holder: ItemViewHolder, item: UserBean) {
        val binding = holder.binding as CircleItemSealUserBinding? ?: return
        UserAvatarHelper.loadAvatar(binding.ivAvatar, item, false)
        binding.tvUsername.text = item.username
    }
}
