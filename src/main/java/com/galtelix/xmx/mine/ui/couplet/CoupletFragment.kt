/*
 * Lists couplets of one type in a refreshable, paged list, where the type comes from the route
 * argument "type". Every load path (first load, refresh, load more and requestData) calls
 * UserViewModel.pageRequest with the type and the lastCreatedAt cursor. observeData is the single
 * consumer of pageResult. It clears the adapter when the cursor is empty, appends each page, stops
 * the refresh and load-more spinners and moves the cursor to the last item's createdAt. It
 * switches to the empty state only when nothing is listed.
 */
package com.galtelix.xmx.mine.ui.couplet

import com.scwang.smart.refresh.layout.api.RefreshLayout
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.galtelix.xmx.base.ui.list.BaseListFragment
import com.galtelix.xmx.base.widget.SpaceItemDecoration
import com.galtelix.xmx.mine.databinding.MineFragmentCoupletBinding
import com.galtelix.xmx.mine.ui.couplet.CoupletItemBinder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galtelix.xmx.common.ext.dp2px
import com.galtelix.xmx.repository.network.handleResult
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.mine.ui.user.UserViewModel
import com.galtelix.xmx.repository.entity.CoupletInfoBean

/**
 *
 * 对联列表
 */
@Route(path = "/mine/fragment/couplet")
class CoupletFragment : BaseListFragment<MineFragmentCoupletBinding, UserViewModel>() {

    override fun getLayoutId(): Int = R.layout.mine_fragment_couplet

    override fun getRecyclerView(): RecyclerView = (mBinding as MineFragmentCoupletBinding).rvList

    override fun getRefreshLayout(): SmartRefreshLayout? = (mBinding as MineFragmentCoupletBinding).refreshLayout

    /**
     * Shows the loading state before the first request, and the observer later replaces it with
     * content or the empty state.
     */
    override fun onFirstLoad() {
        showLoading()
        (mViewModel as UserViewModel).pageRequest(type, lastCreatedAt)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        retryLoad("")
        (mViewModel as UserViewModel).pageRequest(type, lastCreatedAt)
    }

    /**
     * Sends the cursor left by the last successful page, and the observer appends whatever comes
     * back.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        (mViewModel as UserViewModel).pageRequest(type, lastCreatedAt)
    }

    override fun onViewStarted() {
    }

    override fun onViewVisible() {
    }

    override fun onViewHidden() {
    }

    override fun onViewRestored(savedInstanceState: Bundle?) {
    }

    override fun requestData() {
        (mViewModel as UserViewModel).pageRequest(type, lastCreatedAt)
    }

    override fun initAdapter() {
        // The binder also receives the type, so each row can be drawn for this tab's type.
        mAdapter.register(CoupletInfoBean::class.java, CoupletItemBinder(type))
    }

    override fun observeData() {
        (mViewModel as UserViewModel).pageResult.observe(this) { res ->
            // An empty cursor means a fresh load, so the old items go first
            if (lastCreatedAt == "") {
                mAdapter.clear()
            }
            // On success the cursor becomes the last item's createdAt. A page of fewer than 20
            // items is passed to setNoMoreData as true. For example, 20 items keep paging, while 7 items
            // mark the end.
            res.handleResult(onError = {
                (mBinding as MineFragmentCoupletBinding).refreshLayout.finishRefresh(false)
                (mBinding as MineFragmentCoupletBinding).refreshLayout.finishLoadMore(false)
                if (mAdapter.items.isNullOrEmpty()) {
                    // A failed page keeps any items already on screen, and only an empty list
                    // falls back to the empty state.
                    showEmptyState()
                }
            }, onEmpty = {
                (mBinding as MineFragmentCoupletBinding).refreshLayout.finishRefresh()
                (mBinding as MineFragmentCoupletBinding).refreshLayout.finishLoadMore(200, true, true)
                if (mAdapter.items.isNullOrEmpty()) {
                    // An empty response ends loading after a 200 ms delay with no-more-data set,
                    // so load more stops firing.
                    showEmptyState()
                }
            }, onSuccess = {
                (mBinding as MineFragmentCoupletBinding).refreshLayout.finishRefresh()
                (mBinding as MineFragmentCoupletBinding).refreshLayout.finishLoadMore(true)
                if (it.isEmpty() && mAdapter.items.isNullOrEmpty()) {
                    showEmptyState()
                    // Returning here skips addData and the cursor update, so lastCreatedAt keeps
                    // its previous value.
                    return@handleResult
                }
                mAdapter.addData(it)
                (mBinding as MineFragmentCoupletBinding).refreshLayout.setNoMoreData(it.size < 20)
                lastCreatedAt = (it.last() as CoupletInfoBean).createdAt.getBefore()
                showContent()
            })
        }
    }

    /**
     * viewModels() is scoped to this fragment, so each instance of it holds its own UserViewModel
     * and pageResult stream.
     */
    override fun createViewModel(): AbsViewModel {
        return viewModels<UserViewModel>().value
    }
    /**
     * 类型
     */
    @JvmField
    @Autowired(name = "type")
    var type: String = ""


    override fun initRefresh() {
        initRefreshLayout((mBinding as MineFragmentCoupletBinding).refreshLayout)
    }

    /**
     * The 8 dp gap between rows is converted to pixels and added once for each created view, after
     * the base class has set it up.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (mBinding as MineFragmentCoupletBinding).rvList.addItemDecoration(SpaceItemDecoration(dp2px(8)))
    }
}
