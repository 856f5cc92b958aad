/*
 * Shows the home content feed as a paged pull-to-refresh list and tracks a reading task whose
 * reward the user opens from the lottery button. Paging state is pageIndex plus a cursor made from
 * the last item's creation time: onRefresh and reload reset it before fetchFlow, and the flowData
 * observer clears the list on page 0, appends each page, then advances both. Reward state
 * (hasAward, taskDone, award, readProgress) is set by the flowAward and award observers, cleared
 * on logout, and reset by onResume when a new day has begun. Two scroll listeners feed the video
 * ScrollCalculator and the parent fragment's scroll callbacks, and item clicks go through one
 * shared listener to the view model or the seal service.
 */
package com.galtelix.xmx.home.ui.page

import com.blankj.utilcode.util.ToastUtils
import com.galtelix.xmx.repository.entity.common.ReturnIdBean
import com.galtelix.xmx.repository.entity.common.TopicBean
import com.galtelix.xmx.repository.entity.common.UnboxingBean
import com.galtelix.xmx.repository.entity.flow.HomeFlowItemBean
import com.galtelix.xmx.repository.network.fetch.ApiErrorData

import com.galtelix.xmx.home.ui.page.SealDetailsUtils

import com.galtelix.xmx.home.ui.page.HomeFlowItemUserNeedBinder
import com.galtelix.xmx.home.ui.page.HomeFlowItemHeadBinder
import com.galtelix.xmx.home.ui.page.HomeFlowItemTopicBinder
import com.galtelix.xmx.home.ui.page.HomeFlowItemLootTreasureBinder
import com.galtelix.xmx.home.ui.page.HomeFlowItemFlagBinder
import com.galtelix.xmx.home.ui.page.HomeFlowItemLotteryBinder
import com.galtelix.xmx.home.ui.page.HomeFlowItemLeftUnboxingBinder
import com.galtelix.xmx.home.ui.page.HomeFlowItemVoteActivityBinder
import com.galtelix.xmx.home.ui.page.HomeFlowItemImageBinder
import com.galtelix.xmx.home.ui.page.HomeFlowItemUnboxingActivityBinder
import com.galtelix.xmx.home.ui.page.HomeFlowItemTagBinder

import kotlin.reflect.KClass


import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.common.ext.dp
import com.galtelix.xmx.repository.network.handleResource
import com.galtelix.xmx.common.ext.showPopup
import com.galtelix.xmx.base.ui.list.BaseListFragment
import com.galtelix.xmx.home.ui.page.FlowActivityBinder
import com.galtelix.xmx.home.ui.page.FlowAdBinder
import com.galtelix.xmx.home.ui.page.FlowConcernBinder
import com.galtelix.xmx.home.ui.page.FlowContentBinder
import com.galtelix.xmx.home.ui.page.FlowFooterBinder
import com.galtelix.xmx.home.ui.page.FlowNoticeBinder
import com.galtelix.xmx.home.ui.page.FlowTopicBinder
import com.galtelix.xmx.home.ui.page.FlowTreeholeBinder
import com.galtelix.xmx.home.ui.page.FlowUnboxingBinder
import com.galtelix.xmx.home.ui.page.FlowVoteBinder
import com.galtelix.xmx.common.util.CheckLoginStatusCallback
import com.galtelix.xmx.common.util.UserSession
import com.galtelix.xmx.home.ui.page.ScrollCalculator
import com.galtelix.xmx.home.databinding.HomeFlowBinding
import com.galtelix.xmx.home.ui.page.HomeMainFragment as HomePageFragment
import com.galtelix.xmx.home.ui.page.ReadProgressScrollListener

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONArray
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.common.provider.CommonSealService
import com.galtelix.xmx.common.view.SwitchButton
import com.galtelix.xmx.home.R
import com.galtelix.xmx.home.ui.HomeViewModel
import com.galtelix.xmx.home.ui.popup.HomeFlowLotteryPopup
import com.galtelix.xmx.repository.entity.common.AwardBean
import com.galtelix.xmx.repository.entity.event.LoginStatusEvent
import com.galtelix.xmx.repository.entity.flow.AllTypeObjBean
import com.galtelix.xmx.repository.entity.flow.HomeFlowTypeObjBean

