// Stands in for the app's missing AwardedGroupItemBinder: the header of UnboxingAwardedListActivity
// (the circle group's awarded notice).
package com.galtelix.xmx.circle.ui.unboxing

import com.galtelix.xmx.circle.R
import com.galtelix.xmx.circle.databinding.CircleItemUnboxingAwardedGroupBinding
import com.galtelix.xmx.common.base.BaseAdapter
import com.galtelix.xmx.common.base.ItemViewHolder
import com.galtelix.xmx.repository.entity.CircleGroupBean

/** Shows the group's awarded notice. */
class AwardedGroupItemBinder : BaseAdapter<CircleGroupBean>(R.layout.circle_item_unboxing_awarded_group) {

    override fun convert(holder: ItemViewHolder, item: CircleGroupBean) {
        val binding = holder.binding as CircleItemUnboxingAwardedGroupBinding? ?: return
        binding.tvNotice.text = item.awardedNotice
    }
}
