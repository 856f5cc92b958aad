/*
 * Binds one lottery code entry per list row, showing avatar, user name, relative creation time and
 * the code, all read from the row's LotteryCodeBean.
 */
package app.prod.lotterycode

import com.galtelix.xmx.common.ext.setTimeText as timeAgo
import com.galtelix.xmx.common.base.BaseAdapter
import com.galtelix.xmx.common.base.ItemViewHolder
import com.galtelix.xmx.common.util.UserAvatarHelper
import com.galtelix.xmx.prod.databinding.ProdItemLotteryCodeBinding

import com.galtelix.xmx.prod.R
import com.galtelix.xmx.repository.entity.LotteryCodeBean

/**
 * 抽奖码列表的Adapter
 * */
class LotteryCodeDelegate : BaseAdapter<LotteryCodeBean>(R.layout.prod_item_lottery_code) {

    /**
     * BindingViewHolder
     * @param item LotteryCodeBean
     * @param holder ItemViewHolder
     */
    override fun convert(
        holder: ItemViewHolder,
        item: LotteryCodeBean
    ) {
        (holder.binding as ProdItemLotteryCodeBinding?)?.run {
            // The body runs only when the holder's binding is non-null; a null binding leaves the
            // row unbound.
            executePendingBindings()
            UserAvatarHelper.loadAvatar(ivAvatar, item.user, false)
            // A missing user or a null username falls back to a fixed string.
            tvUsername.text = item.user?.username ?: "\u6254\u53cb"
            tvTime.timeAgo(item.createdAt)
            // toString turns the code into text whatever its declared type.
            tvCode.text = item.code.toString()
        }
    }

}