/**
 * The sealService field below is assigned by the generated HomeFlowFragment$$ARouter$$Autowired
 * class when its inject runs, not by this class.
 */
@Route(path = "/home/fragment/flow")
class HomeFlowFragment : BaseListFragment<HomeFlowBinding, HomeViewModel>() {



    /**
     * Resetting pageIndex to 0 and cursor to "" makes the flowData observer treat the next result
     * as a first page and replace the list instead of appending to it.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 0
        cursor=""
        loadOffset=0
        viewModel.fetchFlow(switchChecked, pageIndex,cursor)
    }

    /**
     * No reset here: it reuses the pageIndex and cursor that the last non-empty page left behind,
     * so repeated calls before a result arrives request the same page.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        viewModel.fetchFlow(switchChecked, pageIndex,cursor)
    }

    override fun getLayoutId(): Int {
        return R.layout.home_fragment_flow
    }

    //任务是否完成
    var taskDone = false

    //是否有奖品
    var hasAward = false

    /**
     * Mirrors the switch button and is the first argument of every fetchFlow call.
     */
    var switchChecked = false

    /**
     * If this stays null, topic and unboxing share clicks do nothing because both go through a
     * safe call.
     */
    @JvmField
    @Autowired(name = "/circle/service/common/seal")
    var sealService: CommonSealService? = null

    //奖品详情
    var award: AwardBean? = null

    /**
     * Counts non-empty pages received since the last reset; 0 means the next page replaces the
     * list.
     */
    var pageIndex = 0

    /**
     * Empty for the first page, then "sec,ord" of the last loaded item's createdAt.
     */
    override var cursor=""

    /**
     * Reset on refresh, logout and at the start of a new day; nothing in this class reads it.
     */
    var loadOffset = 0

    //最后一次执行业务逻辑的时间（毫秒）
    var lastResumeTime = 0L

    var readProgress = 0
    /**
     * Running sum of every dy since the listener was added; it is never reset, even on refresh.
     */
    var scrollDistance = 0

    /**
     * Set in initViews; the first scroll listener uses it, so initViews must run before the list
     * can scroll.
     */
    lateinit var scrollCalculatorHelper: ScrollCalculator

    /**
     * Only cancelled here, when an award result arrives.
     */
    var flashAnimator: ObjectAnimator? = null

    /**
     * Taken from the flowAward result while no award has been granted yet.
     */
    var needReadCount = 0

    /**
     * Kept so a repeated flowAward result removes the previous ReadProgressScrollListener before
     * adding a new one, instead of stacking duplicates.
     */
    private var readProgressListener: RecyclerView.OnScrollListener? = null

