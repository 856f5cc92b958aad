/*
 * Shows a paged list of blocked users, with an unblock action on each row. A refresh resets the
 * paging key and requests the first page, while load-more reuses the current key. Both kinds of
 * result arrive through blockList and go to handleBlockResult, which fills the adapter and settles
 * the refresh layout. Tapping unblock on a row launches an UnblockUserRequest on the view model,
 * and the reportResult observer turns an unblock outcome into a short toast.
 */
package com.galtelix.xmx.mine.ui.settings

import com.galtelix.xmx.base.ui.list.BaseListFragment
import com.galtelix.xmx.base.widget.SpaceItemDecoration
import com.galtelix.xmx.mine.databinding.MineFragmentBlockBinding as FragmentBlockBinding
import com.galtelix.xmx.mine.ui.settings.UnblockUserRequest
import com.galtelix.xmx.mine.ui.settings.BlockItemDelegate
import com.galtelix.xmx.common.ext.dpToPx
import com.galtelix.xmx.repository.network.handleState
import com.galtelix.xmx.repository.network.handleStateWithEmpty

import android.os.Bundle
import android.view.View

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.mine.ui.MineViewModel
import com.galtelix.xmx.repository.entity.BlockBean
import com.galtelix.xmx.repository.entity.common.ReturnIdBean
import com.galtelix.xmx.repository.network.Resource
import com.galtelix.xmx.repository.network.fetch.ApiErrorData

@Route(path = "/mine/fragment/block")
class BlockFragment : BaseListFragment<FragmentBlockBinding, MineViewModel>() {

    /**
     * Injected by ARouter under the key "type". It starts empty and is passed unchanged to every
     * load call.
     */
    @Autowired(name = "type")
    @JvmField
    var type = ""

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_block
    }

    override fun initArguments(bundle: Bundle?) {
    }

    override fun initToolbar() {
    }

    override fun initRefresh() {
        // Starts the first load during init by calling onRefresh directly, so the list fills
        // without a pull gesture.
        onRefresh(binding.refreshLayout)
    }

    override fun observeViewModel() {
        viewModel.reportResult.observe(this) { handleUnblockResult(it) }
        viewModel.blockList.observe(this) { handleBlockResult(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Adds a 1 dp gap between rows once the list view exists.
        binding.rvList.addItemDecoration(SpaceItemDecoration(dpToPx(1)))
    }

    override fun getRecyclerView(): RecyclerView {
        return binding.rvList
    }

    override fun getRefreshLayout(): SmartRefreshLayout? {
        return binding.refreshLayout
    }

    override fun lazyLoad() {
    }

    override fun initListeners() {
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Clearing listKey marks the coming result as a first page, and each result branch checks
        // this to drop the old rows.
        listKey = ""
        viewModel.loadInteractMessages(type, listKey)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Load-more keeps listKey as the previous page left it, so the request continues from that
        // point.
        viewModel.loadInteractMessages(type, listKey)
    }

    override fun createViewModel(): AbsViewModel {
        // The viewModels delegate ties this view model to the fragment's lifetime.
        val viewModel by viewModels<MineViewModel>()
        return viewModel
    }

    override fun initState() {
    }

    override fun initAdapter() {
        adapter.registerDelegate(
            BlockBean::class.java,
            BlockItemDelegate(
                object : BlockItemDelegate.OnUnblockListener {
                    override fun onUnblock(id: String) {
                        val model = viewModel
                        // Each tap launches a new request for that row's id, and the observer on
                        // reportResult shows the outcome.
                        model.launchRequest(UnblockUserRequest(id, model, null))
                    }
                },
            ),
        )
    }

    companion object {

        private val UnblockSuccessHandler = { _: ReturnIdBean -> ToastUtils.showShort("已解除屏蔽") }

        private val UnblockFailureHandler = { _: ApiErrorData ->
            ToastUtils.showShort("解除屏蔽失败")
        }

        /**
         * Declared as an extension on the fragment so the observer can call it. Only the success
         * and error states produce a toast; other states do nothing here.
         */
        @JvmStatic
        fun BlockFragment.handleUnblockResult(resource: Resource<ReturnIdBean>) {
            resource.handleState(
                errorAction = UnblockFailureHandler,
                successAction = UnblockSuccessHandler,
            )
        }

        /**
         * Both spinners are stopped first, so every state ends them. The error and empty branches
         * then mark them as failed only when rows are still on screen.
         */
        @JvmStatic
        fun BlockFragment.handleBlockResult(
            resource: Resource<List<BlockBean>>,
        ) {
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore(true)
            resource.handleStateWithEmpty(
                errorAction = {
                    if (listKey == "") {
                        // On a first page the old rows are removed even on error. An error after a
                        // refresh therefore shows the error view rather than stale rows.
                        adapter.clearData()
                    }
                    if (adapter.dataList.isNullOrEmpty()) {
                        showErrorView() // 显示错误视图
                    } else {
                        // Reached only when earlier pages remain visible, as when a load-more
                        // fails, so the failure is shown on the spinner instead of replacing the
                        // list.
                        binding.refreshLayout.finishRefresh(false)
                        binding.refreshLayout.finishLoadMore(false)
                    }
                },
                emptyAction = {
                    if (listKey == "") {
                        adapter.clearData()
                    }
                    if (adapter.dataList.isNullOrEmpty()) {
                        showEmptyView() // 显示空视图
                    } else {
                        binding.refreshLayout.finishRefresh(false)
                        binding.refreshLayout.finishLoadMore(false)
                    }
                },
                successAction = { data ->
                    if (listKey == "") {
                        adapter.clearData()
                    }
                    if (data.isNotEmpty()) {
                        // listKey was tested before this call, so the first-page check is not
                        // affected by what is saved here. A page of fewer than 20 items, for
                        // example 12, then turns off load-more, while exactly 20 leaves it on.
                        saveLastCreatedAt(data.first().createdAt.getBefore())
                    }
                    adapter.addAll(data)
                    // 不足一页说明没有更多数据
                    binding.refreshLayout.setNoMoreData(data.size < 20)
                    hideLoading()
                },
            )
        }
    }
}
