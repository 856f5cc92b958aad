/*
 * Shows the signed-in user's follow feed as a paged, pull-to-refresh list of HomeFlowItemBean
 * rows, and falls back to a recommend list when the feed has nothing to show. The base-class hooks
 * set up the views, and HomeViewModel answers each request through a LiveData observer that fills
 * mAdapter and switches the load state. Row callbacks send collect, seal, vote, like and follow
 * actions to the view model or to the injected sealService. Scroll events drive a video helper and
 * are also passed up to a HomeMainFragment parent.
 */
package com.galtelix.xmx.home.ui.page

import com.galtelix.xmx.common.util.LoginChecker
import com.galtelix.xmx.ui.adapter.ItemAdapter
import com.galtelix.xmx.home.ui.page.BaseFlowListFragment
import com.galtelix.xmx.home.ui.page.ActivityUnboxingItemDelegate
import com.galtelix.xmx.home.ui.page.ActivityVoteItemDelegate
import com.galtelix.xmx.home.ui.page.BannerItemDelegate
import com.galtelix.xmx.home.ui.page.FlagItemDelegate
import com.galtelix.xmx.home.ui.page.ImageItemDelegate
import com.galtelix.xmx.home.ui.page.LootTreasureItemDelegate
import com.galtelix.xmx.home.ui.page.LotteryItemDelegate
import com.galtelix.xmx.home.ui.page.TagItemDelegate
import com.galtelix.xmx.home.ui.page.TopicItemDelegate
import com.galtelix.xmx.home.ui.page.UnboxingItemDelegate
import com.galtelix.xmx.home.ui.page.UserNeedItemDelegate
import com.galtelix.xmx.home.ui.page.UserInfoItemDelegate
import com.galtelix.xmx.core.loadsir.NotLoginCallback
import com.galtelix.xmx.home.ui.page.ScrollCalculatorHelper
import com.galtelix.xmx.home.databinding.HomeFragmentFollowBinding
import com.galtelix.xmx.home.ui.page.HomeMainFragment
import com.galtelix.xmx.common.ext.dp2px
import com.galtelix.xmx.common.ext.gone
import com.galtelix.xmx.repository.network.parseResult
import com.galtelix.xmx.common.ext.parseState
import com.galtelix.xmx.common.ext.visible
import com.drakeet.multitype.ItemViewDelegate
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.home.ui.page.updateSealCount
import com.galtelix.xmx.common.util.ScreenUtil

import android.graphics.Color
import android.os.Bundle

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONArray
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.common.provider.CommonSealService
import com.galtelix.xmx.home.R
import com.galtelix.xmx.home.ui.HomeViewModel
import com.galtelix.xmx.repository.entity.common.TopicBean
import com.galtelix.xmx.repository.entity.common.UnboxingBean
import com.galtelix.xmx.repository.entity.common.UserInfoBean
import com.galtelix.xmx.repository.entity.event.LoginStatusEvent
import com.galtelix.xmx.repository.entity.flow.HomeFlowItemBean

/**
 * ARouter finds this fragment by this path, and HomeFollowFragment$$ARouter$$Autowired fills
 * sealService.
 */
@Route(path = "/home/fragment/follow")
class HomeFollowFragment : BaseFlowListFragment<HomeFragmentFollowBinding, HomeViewModel>() {

    /**
     * Assigned in initView before its scroll listener is added, so the listener never reads it
     * uninitialised.
     */
    lateinit var scrollCalculatorHelper: ScrollCalculatorHelper

    /**
     * Nullable because the lookup can come back null; each use goes through ?., so when it is
     * missing a seal tap does nothing.
     */
    @Autowired(name = "/circle/service/common/seal")
    @JvmField
    var sealService: CommonSealService? = null
    override fun initView() {            //初始化页面

        // The video band runs from 200dp above the screen's middle to 200dp below it: with a
        // 2000px screen and 200.dp2px() giving 600, the start is 400 and the end is 1600.
        var screenHeight = ScreenUtil.getScreenHeight() / 2 - 200.dp2px()
        var screenHeightCenter = ScreenUtil.getScreenHeight() / 2
        var screenEndHeight = 200.dp2px() + screenHeightCenter
        scrollCalculatorHelper = ScrollCalculatorHelper(R.id.video,screenHeight,screenEndHeight)
        mBinding.rvContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // This listener only feeds scrollCalculatorHelper; parent notifications come from
                // the separate listener added in initListener.
                scrollCalculatorHelper.onScrollStateChanged(recyclerView, newState)
            }

