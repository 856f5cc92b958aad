// The app's missing pieces of UserLikeFragment (/mine/fragment/user/like): the page requests of each liked type (a page
// of the caller's likes of the type, holding the search text when given, posted to the view model's list of that type),
// the product row, the callbacks of its topic and home-flow rows (a row's like cancelled, a flow row opening its detail)
// and the linkers that pick each topic's and flow item's binder.
package com.galtelix.xmx.mine.ui.user.liked

import com.alibaba.fastjson.JSONArray
import com.drakeet.multitype.ItemViewDelegate
import com.galtelix.xmx.common.TopicItemBinder
import com.galtelix.xmx.common.base.ContentRequest
import com.galtelix.xmx.common.binder.topic.TopicGridBinder
import com.galtelix.xmx.common.binder.topic.TopicImageBinder
import com.galtelix.xmx.common.binder.topic.TopicLinkBinder
import com.galtelix.xmx.common.binder.topic.TopicQuoteBinder
import com.galtelix.xmx.common.binder.topic.TopicReplyBinder
import com.galtelix.xmx.common.binder.topic.TopicTextBinder
import com.galtelix.xmx.common.binder.topic.TopicVideoBinder
import com.galtelix.xmx.common.util.EventTracker
import com.galtelix.xmx.home.ui.page.FlowBannerBinder
import com.galtelix.xmx.home.ui.page.FlowContentBinder
import com.galtelix.xmx.home.ui.page.FlowTextBinder
import com.galtelix.xmx.mine.ui.user.UserViewModel
import com.galtelix.xmx.prod.ui.popup.ProdDrawerPopup
import com.galtelix.xmx.repository.entity.common.TopicBean
import com.galtelix.xmx.repository.entity.common.UnboxingBean
import com.galtelix.xmx.repository.entity.flow.HomeFlowItemBean
import core.data.source.repository.user.request.pagedCategoryRequest
import kotlin.reflect.KClass

open class LikedPageRequest(
    private val type: String,
    private val keyword: String,
    private val before: String,
    private val size: Int,
    private val viewModel: UserViewModel
) : ContentRequest() {
    override suspend fun execute() = pagedCategoryRequest(type, before, size, viewModel, null, null, keyword).execute()
}

class ProdPageRequest(keyword: String, before: String, size: Int, viewModel: UserViewModel, tag: Any?) :
    LikedPageRequest("prod", keyword, before, size, viewModel)

class ProdRecommendPageRequest(keyword: String, before: String, size: Int, viewModel: UserViewModel, tag: Any?) :
    LikedPageRequest("prodRecommend", keyword, before, size, viewModel)

class TopicPageRequest(keyword: String, before: String, size: Int, viewModel: UserViewModel, tag: Any?) :
    LikedPageRequest("topic", keyword, before, size, viewModel)

class HomeFlowPageRequest(keyword: String, before: String, size: Int, viewModel: UserViewModel, tag: Any?) :
    LikedPageRequest("home_flow", keyword, before, size, viewModel)

class BoothPageRequest(keyword: String, before: String, size: Int, viewModel: UserViewModel, tag: Any?) :
    LikedPageRequest("booth", keyword, before, size, viewModel)

class UnboxingPageRequest(keyword: String, before: String, size: Int, viewModel: UserViewModel, tag: Any?) :
    LikedPageRequest("unboxing", keyword, before, size, viewModel)

class UserNeedPageRequest(keyword: String, before: String, size: Int, viewModel: UserViewModel, tag: Any?) :
    LikedPageRequest("user_need", keyword, before, size, viewModel)

/** A liked product: ProdDrawerPopup's product row (a tap opens the product). */
class ProdItemBinder(val listener: Listener) : ProdDrawerPopup.ProdRow() {
    interface Listener {
        fun onLike(id: String, position: Int)
        fun onUnlike(id: String, position: Int)
    }
}

/** A liked topic's card: its like taken back cancels the like. */
open class TopicCommentBinder(private val fragment: UserLikeFragment) : TopicItemBinder.Listener {
    override fun onCancelCollect(id: String, position: Int) = fragment.viewModel.unlikeItem("topic", id, position)
}

class TopicActionCallback(fragment: UserLikeFragment) : TopicCommentBinder(fragment)

/** The text, image, grid and video cards' callback: the same as the others'. */
class TopicItemBinder(fragment: UserLikeFragment) : TopicCommentBinder(fragment)

object TopicDefault : (Int, TopicBean) -> KClass<out ItemViewDelegate<TopicBean, *>> {
    override fun invoke(position: Int, item: TopicBean): KClass<out ItemViewDelegate<TopicBean, *>> = when (item.type) {
        "video" -> TopicVideoBinder::class
        "link" -> TopicLinkBinder::class
        "reply" -> TopicReplyBinder::class
        "quote" -> TopicQuoteBinder::class
        else -> if (item.images.isEmpty()) TopicTextBinder::class else if (item.images.size > 1) TopicGridBinder::class else TopicImageBinder::class
    }
}

/** A liked home-flow item: a like goes to the view model, a tap opens the item's detail. */
class HomeFlowBinder(private val fragment: UserLikeFragment) : FlowContentBinder.Listener {
    override fun onTopicClick(type: String, bean: TopicBean?, itemPosition: Int) {}
    override fun onVote(voteId: String, optionIds: JSONArray, itemPosition: Int) {}
    override fun onUnboxingClick(type: String, bean: UnboxingBean?, itemPosition: Int) {}
    override fun onLikeClick(type: String, id: String, itemPosition: Int) = fragment.viewModel.likeItem(type, id, itemPosition)
    override fun onItemClick(item: TopicBean, itemPosition: Int) {}
    override fun onCommentClick(type: String, id: String, itemPosition: Int) {
        EventTracker.navigate(fragment.context, type, id)
    }
    override fun onShareClick(item: TopicBean, itemPosition: Int) {}
}

object HomeDefault : (Int, HomeFlowItemBean) -> KClass<out ItemViewDelegate<HomeFlowItemBean, *>> {
    override fun invoke(position: Int, item: HomeFlowItemBean): KClass<out ItemViewDelegate<HomeFlowItemBean, *>> =
        if (item.mode == "banner") FlowBannerBinder::class else FlowTextBinder::class
}
