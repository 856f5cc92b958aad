/*
 * Shows booths in a paged list built on BaseListFragment, with CircleViewModel doing the loading.
 * initViews asks for the page after the cursor before, and the boothList observer appends each
 * answered page and moves the cursor to that page's last createdAt. Refresh runs resetStatus and
 * then initViews, while load more runs initViews alone, so it continues from the stored cursor. An
 * empty before marks a first page, whose answer clears the old rows first.
 */
package com.galtelix.xmx.circle.ui.booth

import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.galtelix.xmx.base.ui.list.BaseListFragment
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.circle.R
import com.galtelix.xmx.circle.databinding.CircleFragmentTopicListBinding
import com.galtelix.xmx.circle.ui.CircleViewModel
import com.galtelix.xmx.common.binder.booth.BoothBinder
import com.galtelix.xmx.common.ext.navigate
import com.galtelix.xmx.repository.entity.common.BoothBean
import com.galtelix.xmx.repository.network.handleResource
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * 闲置: the booths, newest first, that LoadFragmentActivity opens at /circle/fragment/booth (no class of the
 * first commit stands under this route); a booth opens its detail, /circle/activity/booth. Its publish entry
 * (tvPublish) opens the booth editor, /circle/activity/booth/publish; back in view, the list loads again.
 */
@Route(path = "/circle/fragment/booth")
class BoothListFragment : BaseListFragment<CircleFragmentTopicListBinding, CircleViewModel>() {

    override fun getLayoutId(): Int = R.layout.circle_fragment_topic_list

    /**
     * viewModels is a lazy delegate; reading value here creates or fetches the fragment-scoped
     * CircleViewModel at once.
     */
    override fun newViewModel(): AbsViewModel = viewModels<CircleViewModel>().value

    override fun getRecyclerView(): RecyclerView = binding.rvContent

    override fun getRefreshLayout(): SmartRefreshLayout = binding.refreshLayout

    override fun initItemBinders() {
        adapter.register(BoothBean::class.java, BoothBinder(null))
    }

    override fun initViews() {
        viewModel.loadBooths(before)
    }

    override fun initListener() {
        binding.tvPublish.isVisible = true
        binding.tvPublish.setOnClickListener { navigate(it.context, "/circle/activity/booth/publish") }
    }

    override fun onRefreshData() = onRefresh(binding.refreshLayout)

    override fun initObservers() {
        viewModel.boothList.observe(this) { res ->
            onListLoaded()
            // With rows already shown, an error or failure leaves them in place; only an empty
            // list switches to the error or empty view.
            res.handleResource(onError = { if (datas.isEmpty()) showError() }, onFailure = { if (datas.isEmpty()) showEmpty() }) { booths ->
                if (before == "") datas.clear()
                adapter.addAll(booths)
                updateCursor(booths.last().createdAt)
                // A page of fewer than 20 ends paging: 20 booths keep load more on, while 7 turn
                // it off.
                binding.refreshLayout.setNoMoreData(booths.size < 20)
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        resetStatus()
        initViews()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) = initViews()
}