            var firstVisiblePosition = 0;
            var lastVisiblePosition = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The cast assumes rvContent uses a LinearLayoutManager, and any other manager
                // throws ClassCastException here.
                var layoutManager =  mBinding.rvContent.layoutManager as LinearLayoutManager
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                var visibleChildView = 0
                // First 3 and last 5 give 2, while rows 3 to 5 are on screen.
                visibleChildView = lastVisiblePosition - firstVisiblePosition
                scrollCalculatorHelper.onScroll(firstVisiblePosition, lastVisiblePosition, visibleChildView)
            }
        })
        //判断是否登录
        if (LoginChecker.checkLogin(hostContext, false)) {
            viewModel.getHomeList()
        } else {
            // When signed out, no request is made; if mLoadService is null, nothing is shown at
            // all.
            mLoadService?.showCallback(NotLoginCallback::class.java)
        }
    }

    /**
     * The parent is only notified when it is a HomeMainFragment, so a different host silently gets
     * no scroll calls.
     */
    override fun initListener() {

        // 添加滚动监听器
        mBinding.rvContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {// 滚动结束，通知父 Fragment
                        val parent = parentFragment
                        if (parent is HomeMainFragment) {
                            parent.onChildScrollIdle()
                        }
                    }

                    // Dragging and settling both report a start, so a drag followed by a fling
                    // calls onChildScrollStart twice before the idle call.
                    RecyclerView.SCROLL_STATE_DRAGGING,
                    RecyclerView.SCROLL_STATE_SETTLING -> { // 滚动中或快速滚动中，通知父 Fragment
                        val parent = parentFragment
                        if (parent is HomeMainFragment) {
                            parent.onChildScrollStart()
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Running sum of dy since the listener was added: scrolling down 30 and then up 10
                // leaves 20, and nothing in this class resets it.
                scrollOffset += dy

                // 把累计滚动距离告诉父 Fragment
                if (parentFragment != null && parentFragment is HomeMainFragment) {
                    (parentFragment as? HomeMainFragment)?.onChildScrolled(scrollOffset)
                }
            }
        })
    }

    override fun initEvent() {
        setRefreshLayout(mBinding.refreshLayout)
    }

    /**
     * All observers take the fragment itself, not viewLifecycleOwner, as their lifecycle owner.
     */
    override fun initObserver() {
        LiveEventBus.get(LoginStatusEvent::class.java)
            .observe(this) { loginStatusEvent: LoginStatusEvent -> //是否登录监听
                if (loginStatusEvent.isLogin) {
                    // A login event calls getHomeList with no cursor, just as onRefresh does; a
                    // logout only swaps the load state and leaves mAdapter's rows in place.
                    viewModel.getHomeList()
                } else {
                    mLoadService?.showCallback(
                        NotLoginCallback::class.java
                    )
                }
            }

        //拥抱结果
        viewModel.hugLiveData.observe(this) { resource ->
            resource.parseState({
                //错误信息提示
                ToastUtils.showShort("拥抱失败~")
            }, {
                //错误信息提示
                ToastUtils.showShort("拥抱失败~")
            }) { }
        }
        //取消拥抱结果
        viewModel.cancelHugLiveData.observe(this) { resource ->
            resource.parseState({
                //错误信息提示
                ToastUtils.showShort("取消拥抱失败~")
            }, {
                //错误信息提示
                ToastUtils.showShort("取消拥抱失败~")
            }) { }
        }
        //关注列表结果
        viewModel.followListLiveData.observe(this) { resource ->
            mBinding.refreshLayout.finishLoadMore(true)
            // Both spinners are stopped before the result is examined, so they end on every
            // outcome, failures included.
            mBinding.refreshLayout.finishRefresh()
            // An empty mLastTime clears the adapter before the result is applied, so the rows that
            // follow replace the list instead of extending it.
            if (mLastTime == "") {
                mAdapter.clearData()
            }
            resource.parseState({
                // The error view only appears when no rows are already listed, so a failed
                // load-more keeps the rows already shown.
                if (mDataList.isEmpty()) {
                    showError()
                }
                mBinding.refreshLayout.setNoMoreData(true)
            }, {
                // With no rows listed, the title is revealed and recommendations are requested;
                // otherwise this case only stops further paging.
                if (mDataList.isEmpty()) {
                    mBinding.tvTitle.visible()
                    viewModel.getRecommendList()
                }
                mBinding.refreshLayout.setNoMoreData(true)
            }) { list: List<HomeFlowItemBean> ->
                mBinding.tvTitle.gone()
                // The feed uses a tinted background and the recommend list uses white, so the
                // background shows which list is on screen.
                mBinding.clContainer.setBackgroundColor(Color.parseColor("#F2ECE2"))
                mAdapter.addData(list)
                // Fewer than 20 rows ends paging: 15 rows sets no-more-data, while exactly 20
                // leaves load-more enabled.
                mBinding.refreshLayout.setNoMoreData(list.size < 20)
                if (list.isNotEmpty()) {
                    // The last row's createdAt becomes the cursor for onLoadMore; lastOrNull and
                    // the isNotEmpty check both skip an empty batch.
                    list.lastOrNull()
                        ?.let { setLastTime(it.createdAt) }
                }
                showContent()
            }
        }
        //收藏结果
        viewModel.collectLiveData.observe(this) { resource ->
            resource.parseResult({
                //错误信息提示
                ToastUtils.showShort("收藏失败！")
            }, {
                // Unlike the hug observers, the collect observers also toast on success;
                // contentCollectLiveData below shows the same messages.
                ToastUtils.showShort("收藏成功！")
            })
        }
        //取消收藏结果
        viewModel.cancelCollectLiveData.observe(this) { resource ->
            resource.parseResult({
                //错误信息提示
                ToastUtils.showShort("取消失败！")
            }, {
                ToastUtils.showShort("取消成功！")
            })
        }
        //收藏结果
        viewModel.contentCollectLiveData.observe(this) { resource ->
            resource.parseResult({
                //错误信息提示
                ToastUtils.showShort("收藏失败！")
            }, {
                ToastUtils.showShort("收藏成功！")
            })
        }
        //取消收藏结果
        viewModel.contentCancelCollectLiveData.observe(this) { resource ->
            resource.parseResult({
                //错误信息提示
                ToastUtils.showShort("取消失败！")
            }, {
                ToastUtils.showShort("取消成功！")
            })
        }
        //关注列表为空时加载的推荐列表
        viewModel.recommendListLiveData.observe(this) { resource ->
            resource.parseState({
                showError()
            }, {
                // An empty recommendation result shows the empty view, with no further fallback.
                showEmpty()
            }) { bean: List<HomeFlowItemBean> ->
                mBinding.clContainer.setBackgroundColor(Color.WHITE)
                // setNewData replaces everything in the adapter, unlike addData in the feed
                // observer, which appends.
                mAdapter.setNewData(bean)
                showContent()
            }
        }
        //取消关注
        viewModel.unfollowLiveData.observe(this) { resource ->
            resource.parseResult({
                //错误信息提示
                ToastUtils.showShort("取消关注失败！")
            })
        }
        //关注
        viewModel.followLiveData.observe(this) { resource ->
            resource.parseResult({
                //错误信息提示
                ToastUtils.showShort("关注失败！")
            })
        }
    }

    override fun createViewModel(): AbsViewModel {
        // viewModels() scopes the HomeViewModel to this fragment; reading the lazy delegate at
        // once creates the instance here.
        val homeViewModel: HomeViewModel by viewModels()
        return homeViewModel
    }

    /**
     * No feed request starts here; the first load comes from initView or from a login event.
     */
    override fun initData() {
        //刷新
        initRefresh()
        setStartTime("")
    }

    override fun initArguments(bundle: Bundle?) {

    }

    override fun initWidget() {

    }

    override fun initOther() {

    }

    override fun initAdapter() {
        //条目点击回调
        val listener: UnboxingItemDelegate.OnItemClickListener = object : UnboxingItemDelegate.OnItemClickListener {
            override fun onUnboxingSeal(
                type: String,
                data: UnboxingBean?,
                position: Int
            ) {
                // A null bean is ignored, so no seal request and no row update happen.
                if (data == null) {
                    return
                }
                sealService?.sealUnboxing(data) {
                    // After the seal succeeds, updateSealCount is applied to sealDetails with 1
                    // and true, and the row is then notified with the bean as its payload so that
                    // only that item rebinds.
                    data.sealDetails?.let { it1 -> updateSealCount(it1, 1, true) }
                    mAdapter.notifyItemChanged(position, data)
                }
            }
            override fun onCollect(
                type: String,
                id: String,
                position: Int
            ) {

                // Only "unboxing" and "topic" pass through unchanged, and every other type is sent
                // as "home_activity": for example, "home_activity_vote" becomes "home_activity".
                if (type == "unboxing") {
                    viewModel.collect("unboxing",id, position)
                }else if(type == "topic") {
                    viewModel.collect("topic",id, position)
                }else {
                    viewModel.collect("home_activity",id, position)
                }
            }
            override fun onCancelCollect(
                type: String,
                id: String,
                position: Int
            ) {
                // Uses the same type mapping as onCollect, so collect and cancel always use
                // matching keys.
                if (type == "unboxing") {
                    viewModel.cancelCollect("unboxing",id, position)
                }else if(type == "topic") {
                    viewModel.cancelCollect("topic",id, position)
                }else {
                    viewModel.cancelCollect("home_activity",id, position)
                }
            }

            //投票
            override fun onVote(
                voteId: String,
                optionIds: JSONArray,
                position: Int
            ) {
                // position is dropped, so only the vote id and the chosen option ids reach the
                // view model.
                viewModel.vote(voteId,optionIds)
            }

            override fun onTopicSeal(
                type: String,
                data: TopicBean?,
                position: Int
            ) {
                if (data == null) {
                    return
                }
                sealService?.sealTopic(data) {
                    data.sealDetails?.let { it1 -> updateSealCount(it1, 1, true) }
                    mAdapter.notifyItemChanged(position, data)
                }
            }

            override fun onLike(
                item: TopicBean,
                position: Int
            ) {
                // Likes always go out with the target type "treehole", whatever the item's mode.
                viewModel.sendAuthorizedRequest("treehole",item.id,position)
            }

            override fun onCancelLike(
                item: TopicBean,
                position: Int
            ) {
                viewModel.cancelLike("treehole",item.id,position)
            }
        }
        // One item class, HomeFlowItemBean, is bound to several delegates; the linker below picks
        // one delegate per row.
        val mBaseQuickAdapter = mAdapter.register(HomeFlowItemBean::class)
        // Every class the linker can return must be in this array, because MultiType only links to
        // delegates that are registered here.
        val mBaseItemDelegates = arrayOf<ItemViewDelegate<HomeFlowItemBean, *>>(
            //根据业务需求创建对应的条目数组
            UnboxingItemDelegate(listener),
            TopicItemDelegate(listener),
            FlagItemDelegate(),
            ImageItemDelegate(listener),
            LotteryItemDelegate(),
            LootTreasureItemDelegate(listener),
            UserNeedItemDelegate(listener),
            TagItemDelegate(),
            ActivityVoteItemDelegate(listener),
            ActivityUnboxingItemDelegate(),
            BannerItemDelegate()
        )
        // A null mode becomes "" and, like any unknown mode, falls back to UnboxingItemDelegate:
        // "poll" and null both render as unboxing rows.
        mBaseQuickAdapter.to(*mBaseItemDelegates).withKotlinClassLinker { _, data ->
            when (data.mode ?: "") {
                "banner" -> BannerItemDelegate::class
                "unboxing" -> UnboxingItemDelegate::class
                "topic" -> TopicItemDelegate::class
                "lottery" -> LotteryItemDelegate::class
                "image" -> ImageItemDelegate::class
                "tag" -> TagItemDelegate::class
                "flag" -> FlagItemDelegate::class
                "lootTreasure" -> LootTreasureItemDelegate::class
                "user_need" -> UserNeedItemDelegate::class
                "home_activity_vote"-> ActivityVoteItemDelegate::class
                "home_activity_unboxing"-> ActivityUnboxingItemDelegate::class
                else -> UnboxingItemDelegate::class
            }
        }
        // UserInfoBean rows get their own single delegate, separate from the HomeFlowItemBean
        // mapping.
        mAdapter.register(
            UserInfoBean::class.java,
            UserInfoItemDelegate(object : UserInfoItemDelegate.OnFollowListener {
                override fun onFollow(userId: String) {
                    // Follow results only produce a toast on failure; the row is not updated here.
                    viewModel.followUser(userId)
                }

                override fun onUnfollow(userId: String) {
                    viewModel.unfollowUser(userId)
                }
            })
        )
    }

    /**
     * Hands the base class the views that its refresh and list handling work on.
     */
    override fun initSmartRefreshLayout(): SmartRefreshLayout {
        return mBinding.refreshLayout
    }

    override fun initRecyclerView(): RecyclerView {
        return mBinding.rvContent
    }

    private var scrollOffset = 0

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Pull-to-refresh requests with no cursor; the feed observer then clears the adapter only if
     * mLastTime is empty at that point.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        //下拉刷新，从头加载数据
        setStartTime("")
        viewModel.getHomeList()
    }

    /**
     * mLastTime is the paging cursor, and the feed observer passes each batch's last createdAt to
     * setLastTime.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        //上拉加载更多
        viewModel.getHomeList(mLastTime)
    }

    override fun getLayoutId(): Int =
        R.layout.home_fragment_follow


}
