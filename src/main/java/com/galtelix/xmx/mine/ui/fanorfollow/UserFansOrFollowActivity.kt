/*
 * Shows a paged list of users for userId, where type chooses the title and whether loadFollowList
 * or loadFanList is used. List pages arrive on userInfo3 and go to handleListResult. That method
 * replaces or appends rows, passes the last item's createdAt to updateTimeParams and sets the
 * footer state. Pull-to-refresh clears pageParams before loading, while load-more and retry keep
 * it. The follow and unfollow buttons on each row start tasks through the view model, and a
 * failure result shows a toast.
 */
package com.galtelix.xmx.mine.ui.fanorfollow

import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.galtelix.xmx.mine.ui.fanorfollow.SpacingDecoration
import app.base.media.BaseListActivity
import com.galtelix.xmx.mine.databinding.MineActivityFanFollowBinding
import com.galtelix.xmx.mine.ui.fanorfollow.FollowTask
import com.galtelix.xmx.mine.ui.fanorfollow.UnfollowTask
import com.galtelix.xmx.mine.ui.fanorfollow.FanProvider
import com.galtelix.xmx.common.ext.dp
import com.galtelix.xmx.repository.network.handleError
import com.galtelix.xmx.repository.network.parseList
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.mine.ui.MineViewModel
import com.galtelix.xmx.repository.entity.common.UserInfoBean
import com.galtelix.xmx.repository.network.Resource

/**
 * 显示指定用户的关注或粉丝列表的界面。
 * 使用 RecyclerView + SmartRefreshLayout 展示列表。
 *
 * 路由：/mine/activity/fan/or/follow
 */
@Route(path = "/mine/activity/fan/or/follow")
class UserFansOrFollowActivity : BaseListActivity<MineActivityFanFollowBinding, MineViewModel>() {
    /**
     * Filled by ARouter Autowired injection from the extra named userId; every load passes it
     * unchanged.
     */
    @JvmField
    @Autowired(name = "userId")
    var userId = ""

    /**
     * Selects the title and the loader. "fans" and "other_fans" use loadFollowList, "follow" and
     * "other_follow" use loadFanList, and any other value, empty included, falls back to the fans
     * branch.
     */
    @JvmField
    @Autowired(name = "type")
    var type = ""

    override fun getLayoutId(): Int = R.layout.mine_activity_fan_follow

    override fun createViewModel(): AbsViewModel = viewModels<MineViewModel>().value

    override fun initListener() {
        val binding = mBinding as MineActivityFanFollowBinding
        binding.backButton.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        val binding = mBinding as MineActivityFanFollowBinding
        val viewModel = viewModel as MineViewModel

        // This mapping must match loadData, or a refresh or load-more would fetch a different list
        // than the first load.
        when (type) {
            "fans", "other_fans" -> {
                binding.titleText.text = if (type == "fans") "我的粉丝" else "TA的粉丝"
                viewModel.loadFollowList(userId, before = pageParams)
            }

            "follow", "other_follow" -> {
                binding.titleText.text = if (type == "follow") "我的关注" else "TA的关注"
                viewModel.loadFanList(userId, before = pageParams)
            }

            else -> {
                binding.titleText.text = "我的粉丝"
                viewModel.loadFollowList(userId, before = pageParams)
            }
        }
    }

    override fun initObserver() {
        val viewModel = viewModel as MineViewModel

        viewModel.userInfo3.observe(this) {
            handleListResult(it)
        }

        viewModel.followResult.observe(this) {
            handleFollowError(it)
        }

        viewModel.cancelFollowResult.observe(this) {
            handleUnfollowError(it)
        }
    }

    /**
     * Reloads with the current pageParams, so a retry after a failed load-more asks for that same
     * page again.
     */
    override fun retryLoad() {
        showLoadingState()
        loadData()
    }

    override fun getRecyclerView(): RecyclerView = (mBinding as MineActivityFanFollowBinding).rvContent
    override fun getRefreshLayout(): SmartRefreshLayout = (mBinding as MineActivityFanFollowBinding).refreshLayout

    override fun setupRecyclerView() {
        // 注册 UserInfoBean 类型及其 Provider
        adapter.register(UserInfoBean::class.java, FanProvider(object : FanProvider.Listener {
            override fun onFollow(userId: String) {
                val viewModel = viewModel as MineViewModel
                viewModel.fetchResource(FollowTask(userId, viewModel, null))
            }

            override fun onUnfollow(userId: String) {
                val viewModel = viewModel as MineViewModel
                viewModel.fetchResource(UnfollowTask(userId, viewModel, null))
            }
        }))
    }

    override fun initView() {
        registerLoadSir(getRefreshLayout())
        (mBinding as MineActivityFanFollowBinding).rvContent.addItemDecoration(
            SpacingDecoration(dp(2))
        )
    }

    override fun initBundle(bundle: Bundle?) {
    }

    /**
     * With an unrecognised type, refresh, load-more and retry request the same list that
     * initData loads for that type.
     */
    fun loadData() {
        val viewModel = viewModel as MineViewModel
        when (type) {
            "fans", "other_fans" -> viewModel.loadFollowList(userId, before = pageParams)
            "follow", "other_follow" -> viewModel.loadFanList(userId, before = pageParams)
            else -> viewModel.loadFollowList(userId, before = pageParams)
        }
    }

    private fun handleListResult(res: Resource<List<UserInfoBean>>) {

        parseList(res,
            { showErrorState() },
            { showEmptyState() }
        ) { list ->
            val binding = mBinding as MineActivityFanFollowBinding
            // An empty pageParams, as set by onRefresh, marks a first page. Old rows are dropped
            // and any earlier no-more-data flag is cleared before the new items are added.
            if (pageParams == "") {
                adapter.clear()
                binding.refreshLayout.setNoMoreData(false)
            }
            adapter.addData(list)

            // The last appended item's createdAt is handed to updateTimeParams to mark where the
            // next page starts.
            updateTimeParams(list.last().createdAt)
            // A page shorter than 20 ends paging: 12 items finish with no more data, while exactly
            // 20 keep load-more enabled.
            if (list.size < 20) {
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadMore(true)
            }
            showContent()
        }
    }

    private fun handleFollowError(res: Resource<*>) {
        // The failure toast is the block given to handleError.
        res.handleError {
            ToastUtils.showShort("关注失败！")
        }
    }

    private fun handleUnfollowError(res: Resource<*>) {
        res.handleError {
            ToastUtils.showShort("取消关注失败！")
        }
    }

    // ===================== RefreshLayout 回调 =====================

    // 下拉刷新：重置分页参数后重新加载
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Clearing pageParams makes handleListResult treat the reply as a first page and replace
        // the list.
        pageParams = ""
        loadData()
    }

    // 上拉加载更多
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // pageParams is left as the last page set it, so the following page is requested.
        loadData()
    }

}
