// The two pages of UserApplyActivity that the first commit lacks (/mine/fragment/apply/trial and
// /mine/fragment/apply/gold/bone): the caller's trial applications (TrialApplyAdapter) and the caller's
// posts that applied for a gold bone (UnboxingAdapter), newest first, 20 a page.
package com.galtelix.xmx.mine.ui.user.apply

import androidx.fragment.app.viewModels
import app.mine.adapter.TrialApplyAdapter
import app.mine.adapter.UnboxingAdapter
import app.ui.click.data.network.ApiServices
import com.alibaba.android.arouter.facade.annotation.Route
import com.galtelix.xmx.base.ui.list.BaseListFragment
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.mine.databinding.MineFragmentBlockBinding
import com.galtelix.xmx.mine.ui.user.UserViewModel
import com.galtelix.xmx.repository.entity.ZeroApplyBean
import com.galtelix.xmx.repository.entity.common.TimeAtBean
import com.galtelix.xmx.repository.entity.common.UnboxingBean
import com.galtelix.xmx.repository.network.awaitResource
import com.galtelix.xmx.repository.network.handleResult
import com.scwang.smart.refresh.layout.api.RefreshLayout

@Route(path = "/mine/fragment/apply/trial")
open class TrialApplyFragment : BaseListFragment<MineFragmentBlockBinding, UserViewModel>() {

    override fun getLayoutId() = R.layout.mine_fragment_block

    override fun createViewModel(): AbsViewModel = viewModels<UserViewModel>().value

    override fun getRefreshLayout() = binding.refreshLayout

    override fun getRecyclerView() = binding.rvList

    override fun initAdapter() {
        adapter.register(Any::class.java, TrialApplyAdapter())
    }

    /** Asks for the page before the cursor and shows it. */
    open fun load() = viewModel.fetchResource {
        viewModel.zeroApplies.postValue(ApiServices.userService.getZeroApplies(before, 20).awaitResource())
    }

    open fun observeList() = viewModel.zeroApplies.observe(this) { res ->
        res.handleResult({ onLoadFinish() }, { show(emptyList<ZeroApplyBean>()) { null } }) { page -> show(page) { it.createdAt } }
    }

    /** The first page replaces the list, a later one is added; the next page starts before its last item. */
    protected fun <T : Any> show(page: List<T>, createdAt: (T) -> TimeAtBean?) {
        if (before == "") items.clear()
        items.addAll(page)
        adapter.notifyDataSetChanged()
        page.lastOrNull()?.let { updateBeforeCursor(createdAt(it)) }
        onLoadFinish()
        binding.refreshLayout.setNoMoreData(page.size < 20)
    }

    override fun initData() {
        observeList()
        onRefresh(binding.refreshLayout)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        before = ""
        load()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        load()
    }
}

@Route(path = "/mine/fragment/apply/gold/bone")
class GoldBoneApplyFragment : TrialApplyFragment() {

    override fun initAdapter() {
        adapter.register(Any::class.java, UnboxingAdapter())
    }

    override fun load() = viewModel.fetchResource {
        viewModel.unboxings.postValue(ApiServices.userService.getGoldBoneApplies(before, 20).awaitResource())
    }

    override fun observeList() = viewModel.unboxings.observe(this) { res ->
        res.handleResult({ onLoadFinish() }, { show(emptyList<UnboxingBean>()) { null } }) { page -> show(page) { it.createdAt } }
    }
}
