// Stands in for the app's missing binders of the home flow (/home/fragment/flow): the ones it registers
// (app.xmx.module.common.binder.flow.Flow*Binder, picked by the item's itemType) and the ones its mode dispatcher
// names (feature.home.flow.list.item.binder.HomeFlowItem*Binder), and the likes list's (Flow*Binder). Each shows one HomeFlowItemBean, its title
// over its summary; the ones made with the flow's Listener keep it for the row's taps.
package com.galtelix.xmx.home.ui.page

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSONArray
import com.drakeet.multitype.ItemViewBinder
import com.galtelix.xmx.common.util.EventTracker
import com.galtelix.xmx.home.R
import com.galtelix.xmx.repository.entity.common.TopicBean
import com.galtelix.xmx.repository.entity.common.UnboxingBean
import com.galtelix.xmx.repository.entity.flow.HomeFlowItemBean

open class FlowItemBinder(val listener: FlowContentBinder.Listener? = null, val follow: UnboxingItemDelegate.OnItemClickListener? = null) :
    ItemViewBinder<HomeFlowItemBean, HomePartBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        HomePartBinder.ViewHolder(inflater.inflate(R.layout.home_item_part, parent, false))

    override fun onBindViewHolder(holder: HomePartBinder.ViewHolder, item: HomeFlowItemBean) {
        holder.tvTitle.text = item.title
        holder.tvContent.text = item.summary
        holder.itemView.setOnClickListener {
            // a home activity opens its detail page
            if (item.type == "home_activity") EventTracker.navigate(it.context, "/home/activity/flow/detail", item.typeId)
            else listener?.onCommentClick(item.type, item.typeId, holder.bindingAdapterPosition)
        }
        // a topic's or an unboxing post's row offers its seal (盖章) through the page's listener
        holder.tvSeal.visibility = if (item.topic != null || item.unboxing != null) View.VISIBLE else View.GONE
        holder.tvSeal.setOnClickListener {
            val at = holder.bindingAdapterPosition
            if (item.topic != null) { listener?.onTopicClick(item.type, item.topic, at); follow?.onTopicSeal(item.type, item.topic, at) }
            else { listener?.onUnboxingClick(item.type, item.unboxing, at); follow?.onUnboxingSeal(item.type, item.unboxing, at) }
        }
    }
}

/** The index of the registered binder (in HomeFlowFragment's order) that shows an item of this mode. */
val HomeFlowItemBean.itemType: Int
    get() = when (mode) {
        "topic" -> 1
        "banner" -> 2
        "unboxing" -> 3
        "home_activity_vote" -> 5
        "home_activity_unboxing" -> 7
        else -> 0
    }

class FlowContentBinder(listener: Listener) : FlowItemBinder(listener) {
    interface Listener {
        fun onTopicClick(type: String, bean: TopicBean?, itemPosition: Int)
        fun onVote(voteId: String, optionIds: JSONArray, itemPosition: Int)
        fun onUnboxingClick(type: String, bean: UnboxingBean?, itemPosition: Int)
        fun onLikeClick(type: String, id: String, itemPosition: Int)
        fun onItemClick(item: TopicBean, itemPosition: Int)
        fun onCommentClick(type: String, id: String, itemPosition: Int)
        fun onShareClick(item: TopicBean, itemPosition: Int)
    }
}

class FlowTopicBinder(listener: FlowContentBinder.Listener) : FlowItemBinder(listener)
class FlowAdBinder : FlowItemBinder()

// the ones the likes list (UserLikeFragment) registers for a liked flow item
class FlowTextBinder(listener: FlowContentBinder.Listener) : FlowItemBinder(listener)
class FlowImageBinder(listener: FlowContentBinder.Listener) : FlowItemBinder(listener)
class FlowVideoBinder(listener: FlowContentBinder.Listener) : FlowItemBinder(listener)
class FlowBannerBinder : FlowItemBinder()
class FlowGridBinder(listener: FlowContentBinder.Listener) : FlowItemBinder(listener)
class FlowCardBinder(listener: FlowContentBinder.Listener) : FlowItemBinder(listener)
class FlowDividerBinder : FlowItemBinder()
class FlowArticleBinder(listener: FlowContentBinder.Listener) : FlowItemBinder(listener)
class FlowPlaceholderBinder : FlowItemBinder()
class FlowUnboxingBinder(listener: FlowContentBinder.Listener) : FlowItemBinder(listener)
class FlowNoticeBinder : FlowItemBinder()
class FlowVoteBinder(listener: FlowContentBinder.Listener) : FlowItemBinder(listener)
class FlowTreeholeBinder(listener: FlowContentBinder.Listener) : FlowItemBinder(listener)
class FlowActivityBinder : FlowItemBinder()
class FlowConcernBinder(listener: FlowContentBinder.Listener) : FlowItemBinder(listener)
class FlowFooterBinder : FlowItemBinder()

class HomeFlowItemImageBinder : FlowItemBinder()
class HomeFlowItemTagBinder : FlowItemBinder()
class HomeFlowItemUserNeedBinder : FlowItemBinder()
class HomeFlowItemTopicBinder : FlowItemBinder()
class HomeFlowItemLeftUnboxingBinder : FlowItemBinder()
class HomeFlowItemLootTreasureBinder : FlowItemBinder()
class HomeFlowItemFlagBinder : FlowItemBinder()
class HomeFlowItemLotteryBinder : FlowItemBinder()
class HomeFlowItemHeadBinder : FlowItemBinder()
class HomeFlowItemVoteActivityBinder : FlowItemBinder()
class HomeFlowItemUnboxingActivityBinder : FlowItemBinder()
