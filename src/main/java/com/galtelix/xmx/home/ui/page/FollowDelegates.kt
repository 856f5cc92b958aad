// Stands in for the app's missing delegates of the follow page (/home/fragment/follow): the flow item delegates
// (com.app.main.common.flow.delegate.*, picked by the item's mode), each showing one HomeFlowItemBean as the flow's
// binders do and keeping the page's OnItemClickListener; the recommended users' delegate (UserInfoItemDelegate);
// and updateSealCount, a seal applied to a row's SealDetails.
package com.galtelix.xmx.home.ui.page

import android.view.LayoutInflater
import android.view.ViewGroup
import com.alibaba.fastjson.JSONArray
import com.drakeet.multitype.ItemViewBinder
import com.galtelix.xmx.home.R
import com.galtelix.xmx.repository.entity.common.SealDetails
import com.galtelix.xmx.repository.entity.common.TopicBean
import com.galtelix.xmx.repository.entity.common.UnboxingBean
import com.galtelix.xmx.repository.entity.common.UserInfoBean

fun updateSealCount(details: SealDetails, delta: Int, isSealed: Boolean) =
    SealDetailsUtils.updateSealDetails(details, delta, isSealed)

class UnboxingItemDelegate(val clickListener: OnItemClickListener) : FlowItemBinder(follow = clickListener) {
    interface OnItemClickListener {
        fun onUnboxingSeal(type: String, data: UnboxingBean?, position: Int)
        fun onCollect(type: String, id: String, position: Int)
        fun onCancelCollect(type: String, id: String, position: Int)
        fun onVote(voteId: String, optionIds: JSONArray, position: Int)
        fun onTopicSeal(type: String, data: TopicBean?, position: Int)
        fun onLike(item: TopicBean, position: Int)
        fun onCancelLike(item: TopicBean, position: Int)
    }
}

class TopicItemDelegate(val clickListener: UnboxingItemDelegate.OnItemClickListener) : FlowItemBinder(follow = clickListener)
class ImageItemDelegate(val clickListener: UnboxingItemDelegate.OnItemClickListener) : FlowItemBinder(follow = clickListener)
class LootTreasureItemDelegate(val clickListener: UnboxingItemDelegate.OnItemClickListener) : FlowItemBinder(follow = clickListener)
class UserNeedItemDelegate(val clickListener: UnboxingItemDelegate.OnItemClickListener) : FlowItemBinder(follow = clickListener)
class ActivityVoteItemDelegate(val clickListener: UnboxingItemDelegate.OnItemClickListener) : FlowItemBinder(follow = clickListener)
class FlagItemDelegate : FlowItemBinder()
class LotteryItemDelegate : FlowItemBinder()
class TagItemDelegate : FlowItemBinder()
class ActivityUnboxingItemDelegate : FlowItemBinder()
class BannerItemDelegate : FlowItemBinder()

/** One recommended user: the name; the page's OnFollowListener is kept for the follow button. */
class UserInfoItemDelegate(val listener: OnFollowListener) : ItemViewBinder<UserInfoBean, HomePartBinder.ViewHolder>() {
    interface OnFollowListener {
        fun onFollow(userId: String)
        fun onUnfollow(userId: String)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        HomePartBinder.ViewHolder(inflater.inflate(R.layout.home_item_part, parent, false))

    override fun onBindViewHolder(holder: HomePartBinder.ViewHolder, item: UserInfoBean) {
        holder.tvTitle.text = item.username
    }
}