    override fun initViews() {
        // The window is half the screen height plus or minus dp(200); for example, a 2000 px
        // screen where dp(200) returns 600 gives 400 to 1600.
        val minVisibleY = resources.displayMetrics.heightPixels / 2 - dp(200)
        val maxVisibleY = resources.displayMetrics.heightPixels / 2 + dp(200)
        scrollCalculatorHelper = ScrollCalculator(R.id.video, minVisibleY, maxVisibleY)
        mBinding.rvContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var firstPos = 0
            private var lastPos = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Assumes a LinearLayoutManager; any other layout manager makes this cast throw on
                // the first scroll.
                val layoutManager = mBinding.rvContent.layoutManager as LinearLayoutManager
                firstPos = layoutManager.findFirstVisibleItemPosition()
                lastPos = layoutManager.findLastVisibleItemPosition()
                // The third argument is the span of visible positions; first 3 and last 7 give 4.
                scrollCalculatorHelper.onScrolled(firstPos,lastPos,lastPos-firstPos)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                scrollCalculatorHelper.onScrollStateChanged(recyclerView,newState)
            }
        })

        // The first page is requested here with pageIndex 0 and an empty cursor.
        viewModel.fetchFlow(switchChecked, pageIndex,cursor)

        //已登录时查询阅读任务的奖励状态
        if (CheckLoginStatusCallback.commonHandle(mContext, false)) {
            viewModel.getFlowIsHaveAward()
        }
    }

    override fun initListeners() {
        //点击宝箱
        mBinding.lotteryButton.setOnClickListener {
            // Passing true here, unlike the silent checks elsewhere, gates the tap; when the check
            // fails the click is dropped.
            if (!CheckLoginStatusCallback.commonHandle(mContext, true)) return@setOnClickListener

            //有奖品则显示奖品内容，否则在任务完成时提交任务
            if (hasAward) {
                // If hasAward is true but award is null, the tap does nothing.
                award?.let {
                    HomeFlowLotteryPopup(it).showPopup()
                }
            } else if (taskDone) {
                // When there is no award and the task is not done, the tap has no effect.
                viewModel.completeTask("taskDone")
            }
        }

        mBinding.switchButton.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: SwitchButton, isChecked: Boolean) {
                switchChecked = isChecked
                // Refreshes the list so that the new switch value is sent with a page-0 request.
                mBinding.refreshLayout.autoRefresh()
            }
        })
        // A second listener, separate from the video one above; both run on every scroll.
        mBinding.rvContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollDistance += dy
                if (parentFragment!=null&&parentFragment is HomePageFragment){
                    (parentFragment as? HomePageFragment)?.onListScrolled(scrollDistance)
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Dragging and settling both report a scroll start, idle reports its end, and the
                // parent is called only when it is a HomeMainFragment.
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> (parentFragment as? HomePageFragment)?.onListScrollIdle()
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        (parentFragment as? HomePageFragment)?.onListScrollStart()
                    }
                    RecyclerView.SCROLL_STATE_SETTLING -> {
                        (parentFragment as? HomePageFragment)?.onListScrollStart()
                    }
                }
            }
        })
    }

    override fun initAdapter() {
        onLoadMoreHelper(mBinding.contentLayout)
    }

    override fun initObservers() {
        //监听登录状态变化
        LiveEventBus.get(LoginStatusEvent::class.java).observe(this) { event ->
            if (event.isLogin) {
                // After login the reward state is fetched again; the flowAward observer then
                // rebuilds the tip and the progress listener.
                viewModel.getFlowIsHaveAward()
            } else {
                mBinding.lotteryTip.visibility = View.GONE//隐藏宝箱奖励提示
                hasAward = false //重置有奖品标记
                taskDone = false //重置任务完成标记
                award = null     //重置奖品
                readProgress = 0 //重置进度值
                loadOffset = 0
                lastResumeTime = 0L //重置最后一次执行业务逻辑的时间
            }
        }
        // Observers like this one pass an empty callback for each case, so their results change
        // nothing on screen here.
        viewModel.homeTabs.observe(this) { res -> handleResource(res, {}, {}, {}) }
        viewModel.partLiveData.observe(this) { res -> handleResource(res, {}, {}, {}) }
        viewModel.flowAward.observe(this) { res ->
            handleResource(res, {}, {}) { bean ->
                if (bean.award == null) {
                    // No award yet: the tip shows how many items are still to read, progress
                    // restarts at 0 and a fresh reading-progress listener is attached.
                    hasAward = false
                    needReadCount = bean.needReadCount
                    mBinding.tvTip.text = "加油，再浏览${bean.needReadCount}个内容即可拆红包"
                    mBinding.progressBar.progress = 0
                    mBinding.lotteryButton.setImageResource(R.mipmap.home_img_flow_lottery_active)
                    // Removing the old listener first keeps at most one ReadProgressScrollListener
                    // on the list.
                    readProgressListener?.let { mBinding.rvContent.removeOnScrollListener(it) }
                    val listener = ReadProgressScrollListener(this)
                    readProgressListener = listener
                    mBinding.rvContent.addOnScrollListener(listener)
                } else {
                    // An award already exists: it is stored so the lottery button can show it, and
                    // the bar is filled to 100.
                    hasAward = true
                    award = bean.award
                    mBinding.tvTip.text = "恭喜你，完成浏览${bean.needReadCount}个内容~"
                    mBinding.progressBar.progress = 100
                    mBinding.lotteryButton.setImageResource(R.mipmap.home_img_flow_lottery_unactive)
                }
                // The tip is shown in both branches and hidden again only on logout.
                mBinding.lotteryTip.visibility = View.VISIBLE
            }
        }
        viewModel.award.observe(this) { res ->
            handleResource(res, {}, {}) { bean ->
                hasAward = true
                award = bean
                HomeFlowLotteryPopup(bean).showPopup()
                flashAnimator?.cancel()
                mBinding.lotteryButton.setImageResource(R.mipmap.home_img_flow_lottery_unactive)
            }
        }
        viewModel.votes.observe(this) { res ->
            handleResource(res, {}, {}) { bean ->
                ToastUtils.showShort("砍价成功！")
                // Assumes the row at bean.position is a HomeFlowItemBean whose first typeObj is a
                // HomeFlowTypeObjBean with an AllTypeObjBean as its first item; otherwise a cast
                // or index exception is thrown.
                val item = ((flowList[bean.position] as HomeFlowItemBean).typeObjs[0] as HomeFlowTypeObjBean).items[0] as AllTypeObjBean
                item.userCount = item.userCount + 1
                (((flowList[bean.position] as HomeFlowItemBean).typeObjs[0] as HomeFlowTypeObjBean).items[0] as AllTypeObjBean).isVoted = true
                // Only that row is rebound, showing the raised count and the voted flag.
                adapter.notifyItemChanged(bean.position)
            }
        }
        viewModel.flowData.observe(this) { res ->
            mBinding.refreshLayout.finishLoadMore(true)
            // Both spinners stop before the result is handled, so they also stop on error.
            mBinding.refreshLayout.finishRefresh()
            handleResource(res, {
                showErrorState()
            }, {
                // If the list is still empty the empty state is shown; otherwise later pages are
                // marked as exhausted.
                if (flowList.isEmpty()) {
                    showEmptyState()
                } else {
                    mBinding.refreshLayout.setNoMoreData(true)
                }
            }) { list ->
                if (list.isEmpty()) {
                    // An empty page leaves pageIndex and cursor unchanged and only shows a toast
                    // when nothing is loaded or this was a first page.
                    if (flowList.isEmpty() || pageIndex == 0) {
                        ToastUtils.showShort("没有任何内容~")
                    }
                } else {
                    showContent()
                    if (pageIndex == 0) {
                        // On page 0 the old rows are cleared, so a refresh replaces the list
                        // rather than adding to it.
                        flowList.clear()
                    }
                    adapter.addData(list)
                    // pageIndex is advanced only after the rows are added, and a page of fewer
                    // than 10 items marks the end of the data; for example, 7 items stop further
                    // load-more.
                    pageIndex++
                    mBinding.refreshLayout.setNoMoreData(list.size < 10)
                    // If the last item has sec 12345 and ord 6, the next cursor is "12345,6".
                    if (flowList.isNotEmpty()) {
                        //以最后一条内容的创建时间作为下一页游标
                        cursor = "${(flowList.last() as HomeFlowItemBean).createdAt.sec},${(flowList.last() as HomeFlowItemBean).createdAt.ord}"
                    }
                    // Runs after every non-empty page, which sets the first-display flag.
                    onFragmentVisible()
                }
            }
        }
        viewModel.searchRecommend.observe(this) { res -> handleResource(res, {}, {}, {}) }
        viewModel.systemMessages.observe(this) { res -> handleResource(res, {}, {}, {}) }
        viewModel.unReadMessage.observe(this) { res -> handleResource(res, {}, {}, {}) }
        viewModel.configs.observe(this) { res -> handleResource(res, {}, {}, {}) }
        viewModel.userInfo.observe(this) { res -> handleResource(res, {}, {}, {}) }
        viewModel.flowItem.observe(this) { res -> handleResource(res, {}, {}, {}) }
        // This is a second observer on votes; both observers run for each value, so the one above
        // still updates the row.
        viewModel.votes.observe(this) { res -> handleResource(res, {}, {}, {}) }
    }

    override fun initItemTypes() {
        // A single listener is shared by every binder that accepts one, and each callback gets the
        // adapter position of the clicked row.
        val listener = object : FlowContentBinder.Listener {
            override fun onTopicClick(type: String, bean: TopicBean?, itemPosition: Int) {
                bean ?: return
                // The action runs when the seal service calls back, updating that topic's seal
                // details and rebinding the row.
                sealService?.shareTopic(bean,  TopicSealUpdateAction(bean, this@HomeFlowFragment, itemPosition))
            }

            override fun onVote(voteId: String, optionIds: JSONArray, itemPosition: Int) {
                viewModel.vote(voteId, optionIds)
            }

            override fun onUnboxingClick(
                type: String,
                bean: UnboxingBean?,
                itemPosition: Int
            ) {
                bean ?: return
                sealService?.shareUnboxing(
                    bean,
                    UnboxingSealUpdateAction(bean, this@HomeFlowFragment, itemPosition)
                )
            }

            // Any type other than "unboxing" or "topic" is sent as "home_activity".
            override fun onLikeClick(type: String, id: String, itemPosition: Int) {
                if (type == "unboxing") {
                    viewModel.like("unboxing", id, itemPosition)
                } else if (type == "topic") {
                    viewModel.like("topic", id, itemPosition)
                } else {
                    viewModel.like("home_activity", id, itemPosition)
                }
            }

            // Sends a like for the tree-hole item, the same call that onShareClick makes.
            override fun onItemClick(item: TopicBean, itemPosition: Int) {
                viewModel.likeItem("treehole", item.id, itemPosition)
            }

            // Uses the same type mapping as onLikeClick, but calls collectItem.
            override fun onCommentClick(type: String, id: String, itemPosition: Int) {
                if (type == "unboxing") {
                    viewModel.collectItem("unboxing", id, itemPosition)
                } else if (type == "topic") {
                    viewModel.collectItem("topic", id, itemPosition)
                } else {
                    viewModel.collectItem("home_activity", id, itemPosition)
                }
            }

            override fun onShareClick(item: TopicBean, itemPosition: Int) {
                viewModel.likeItem("treehole", item.id, itemPosition)
            }
        }
        // The linker returns item.itemType as an index into the binders in the order listed, so 0
        // selects FlowContentBinder and 9 selects FlowFooterBinder; a value outside 0 to 9 has no
        // binder.
        adapter.register(HomeFlowItemBean::class).to(
            FlowContentBinder(listener),
            FlowTopicBinder(listener),
            FlowAdBinder(),
            FlowUnboxingBinder(listener),
            FlowNoticeBinder(),
            FlowVoteBinder(listener),
            FlowTreeholeBinder(listener),
            FlowActivityBinder(),
            FlowConcernBinder(listener),
            FlowFooterBinder()
        ).withLinker { _, item -> item.itemType }
    }

    override fun newViewModel(): AbsViewModel {
        // The view model is scoped to this fragment through the viewModels delegate.
        val model: HomeViewModel by viewModels()
        return model
    }

    /**
     * Unlike onRefresh it also resets the load state and taskDone, but it leaves loadOffset as it
     * is.
     */
    override fun reload() {
        initLoadState()
        taskDone = false
        pageIndex = 0
        cursor=""
        viewModel.fetchFlow(switchChecked, pageIndex,cursor)

        //已登录时查询阅读任务的奖励状态
        if (CheckLoginStatusCallback.commonHandle(mContext, false)) {
            viewModel.getFlowIsHaveAward()
        }
    }

    override fun onInit(savedInstanceState: Bundle?) {

    }

    override fun onSetup() {

    }

    override fun onPrepare() {

    }


    /**
     * Writes the flag only while it is still false, so after that it stays set.
     */
    override fun onFragmentVisible() {
        super.onFragmentVisible()
        val isFirstLoad = UserSession.getBoolean("isFirstHomeFlow2", false)
        if (!isFirstLoad) {
            //记录首页信息流已展示过
            UserSession.setBoolean("isFirstHomeFlow2", true)
        }
    }

    override fun getRecyclerView(): RecyclerView {
        return mBinding.rvContent
    }

    override fun getRefreshLayout(): SmartRefreshLayout {
        return mBinding.refreshLayout
    }

    override fun onResume() {
        super.onResume()
        // The silent login check means guests never trigger the daily reset.
        if (CheckLoginStatusCallback.commonHandle(mContext, false)) {
            // lastResumeTime is stored in milliseconds and converted to seconds here.
            val lastTime = lastResumeTime / 1000
            // Skipped when lastResumeTime is 0 or not above the fixed threshold.
            if (lastTime != 0L && lastTime > 1628784000L) {
                //按东八区计算上一次执行时所在日期的零点
                val beginOfDay = lastTime - (8 * 3600 + lastTime) % 86400
                // Both day starts are shifted by 8 hours; with lastTime 100000 the start is 100000
                // - 42400 = 57600, and with now 150000 it is 150000 - 6000 = 144000, a gap of
                // exactly 86400, so the reset runs only when the last run fell on the day before.
                val now = (System.currentTimeMillis() / 1000).toInt()
                //上一次执行在昨天时，重置进度并重新查询奖励
                if (now - (now + 8 * 3600) % 86400 - beginOfDay == 86400L) {
                    // The reward counters are cleared and the award is fetched again, which
                    // re-attaches the reading listener if no award exists.
                    readProgress = 0
                    loadOffset = 0
                    lastResumeTime = 0L
                    viewModel.getFlowIsHaveAward()
                }
            }
        }
    }


    // Picks the item binder by the item's mode; "unboxing" and unknown modes share the unboxing binder.
    object HomeFlowItemDispatcher : (Int, HomeFlowItemBean) -> KClass<*> {
        override fun invoke(p1: Int, itemBean: HomeFlowItemBean): KClass<*> {
            // A null mode becomes "", which reaches the else branch; the position argument p1 is
            // ignored.
            return when (itemBean.mode ?: "") {
                "image" -> {
                    HomeFlowItemImageBinder::class
                }
                "tag" -> {
                    HomeFlowItemTagBinder::class
                }
                "user_need" -> {
                    HomeFlowItemUserNeedBinder::class
                }
                "topic" -> {
                    HomeFlowItemTopicBinder::class
                }
                "unboxing" -> {
                    HomeFlowItemLeftUnboxingBinder::class
                }
                "lootTreasure" -> {
                    HomeFlowItemLootTreasureBinder::class
                }
                "flag" -> {
                    HomeFlowItemFlagBinder::class
                }
                "lottery" -> {
                    HomeFlowItemLotteryBinder::class
                }
                "banner" -> {
                    HomeFlowItemHeadBinder::class
                }
                "home_activity_vote" -> {
                    HomeFlowItemVoteActivityBinder::class
                }
                "home_activity_unboxing" -> {
                    HomeFlowItemUnboxingActivityBinder::class
                }
                else -> {
                    HomeFlowItemLeftUnboxingBinder::class
                }
            }
        }
    }

    /**
     * A callback that does nothing; the six EmptyActionAlt objects below are identical to it.
     */
    object EmptyAction : () -> Unit {
        override fun invoke() {}
    }

    object EmptyActionAlt : () -> Unit {
        override fun invoke() {}
    }

    object EmptyActionAlt2 : () -> Unit {
        override fun invoke() {}
    }

    object EmptyActionAlt3 : () -> Unit {
        override fun invoke() {}
    }

    object EmptyActionAlt4 : () -> Unit {
        override fun invoke() {}
    }

    object EmptyActionAlt5 : () -> Unit {
        override fun invoke() {}
    }

    object EmptyActionAlt6 : () -> Unit {
        override fun invoke() {}
    }

    // Updates the item's seal state if it has one, then refreshes the item.
    class UnboxingSealUpdateAction(
        private val content: UnboxingBean,
        private val that: HomeFlowFragment,
        private val position: Int
    ) : () -> Unit {
        override fun invoke() {
            content.sealDetails?.let { SealDetailsUtils.updateSealDetails(it, 1, true) }
            // content is passed as the change payload, so a binder that handles payloads can
            // update the row partially instead of binding it in full.
            that.adapter.notifyItemChanged(position, content)
        }
    }

    // Updates the item's seal state if it has one, then refreshes the item.
    class TopicSealUpdateAction(
        private val content: TopicBean,
        private val that: HomeFlowFragment,
        private val position: Int
    ) : () -> Unit {
        override fun invoke() {
            content.sealDetails?.let { SealDetailsUtils.updateSealDetails(it, 1, true) }
            that.adapter.notifyItemChanged(position, content)
        }
    }

    /**
     * Swallows an API error without any feedback.
     */
    object IgnoreApiErrorAction : (ApiErrorData) -> Unit {
        override fun invoke(p1: ApiErrorData) {}
    }

    /**
     * Shows a fixed collect-success toast and ignores the returned id; each ReturnIdToast object
     * is paired with the ApiErrorToast object that follows it.
     */
    object ReturnIdToastAction : (ReturnIdBean) -> Unit {
        override fun invoke(p1: ReturnIdBean) {
            ToastUtils.showShort("收藏成功！")
        }
    }

    /**
     * Shows a fixed collect-failure toast and ignores the error details.
     */
    object ApiErrorToastAction : (ApiErrorData) -> Unit {
        override fun invoke(p1: ApiErrorData) {
            ToastUtils.showShort("收藏失败！")
        }
    }

    /**
     * The Alt and Alt3 pairs show cancel success and failure, while the Alt2 and Alt4 pairs repeat
     * the collect toasts.
     */
    object ReturnIdToastAltAction : (ReturnIdBean) -> Unit {
        override fun invoke(p1: ReturnIdBean) {
            ToastUtils.showShort("取消成功！")
        }
    }

    object ApiErrorToastAltAction : (ApiErrorData) -> Unit {
        override fun invoke(p1: ApiErrorData) {
            ToastUtils.showShort("取消失败！")
        }
    }

    object ReturnIdToastAlt2Action : (ReturnIdBean) -> Unit {
        override fun invoke(p1: ReturnIdBean) {
            ToastUtils.showShort("收藏成功！")
        }
    }

    object ApiErrorToastAlt2Action : (ApiErrorData) -> Unit {
        override fun invoke(p1: ApiErrorData) {
            ToastUtils.showShort("收藏失败！")
        }
    }

    object ReturnIdToastAlt3Action : (ReturnIdBean) -> Unit {
        override fun invoke(p1: ReturnIdBean) {
            ToastUtils.showShort("取消成功！")
        }
    }

    object ApiErrorToastAlt3Action : (ApiErrorData) -> Unit {
        override fun invoke(p1: ApiErrorData) {
            ToastUtils.showShort("取消失败！")
        }
    }

    object ReturnIdToastAlt4Action : (ReturnIdBean) -> Unit {
        override fun invoke(p1: ReturnIdBean) {
            ToastUtils.showShort("收藏成功！")
        }
    }

    object ApiErrorToastAlt4Action : (ApiErrorData) -> Unit {
        override fun invoke(p1: ApiErrorData) {
            ToastUtils.showShort("收藏失败！")
        }
    }

    /**
     * A cancel-failure toast with no matching ReturnIdToastAlt5Action.
     */
    object ApiErrorToastAlt5Action : (ApiErrorData) -> Unit {
        override fun invoke(p1: ApiErrorData) {
            ToastUtils.showShort("取消失败！")
        }
    }

}
