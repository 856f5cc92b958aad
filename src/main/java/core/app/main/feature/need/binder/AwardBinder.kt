// Stands in for the app's missing AwardBinder: one help request (UserNeedBean) of UserNeedFragment's list,
// with its author, text and counts; taps on the like and seal counts go to the listener.
package core.app.main.feature.need.binder

import androidx.core.os.bundleOf
import com.galtelix.xmx.business.userNeed.R
import com.galtelix.xmx.common.ext.navigate
import com.galtelix.xmx.business.userNeed.databinding.UserNeedItemAwardBinding
import com.galtelix.xmx.common.base.BaseAdapter
import com.galtelix.xmx.common.base.ItemViewHolder
import com.galtelix.xmx.repository.entity.UserNeedBean

class AwardBinder(private val listener: Listener) : BaseAdapter<UserNeedBean>(R.layout.user_need_item_award) {

    interface Listener {
        fun onFollow(id: String, position: Int)
        fun onCollect(id: String, position: Int)
        fun onSeal(item: UserNeedBean, position: Int)
    }

    override fun convert(holder: ItemViewHolder, item: UserNeedBean) {
        val binding = holder.binding as UserNeedItemAwardBinding
        binding.tvUser.text = item.user?.username ?: ""
        binding.tvContent.text = item.content
        binding.tvVoteup.text = item.voteupCount.toString()
        binding.tvSeal.text = item.sealDetails.count.toString()
        binding.tvVoteup.setOnClickListener { listener.onFollow(item.id, holder.layoutPosition) }
        binding.tvSeal.setOnClickListener { listener.onSeal(item, holder.layoutPosition) }
        holder.itemView.setOnClickListener { it.context.navigate("/user/need/activity/detail", bundleOf("id" to item.id)) }
    }
}
