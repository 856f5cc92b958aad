/*
 * Shows one paged list of user needs, chosen by the routed type string. A refresh clears both
 * cursors, and every load passes the current cursor to the view model. Results come back through
 * the needs observer, which finishes the refresh and load-more indicators, fills the adapter and
 * moves the cursors on to the last item received. Rows use AwardBinder. Follow and collect actions
 * go to the view model, and seal actions go to the injected seal service, which gets a
 * SealCallback to update the row afterwards.
 */
package com.galtelix.xmx.business.userNeed

import core.ui.kit.ext.dispatch
import com.galtelix.xmx.base.ui.list.BaseListFragment
import core.app.main.feature.need.binder.AwardBinder
import app.ui.click.binding.userneed.list.UserNeedListBinding
import com.scwang.smart.refresh.layout.api.RefreshLayout

import android.os.Bundle

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galtelix.xmx.common.provider.CommonSealService
import com.galtelix.xmx.repository.entity.UserNeedBean

/**
 * 用户需求页面
 */
@Route(path = "/user/need/fragment/list")
class UserNeedFragment : BaseListFragment<UserNeedListBinding, UserNeedViewModel>() {

    /**
     * 列表类型【全部需求、热门、悬赏中、已悬赏等】
     */
    @Autowired(name = "type")
    @JvmField
    var type: String = ""

    /**
     * Vote count of the last loaded item, as a string; only the hot list sends it, together with
     * the time cursor, to fetch the next page. An empty string means start from the top.
     */
    private var beforeVoteupCount = ""
    /**
     * Passed unchanged to every load call.
     */
    var isRefresh = false

    /**
     * 封存服务
     */
    @Autowired(name = "/circle/service/common/seal")
    @JvmField
    var mCommonSealService: CommonSealService? = null
    override fun getLayoutId(): Int {
        return R.layout.user_need_fragment
    }

    override fun initRefreshLayout() {
        // Both this method and setupViews start a first load through the same reset path.
        onRefresh(mBinding.refreshLayout)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Clearing both cursors makes the next load fetch the first page; the success handler then
        // sees an empty cursor and replaces the list.
        setBeforeCursor("")
        beforeVoteupCount = ""
        loadData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadData()
    }

    override fun setupRefreshLayout() {
        configureRefreshLayout(mBinding.refreshLayout)
    }

    override fun observeViewModel() {
        // On either kind of failure, both indicators are finished with a failure flag. Only an
        // empty list switches to a full-page error or empty state, so a failed load-more keeps the
        // rows already shown.
        viewModel.needs.observe(this) { resource ->
            resource.dispatch(
                onApiError = { apiError ->
                    mBinding.refreshLayout.finishRefresh(false)
                    mBinding.refreshLayout.finishLoadMore(false)
                    if (adapter.items.isNullOrEmpty()) {
                        showError()
                    }
                },
                onError = {
                    mBinding.refreshLayout.finishRefresh(false)
                    mBinding.refreshLayout.finishLoadMore(false)
                    if (adapter.items.isNullOrEmpty()) {
                        showEmpty()
                    }
                },
                onSuccess = { success ->
                    if (before == "") {
                        // The cursor is still empty only for a first-page response, so old rows
                        // are cleared here; later pages skip this step.
                        adapter.clearItems()
                    }
                    adapter.setItems(success)
                    mBinding.refreshLayout.finishRefresh()
                    mBinding.refreshLayout.finishLoadMore(true)
                    mBinding.refreshLayout.setNoMoreData(success.size < 20)
                    if (success.isNotEmpty()) {
                        // The next page starts after this item's creation time; an empty page
                        // leaves both cursors unchanged.
                        updateBeforeCursor(success.last().createdAt)
                        beforeVoteupCount = success.last().voteupCount.toString()
                    }
                    onLoadComplete()
                }
            )
        }
    }

    override fun createViewModel(): UserNeedViewModel = viewModels<UserNeedViewModel>().value

    override fun setupViews() {
        setupAdapter()
        onRefresh(mBinding.refreshLayout)
    }

    override fun getRecyclerView(): RecyclerView {
        return mBinding.rvList
    }

    override fun bindAdapter() {
        adapter.register(
            UserNeedBean::class.java,
            AwardBinder(object : AwardBinder.Listener {
                override fun onFollow(id: String, position: Int) {
                    viewModel.followItem("topic", id, position)
                }

                override fun onCollect(id: String, position: Int) {
                    viewModel.collectItem("topic", id, position)
                }

                override fun onSeal(item: UserNeedBean, position: Int) {
                    // With no seal service injected, the safe call skips the action.
                    mCommonSealService?.sendUserNeed(
                        "topic",
                        item,
                        SealCallback(item, this@UserNeedFragment, position)
                    )
                }

            })
        )
    }

    override fun getRefreshLayout(): SmartRefreshLayout {
        return mBinding.refreshLayout
    }

    private fun loadData() {
        // Each type maps to one view model call with a status or page size. Any other type string
        // loads nothing.
        when (this.type) {
            // 悬赏中
            "TYPE_REAWARDING" -> {
                viewModel.loadRewardRecords(isRefresh, "rewarding", before)
            }
            // 已悬赏
            "TYPE_REAWARDED" -> {
                viewModel.loadRewardRecords(isRefresh, "rewarded", before)
            }
            // 全部需求
            "TYPE_ALL" -> {
                viewModel.fetchResource(
                    viewModel.loadAllNeeds(
                        isRefresh = isRefresh,
                        before = before,
                        pageSize = 20
                    )
                )
            }
            // 热门
            "TYPE_HOT" -> {
                // The hot list sends both cursors, since it pages by vote count as well as time.
                viewModel.fetchResource(
                    viewModel.loadHotNeeds(
                        isRefresh = isRefresh,
                        beforeVoteupCount = beforeVoteupCount,
                        before = before,
                        pageSize = 20
                    )
                )
            }
            // 官方悬赏中
            "TYPE_OFFICIAL_REAWARDING" -> {
                viewModel.loadRewardRecordsForUser(isRefresh, "rewarding", before)
            }
            // 官方已悬赏
            "TYPE_OFFICIAL_REAWARDED" -> {
                viewModel.loadRewardRecordsForUser(isRefresh, "rewarded", before)
            }
        }
    }

    override fun onPauseExtra() {
    }

    override fun onResumeExtra() {
    }

    override fun onViewReady() {
    }

    override fun onRestoreState(savedInstanceState: Bundle?) {
    }

    private class SealCallback(
        private val item: UserNeedBean,
        private val fragment: UserNeedFragment,
        private val position: Int
    ) : () -> Unit {

        /**
         * Updates the stored item in place and redraws only the row at the position captured when
         * sealing began.
         */
        override fun invoke() {
            // 更新封存数量
            item.sealDetails.count++
            item.sealDetails.sealed = true

            // 通知适配器更新 UI
            fragment.adapter.notifyItemChanged(position)
        }
    }
}
