/*
 * Shows a paged, pull-to-refreshable list of topics whose query is set by the route arguments tag,
 * sortType and type. Each load calls CircleViewModel.loadTopicList, and the topicList LiveData
 * delivers the result to handleListResource, which either replaces or appends rows and moves the
 * paging cursor. Row actions (collect, follow, vote, like, authorize, seal) go from item-binder
 * listeners to the view model, and vote outcomes come back through votesResult as toasts.
 * Event-bus events either scroll to the top and refresh, or remove a blocked topic. Scrolling
 * slides the parent CircleHomeFragment's header out of view and back again.
 */
package com.galtelix.xmx.circle.ui.topic

import android.os.Bundle
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONArray
import com.galtelix.xmx.base.widget.SpaceItemDecoration
import com.galtelix.xmx.base.ui.list.BaseListFragment
import com.galtelix.xmx.common.binder.topic.MultiVoteItemBinder
import com.galtelix.xmx.common.binder.topic.RecTrendItemBinder
import com.galtelix.xmx.common.TopicItemBinder
import com.galtelix.xmx.common.binder.topic.TreeholeItemBinder
import com.galtelix.xmx.common.binder.topic.TrendItemBinder
import com.galtelix.xmx.common.binder.topic.UserNeedItemBinder
import com.galtelix.xmx.common.binder.topic.VoteItemBinder
import com.galtelix.xmx.circle.ui.home.CircleHomeFragment as CircleFragment
import com.galtelix.xmx.circle.databinding.CircleFragmentTopicListBinding
import com.galtelix.xmx.common.ext.CommonExt
import com.blankj.utilcode.util.ToastUtils
import com.galtelix.xmx.common.util.SealHelper
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.enums.PopupAnimation
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.circle.R
import com.galtelix.xmx.circle.ui.CircleViewModel
import com.galtelix.xmx.circle.ui.popup.SealPopup
import com.galtelix.xmx.repository.entity.common.TopicBean
import com.galtelix.xmx.repository.entity.common.VotesBean
import com.galtelix.xmx.repository.entity.event.UserBlockEvent
import com.galtelix.xmx.repository.entity.event.circle.PublishRefreshEvent
import com.galtelix.xmx.repository.entity.event.main.MainUnReadMessageEvent
import com.galtelix.xmx.repository.network.Resource
import com.galtelix.xmx.repository.network.fetch.ApiErrorData

@Route(path = "/circle/fragment/topic/list")
class TopicListFragment : BaseListFragment<CircleFragmentTopicListBinding, CircleViewModel>() {

    @Autowired(name = "tag")
    @JvmField
    var mTag= ""

    /**
     * Passed as the sort argument to every loadTopicList call.
     */
    @Autowired(name = "sortType")
    @JvmField
    var mTopicSortField = ""

    /**
     * Passed as the last argument to every loadTopicList call.
     */
    @Autowired(name = "type")
    @JvmField
    var tabType = ""

    override fun getLayoutId(): Int = R.layout.circle_fragment_topic_list

    override fun newViewModel(): AbsViewModel {
        // Resolves the fragment-scoped viewModels delegate at once, so the base class gets a
        // CircleViewModel tied to this fragment.
        return viewModels<CircleViewModel>().value
    }

    override fun getRecyclerView(): RecyclerView = binding.rvContent

    override fun getRefreshLayout(): SmartRefreshLayout = binding.refreshLayout

    override fun initViews() {
        // Adds 10dp spacing between rows, then starts the first load; nothing loads in onFirstShow
        // or onLazyLoad.
        binding.rvContent.addItemDecoration(SpaceItemDecoration(CommonExt.dp2px(10)))
        (viewModel as CircleViewModel).loadTopicList(0, mTopicSortField, mTag, this.keyword, 0, 0, 0, tabType)
    }

