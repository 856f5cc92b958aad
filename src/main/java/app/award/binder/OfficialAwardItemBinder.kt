/*
 * Fills one award row: the adapter inflates the award layout, then convert writes the title and
 * loads the cover image.
 */
package app.award.binder

import com.galtelix.xmx.common.base.BaseAdapter
import com.galtelix.xmx.common.base.ItemViewHolder
import app.ui.click.binding.userneed.list.UserNeedItemOfficalAwardBinding
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.common.ext.load
import com.galtelix.xmx.business.userNeed.R
import com.galtelix.xmx.repository.entity.common.AwardBean

class OfficialAwardItemBinder : BaseAdapter<AwardBean>(R.layout.user_need_item_offical_award) {

    override fun convert(holder: ItemViewHolder, item: AwardBean) {
        item as AwardBean

        // Cast as nullable, so a holder without this binding leaves the row unfilled.
        val binding = holder.binding as UserNeedItemOfficalAwardBinding?

        binding?.let {
            it.tvTitle.text = item.title
            // 封面地址为图片域名加相对路径
            it.ivCover.load(AppConfig.imageBaseUrl() + item.cover)
        }

    }
}
