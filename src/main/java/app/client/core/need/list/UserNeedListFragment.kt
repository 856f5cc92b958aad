/*
 * Shows the caller's own help requests, filtered by searchText, in a list that refreshes and
 * pages. setupViews and pull-to-refresh run onRefresh, which calls resetStatus and then
 * loadMyNeedList. Load-more sends the same call. The needs observer clears the rows when the
 * before cursor is empty, appends the page, moves the cursor and decides whether more pages exist.
 * AwardBinder draws each row and sends follow and collect to the view model with type "topic".
 */
package app.client.core.need.list

import androidx.fragment.app.viewModels
import app.ui.click.binding.userneed.list.UserNeedListBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.galtelix.xmx.R
import com.galtelix.xmx.base.ui.list.BaseListFragment
import com.galtelix.xmx.business.userNeed.UserNeedViewModel
import com.galtelix.xmx.common.provider.CommonSealService
import com.galtelix.xmx.repository.entity.UserNeedBean
import com.scwang.smart.refresh.layout.api.RefreshLayout
import core.app.main.feature.need.binder.AwardBinder
import core.ui.kit.ext.dispatch

/**
 * 我的求助: the caller's own help requests, those holding searchText when it is set (the help-request board's
 * my-needs page, hosted by /common/activity/load/fragment).
 */
@Route(path = "/user/need/fragment/my")
class UserNeedListFragment : BaseListFragment<UserNeedListBinding, UserNeedViewModel>() {

    var searchText = ""

    override fun getLayoutId() = R.layout.user_need_fragment

    override fun createViewModel(): UserNeedViewModel = viewModels<UserNeedViewModel>().value

    override fun getRecyclerView() = mBinding.rvList

    override fun getRefreshLayout() = mBinding.refreshLayout

    /**
     * The first page loads as soon as the views are set up, so searchText must be set before then
     * to filter it.
     */
    override fun setupViews() = onRefresh(mBinding.refreshLayout)

    override fun onRefresh(refreshLayout: RefreshLayout) {
        resetStatus()
        viewModel.loadMyNeedList(searchText, before)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) = viewModel.loadMyNeedList(searchText, before)

    override fun observeViewModel() {
        viewModel.needs.observe(this) { resource ->
            val failed = { mBinding.refreshLayout.finishRefresh(false); mBinding.refreshLayout.finishLoadMore(false) }
            resource.dispatch({ failed() }, { failed() }) { list ->
                if (before == "") adapter.clearItems()
                adapter.addAll(list)
                mBinding.refreshLayout.finishRefresh()
                mBinding.refreshLayout.finishLoadMore(true)
                // Pages are taken as 20 long. A page of 7 ends paging. A full last page of 20
                // costs one more load, which comes back empty and only then ends paging.
                mBinding.refreshLayout.setNoMoreData(list.size < 20)
                if (list.isNotEmpty()) updateBeforeCursor(list.last().createdAt)
            }
        }
    }

    override fun bindAdapter() {
        adapter.register(UserNeedBean::class.java, AwardBinder(object : AwardBinder.Listener {
            override fun onFollow(id: String, position: Int) = viewModel.followItem("topic", id, position)

            override fun onCollect(id: String, position: Int) = viewModel.collectItem("topic", id, position)

            // If the route gives no service, the nullable cast leaves nothing to call. On success
            // the row's seal count goes up by one, the row is marked sealed, and only that
            // position is redrawn.
            override fun onSeal(item: UserNeedBean, position: Int) {
                (ARouter.getInstance().build("/circle/service/common/seal").navigation() as CommonSealService?)
                    ?.sendUserNeed("topic", item) { item.sealDetails.count++; item.sealDetails.sealed = true; adapter.notifyItemChanged(position) }
            }
        }))
    }
}