    override fun initScrollListener() {
        // 列表滚动时切换父页面头部的显示状态
        binding.rvContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    // Hides only if not already hidden, so DRAGGING followed by SETTLING starts a
                    // single animation. It slides the header right by its full width and tracks
                    // the state in headerHidden.
                    RecyclerView.SCROLL_STATE_SETTLING, RecyclerView.SCROLL_STATE_DRAGGING -> if (parentFragment != null && parentFragment is CircleFragment && !(parentFragment as CircleFragment).headerHidden) {
                        (parentFragment as CircleFragment?)!!.headerHidden = true
                        val animator = ViewCompat.animate((parentFragment as CircleFragment?)!!.binding.header)
                        animator.translationX((parentFragment as CircleFragment?)!!.binding.header.width.toFloat())
                        animator.setDuration(300)
                        animator.start()
                    }

                    // On IDLE the header slides back to translationX 0, but only if it was hidden.
                    RecyclerView.SCROLL_STATE_IDLE -> if (parentFragment != null && parentFragment is CircleFragment && (parentFragment as CircleFragment).headerHidden) {
                        (parentFragment as CircleFragment?)!!.headerHidden = false
                        val animator = ViewCompat.animate((parentFragment as CircleFragment?)!!.binding.header)
                        animator.translationX(0f)
                        animator.setDuration(300)
                        animator.start()
                    }
                }
            }
        })
    }

    override fun initRefresh() {
        initSmartRefresh(binding.refreshLayout)
    }

    override fun initObservers() {
        // These observers are bound to this fragment's lifecycle, so events arrive only while it
        // is active.
        LiveEventBus.get(PublishRefreshEvent::class.java)
            .observe(this, Observer<PublishRefreshEvent> { this.onPublishRefresh(it) })
        LiveEventBus.get(UserBlockEvent::class.java)
            .observe(this, Observer<UserBlockEvent> { this.removeBlockedTopic(it) })
        (viewModel as CircleViewModel).topicList.observe(this) {this.handleListResource(it)}
        (viewModel as CircleViewModel).votesResult.observe(this, Observer<Resource<VotesBean>> { this.handleVoteResult(it) })
    }

    override fun initItemBinders() {
        val topicListener = object : TopicItemBinder.Listener {
            override fun onCollect(id: String, position: Int) {
                (viewModel as CircleViewModel).collectItem("topic", id, position)
            }

            override fun onFollow(id: String, position: Int) {
                (viewModel as CircleViewModel).followItem("topic", id, position)
            }

            override fun onSeal(item: TopicBean, position: Int) {
                // The popup's callback marks sealDetails when present and then redraws only this
                // row, passing the item as the payload.
                SealPopup(hostContext, item) {
                    if (item.sealDetails != null) {
                        SealHelper.updateSealState(item.sealDetails,1, true)
                    }
                    adapter.notifyItemChanged(position, item)
                }.also {
                    CommonExt.showPopup(
                        it,
                        popupAnimation = PopupAnimation.TranslateAlphaFromBottom
                    )
                }
            }
        }

        val voteListener = object : VoteItemBinder.Listener {
            override fun onVote(voteId: String, ids: JSONArray, position: Int) {
                (viewModel as CircleViewModel).submitVote(voteId, ids)
            }
        }

        val treeholeListener = object : TreeholeItemBinder.Listener {
            override fun onCollect(id: String, position: Int) {
                (viewModel as CircleViewModel).collectItem("topic", id, position)
            }

            override fun onFollow(id: String, position: Int) {
                (viewModel as CircleViewModel).followItem("topic", id, position)
            }

            override fun onAuthorized(id: String, position: Int) {
                (viewModel as CircleViewModel).sendAuthorizedRequest(
                    "treehole",
                    id, position
                )
            }

            override fun onLike(id: String, position: Int) {
                (viewModel as CircleViewModel).likeItem("treehole", id, position)
            }
        }

        // Registers seven binders for TopicBean and picks one per row from its type string. For
        // example, type null becomes "" and shows as a topic, type "vote" with 3 options shows as
        // a multi-vote, and "vote" with 2 options or none shows as a single vote.
        adapter.register(TopicBean::class.java)
            .to(
                TopicItemBinder(topicListener), TrendItemBinder(topicListener), UserNeedItemBinder(topicListener), VoteItemBinder(voteListener),
                MultiVoteItemBinder(voteListener), RecTrendItemBinder(topicListener), TreeholeItemBinder(treeholeListener)
            )
            .withKotlinClassLinker { _: Int, p: TopicBean ->
                when (p.type ?: "") {
                    "trend" -> TrendItemBinder::class
                    "user_need" -> UserNeedItemBinder::class
                    "vote" -> if (p.voteObj != null && p.voteObj!!.options.size > 2) MultiVoteItemBinder::class else VoteItemBinder::class
                    "rec_trend" -> RecTrendItemBinder::class
                    "treehole" -> TreeholeItemBinder::class
                    else -> TopicItemBinder::class
                }
            }
    }

    private fun onPublishRefresh(ev: PublishRefreshEvent?) {
        // Only "topic" events apply: the list jumps to the top and autoRefresh runs, which ends up
        // in onRefresh.
        if (ev!!.type == "topic") {
            binding.rvContent.scrollToPosition(0)
            binding.refreshLayout.autoRefresh()
        }
    }

    /**
     * Removes the first TopicBean whose id matches the event id. An empty or null id, or no match,
     * leaves the list unchanged.
     */
    private fun removeBlockedTopic(ev: UserBlockEvent?) {
        if (ev!!.type == "topic") {
            val id = ev.id
            if (id.isNullOrEmpty()) return
            var foundIndex = -1
            // Indexes are counted over every entry in the adapter's data, so the found index
            // matches adapter positions even when the list holds other kinds of rows.
            val it: Iterator<*> = adapter.getDatas().iterator()

            var i = 0
            while (it.hasNext()) {
                val o = it.next()
                if (o is TopicBean && (o as TopicBean?)!!.id == ev.id) {
                    foundIndex = i
                    break
                }
                i++
            }
            if (foundIndex >= 0) adapter.removeAt(foundIndex)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Setting an empty keyword makes handleListResource clear the old rows when the response
        // arrives, so a refresh replaces the list instead of adding to it.
        setKeyword("")
        (viewModel as CircleViewModel).loadTopicList(0, mTopicSortField, mTag, this.keyword, 0, 0, 0,tabType)
    }

    /**
     * Uses the same call as refresh. The response is appended only if the keyword is non-empty
     * when it arrives; otherwise it replaces the list.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        (viewModel as CircleViewModel).loadTopicList(0, mTopicSortField, mTag, this.keyword, 0, 0, 0,tabType)
    }

    private fun handleListResource(listRes: Resource<List<TopicBean>>) {
        // Both indicators are stopped whichever one started the load, so neither stays spinning.
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore(true)
        CommonExt.handleResource(
            listRes,
            { error: ApiErrorData? ->
                if (datas.isNullOrEmpty()) {
                    // The error view appears only when nothing is shown yet; existing rows stay
                    // visible after a failed load.
                    showError()
                }
            }, {
                // Same rule for an empty result: rows already on screen are kept.
                if (datas.isNullOrEmpty()) {
                    showEmpty()
                }
            }, { items: List<TopicBean> ->
                if (keyword == "") {
                    // An empty keyword marks a fresh load, so the old rows are dropped and a
                    // topicModule unread-message event is posted.
                    datas.clear()
                    val obj = MainUnReadMessageEvent("topicModule")
                    LiveEventBus.get(MainUnReadMessageEvent::class.java).post(obj)
                }
                // For the recommended-topics tag, every row with a non-null type is retyped as
                // "rec_trend" before it is added, so the linker shows it with RecTrendItemBinder.
                // Rows with a null type keep the default binder.
                if (mTag == "话题推荐") {
                    for (bean in items) {
                        if (bean.type != null) {
                            bean.type = "rec_trend"
                        }
                    }
                }
                adapter.addAll(items)
                // The cursor for the next page is taken from the createdAt of the last returned
                // item.
                val lastTime = items.last().createdAt
                updateCursor(lastTime)
                // A page shorter than 20 ends paging. For example, 15 items turns load-more off,
                // while exactly 20 keeps it on.
                binding.refreshLayout.setNoMoreData(items.size < 20)
                onListLoaded()
            })
    }

    /**
     * Shows a short toast for success or failure; the vote payload itself is not used here.
     */
    fun handleVoteResult(result: Resource<VotesBean>) {
        CommonExt.handleResource(
            result,
            onError = { _: ApiErrorData? -> ToastUtils.showShort("投票失败！") },
            onSuccess = { _: VotesBean -> ToastUtils.showShort("投票成功！") }
        )
    }

    /**
     * Shows the loading state, resets the keyword and clears the rows before reloading, so the
     * next result fills an empty list.
     */
    override fun onReload() {
        showLoading()
        setKeyword("")
        datas.clear()
        (viewModel as CircleViewModel).loadTopicList(0, mTopicSortField, mTag, this.keyword, 0, 0, 0,tabType)
    }

    /**
     * These lifecycle hooks do nothing; the initial load is started from initViews.
     */
    override fun onFirstShow(savedInstanceState: Bundle?) {}

    override fun onRestoreState() {}

    override fun onLazyLoad() {}
}
