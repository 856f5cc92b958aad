/*
 * Shows a paged list of featured unboxing posts with a circle-group item inserted at the top.
 * Refresh, first load and load-more all call loadAwardedList with pageParams as lastTime, and
 * refresh first resets it to "". When the awarded list succeeds with pageParams empty, the adapter
 * is cleared and a circle-group request is fired. That group's success then arrives through the
 * groups observer and is inserted at index 0.
 */
package com.galtelix.xmx.circle.ui.unboxing

import com.galtelix.xmx.repository.network.handle
import com.galtelix.xmx.repository.network.handleSuccess
import app.base.media.BaseListActivity
import com.galtelix.xmx.circle.databinding.CircleActivityUnboxingAwardedListBinding
import com.galtelix.xmx.circle.ui.unboxing.AwardedGroupItemBinder
import com.galtelix.xmx.circle.ui.unboxing.AwardedItemBinder
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.circle.R
import com.galtelix.xmx.circle.ui.CircleViewModel
import com.galtelix.xmx.repository.entity.CircleGroupBean
import com.galtelix.xmx.repository.entity.UnboxingAwardedBean
import com.galtelix.xmx.repository.network.Resource

@Route(path = "/circle/activity/unboxing/awarded")
class UnboxingAwardedListActivity : BaseListActivity<CircleActivityUnboxingAwardedListBinding, CircleViewModel>() {

    override fun getLayoutId(): Int = R.layout.circle_activity_unboxing_awarded_list

    override fun initBundle(bundle: Bundle?) {}

    override fun createViewModel(): AbsViewModel {
        val circleViewModel: CircleViewModel by viewModels()
        return circleViewModel
    }

    override fun initListener() {
        binding.closeView.setOnClickListener { onCloseClick(it) }
    }

    override fun initView() {
    }

    override fun initObserver() {
        (viewModel as CircleViewModel).groups.observe(this) { onGroupResult(it) }
        (viewModel as CircleViewModel).awardedList.observe(this) { onAwardedListResult(it) }
    }

    /**
     * Maps each bean type to its binder, so the adapter can hold awarded items and the group item
     * in the same list.
     */
    override fun setupRecyclerView() {
        adapter.register(UnboxingAwardedBean::class.java, AwardedItemBinder())
        adapter.register(CircleGroupBean::class.java, AwardedGroupItemBinder())
    }

    override fun initData() {
        // 首屏请求精选列表
        (viewModel as CircleViewModel).loadAwardedList(type = "all", lastTime = pageParams)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // An empty pageParams marks the next response as the first page, which clears old items
        // and re-requests the group.
        setPageParams("")
        (viewModel as CircleViewModel).loadAwardedList(type = "all", lastTime = pageParams)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        (viewModel as CircleViewModel).loadAwardedList(type = "all", lastTime = pageParams)
    }

    override fun getRecyclerView(): RecyclerView = binding.recyclerView

    override fun getRefreshLayout(): SmartRefreshLayout = binding.refreshLayout

    // 导航按钮
    private fun onCloseClick(view: View) {
        finish()
    }

    private fun onGroupResult(resource: Resource<CircleGroupBean>) {
        resource.handleSuccess {
            // Only a successful group result is shown, inserted at position 0 so it sits above the
            // awarded items. A failed group load leaves the list unchanged.
            adapter.addItem(0, it)
        }
    }

    // 结果处理
    private fun onAwardedListResult(resource: Resource<List<UnboxingAwardedBean>>) {
        // With no items on screen, a failure or an empty result becomes a full-page state.
        // Otherwise only the load-more footer is finished, with false marking a failed load.
        resource.handle(
            doOnError = {
                if (adapter.items.isNullOrEmpty()) showErrorState() else binding.refreshLayout.finishLoadMore(false)
            },
            doOnEmpty = {
                if (adapter.items.isNullOrEmpty()) showEmptyState() else binding.refreshLayout.finishLoadMore()
            },
            doOnSuccess = {
                // 首页时加载圈子推荐
                if (pageParams == "") {
                    // Clearing here, on the first page only, keeps load-more pages appending to
                    // what is already shown.
                    adapter.clear()
                    (viewModel as CircleViewModel).loadCircleGroup()
                }
                adapter.addData(it)
                if (it.isNotEmpty()) {
                    // The last item's awardedAt goes to updateTimeParams, and later loads send
                    // pageParams as lastTime. Fewer than 20 items marks the end, so 13 items stop
                    // further loading while 20 allow another page.
                    updateTimeParams(it.last().awardedAt)
                }
                binding.refreshLayout.setNoMoreData(it.size < 20)
                showContent()
            }
        )
    }
}
