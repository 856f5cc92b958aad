/*
 * Shows the user's own tree hole topics in a paged list with pull-to-refresh and load-more. Every
 * load calls loadMyTopicsBefore with pageParams as the cursor. Results come back through
 * topicListState, observed in initObserver, and handleTopicsResource adds them to the adapter,
 * sets the paging state and passes the last item's createdAt to updateTimeParams. Request and like
 * taps on list items go to the view model, and their results come back through separate observers
 * that show a toast on failure.
 */
package com.galtelix.xmx.business.treehole

import com.scwang.smart.refresh.layout.api.RefreshLayout

import com.galtelix.xmx.repository.network.handleResource
import app.base.media.BaseListActivity
import com.galtelix.xmx.business.treehole.adapter.TreeHoleAdapterDelegate
import com.galtelix.xmx.business.treehole.databinding.TreeHoleActivityMyBinding as UserNeedMainBinding

import android.os.Bundle
import android.view.View

import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.repository.entity.common.ReturnIdBean
import com.galtelix.xmx.repository.entity.common.TopicBean
import com.galtelix.xmx.repository.network.Resource

@Route(path = "/tree/hole/activity/my")
class MyTreeHoleActivity : BaseListActivity<UserNeedMainBinding, TreeHoleViewModel>() {

    override fun initView() = registerLoadSir(contentBinding.refreshLayout)

    override fun initBundle(bundle: Bundle?) {}

    override fun createViewModel(): AbsViewModel = viewModels<TreeHoleViewModel>().value

    override fun initListener() {
        contentBinding.backView.setOnClickListener { onBackClicked(it) }
    }

    override fun initData() {
        // First load uses whatever pageParams holds at start.
        treeHoleViewModel.loadMyTopicsBefore(pageParams)
    }

    override fun initObserver() {
        treeHoleViewModel.topicListState.observe(this) { handleTopicsResource(it) }
        treeHoleViewModel.topicResult.observe(this) { handleActionResource(it) }
        treeHoleViewModel.homeActivityLikeResult.observe(this) { handleActionResource(it) }
        treeHoleViewModel.userNeedDeleteResult.observe(this) { handleReturnIdResource(it) }
    }

    // 下拉刷新，重置分页
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // An empty cursor marks a fresh first page: the success handler clears the adapter only
        // when pageParams is empty, so refreshed topics replace the old list instead of being
        // appended.
        updatePageParams("")
        treeHoleViewModel.loadMyTopicsBefore(pageParams)
    }

    // 上拉加载更多
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // pageParams is left unchanged here; the cursor only moves when a successful load passes
        // the last item's createdAt to updateTimeParams.
        treeHoleViewModel.loadMyTopicsBefore(pageParams)
    }

    override fun getLayoutId() = R.layout.tree_hole_activity_my

    // 返回用于显示数据列表的 RecyclerView
    override fun getRecyclerView(): RecyclerView = contentBinding.recyclerView

    // 返回 SmartRefreshLayout，用于处理下拉刷新和上拉加载更多
    override fun getRefreshLayout(): SmartRefreshLayout = contentBinding.refreshLayout

    // 为 TopicBean 注册列表项代理
    override fun setupRecyclerView() {
        // Each callback passes the tapped item's id and adapter position, with the fixed type
        // "treehole", to the view model.
        adapter.register(
            TopicBean::class.java,
            TreeHoleAdapterDelegate(
                object : TreeHoleAdapterDelegate.OnItemActionListener {
                    override fun onRequestClick(id: String, position: Int) {
                        treeHoleViewModel.sendAuthorizedRequest("treehole", id, position)
                    }

                    override fun onLikeClick(id: String, position: Int) {
                        treeHoleViewModel.likeItem("treehole", id, position)
                    }
                }
            )
        )
    }

    // 工具私有属性
    private val treeHoleViewModel get() = getViewModel() as TreeHoleViewModel
    /**
     * The as-cast runs on every access and throws ClassCastException if the binding is of another
     * type.
     */
    private val contentBinding get() = getBinding() as UserNeedMainBinding

    /**
     * 处理话题列表的 Resource 状态
     * @param it Resource<List<TopicBean>> 来源于 ViewModel 的状态
     */
    private fun handleTopicsResource(it: Resource<List<TopicBean>>) {
        it.handleResource(
            // 加载失败
            {
                // Both finish calls run because one handler serves refresh and load-more; the
                // error view appears only when no items are shown, so a failed load-more keeps the
                // current list.
                contentBinding.refreshLayout.finishRefresh(false)
                contentBinding.refreshLayout.finishLoadMore(false)
                if (adapter.items.isNullOrEmpty()) showErrorState()
            },
            // 加载成功但数据为空
            {
                contentBinding.refreshLayout.finishRefresh(false)
                contentBinding.refreshLayout.finishLoadMore(false)
                // An empty load-more keeps the shown items; only an empty first load shows the
                // empty state.
                if (adapter.items.isNullOrEmpty()) showEmptyState()
            },
            // 加载成功且有数据
            {
                if (pageParams == "") adapter.clearData()
                adapter.addData(it)
                contentBinding.refreshLayout.finishRefresh()
                contentBinding.refreshLayout.finishLoadMore(true)
                // A short page ends paging: 15 items sets no-more-data, while exactly 20 leaves
                // load-more on.
                contentBinding.refreshLayout.setNoMoreData(it.size < 20)
                // The guard keeps last() from throwing on an empty list.
                if (it.isNotEmpty())
                    updateTimeParams(it.last().createdAt)
                showContent()
            }
        )
    }

    private fun handleReturnIdResource(it: Resource<ReturnIdBean>) {
        it.handleResource(
            // 加载失败
            {
                // Failure and empty data show the same toast; success leaves the screen unchanged.
                ToastUtils.showShort("拥抱失败~")
            },
            // 加载成功但数据为空
            {
                ToastUtils.showShort("拥抱失败~")
            },
            // 加载成功且有数据
            {

            }
        )
    }

    /**
     * 处理动作的 Resource 状态
     * @param it Resource<ReturnIdBean> 来源于 ViewModel 的状态
     */
    private fun handleActionResource(it: Resource<ReturnIdBean>) {
        // Used for both topicResult and homeActivityLikeResult, so a failed request and a failed
        // like show the same toast.
        it.handleResource(
            // 加载失败
            {
                ToastUtils.showShort("拥抱失败~")
            },
            // 加载成功但数据为空
            {
                ToastUtils.showShort("拥抱失败~")
            },
            // 加载成功且有数据
            {

            }
        )
    }

    private fun onBackClicked(v: View?) {
        finish()
    }

}
