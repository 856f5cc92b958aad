/*
 * Shows the user's past product recommendations as a paged list with pull-to-refresh and
 * load-more, backed by getRecommendHistory on an activity-scoped BusinessesRecommendViewModel. The
 * cursor field drives paging: an empty cursor asks for the first page, and each delivered page
 * moves it past its last row. initData, onRefresh, onLoadMore and retryLoad only start requests.
 * All rendering happens in the historyLiveData observer, which clears or appends rows and settles
 * the refresh footer.
 */
package com.galtelix.xmx.mine.ui.recommend

import com.scwang.smart.refresh.layout.api.RefreshLayout
import app.base.media.BaseListActivity
import com.galtelix.xmx.mine.databinding.MineActivityBusinessRecommendHistoryBinding
import com.galtelix.xmx.mine.ui.recommend.RecommendHistoryBinder
import com.galtelix.xmx.repository.network.handleResult

import android.os.Bundle

import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.repository.entity.RecommendHistoryBean

@Route(path = "/mine/activity/businesses/recommend/history")
class BusinessesRecommendHistoryActivity : BaseListActivity<MineActivityBusinessRecommendHistoryBinding, BusinessesRecommendViewModel>() {

    /**
     * Empty means the next response is a first page; otherwise it holds the value derived from the
     * last received row's createdAt.
     */
    private var cursor: String = ""

    //下拉加载
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting first makes the observer clear old rows and re-enable load-more when the new
        // page arrives.
        cursor = ""
        getViewModel<BusinessesRecommendViewModel>().getRecommendHistory(cursor)
    }

    //上滑加载
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Loading more sends the cursor taken from the last row received.
        getViewModel<BusinessesRecommendViewModel>().getRecommendHistory(cursor)
    }

    override fun initBundle(bundle: Bundle?) {

    }

    override fun initView() {
        initDefaultListConfig(mBinding.refreshLayout)
    }

    override fun getLayoutId() = R.layout.mine_activity_business_recommend_history

    override fun createViewModel(): AbsViewModel {
        return viewModels<BusinessesRecommendViewModel>().value
    }

    override fun initListener() {
        mBinding.backButton.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        // The first load uses the empty cursor, so the observer treats it as a fresh page.
        getViewModel<BusinessesRecommendViewModel>().getRecommendHistory(cursor)
    }

    override fun initObserver() {
        getViewModel<BusinessesRecommendViewModel>().historyLiveData.observe(this) {
            // Errors switch to the error view and the loadingStopCallback shows the empty view;
            // rows are only rendered through the success lambda.
            it.handleResult<List<RecommendHistoryBean>>(apiErrorHandler = {
                showErrorState()
            }, loadingStopCallback = {
                showEmptyState()
            }) { list: List<RecommendHistoryBean> ->
                showContent()
                // Checked before the cursor is advanced below, so it tells a first page apart from
                // a later one.
                if (cursor == "") {
                    adapter.clear()
                    mBinding.refreshLayout.setNoMoreData(false)
                }
                adapter.updateListChanged(list)
                // Both the time parameters and the next cursor come from the last row of this
                // page.
                updateTimeParams(list.last().createdAt)
                cursor = list.last().createdAt.getBefore()
                // A full page is 20 rows; e.g. 20 rows keeps load-more open, while 12 rows marks
                // the list as having no more data.
                if (list.size < 20) {
                    //没有更多数据
                    mBinding.refreshLayout.finishRefresh()
                    mBinding.refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    mBinding.refreshLayout.finishRefresh()
                    mBinding.refreshLayout.finishLoadMore(true)
                }
            }
        }
    }

    override fun retryLoad() {
        showLoadingState()
        // Clears the cursor so a retry reloads from the first page.
        cursor = ""
        getViewModel<BusinessesRecommendViewModel>().getRecommendHistory(cursor)
    }

    override fun getRecyclerView(): RecyclerView {
        return mBinding.recyclerView
    }

    override fun getRefreshLayout(): SmartRefreshLayout {
        return mBinding.refreshLayout
    }

    override fun setupRecyclerView() {
        // Each RecommendHistoryBean row is bound by RecommendHistoryBinder.
        adapter.register(RecommendHistoryBean::class.java, RecommendHistoryBinder())
    }
}
