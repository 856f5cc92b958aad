/*
 * Shows a paged list of either users or tags, and lets each row follow or unfollow its target.
 * loadList picks the request from mType and passes the current before cursor. The view model
 * publishes the results through userInfo3 or tags, which handleUserResult and handleTagResult
 * consume. Each handler clears the adapter on a first page, appends the rows, moves the cursor to
 * the last row's createdAt, and marks the end when a page holds fewer than 20 rows. Failed follow
 * and unfollow calls are reported through the companion's toast handlers.
 */
package com.galtelix.xmx.mine.ui.fanorfollow

import com.galtelix.xmx.repository.network.handleResource
import com.galtelix.xmx.mine.ui.fanorfollow.TagBinder
import com.galtelix.xmx.mine.ui.fanorfollow.UserBinder
import com.galtelix.xmx.mine.databinding.MineFragmentOwnFollowedBinding
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.base.ui.list.BaseListFragment
import com.galtelix.xmx.common.util.UserSession
import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.mine.ui.MineViewModel
import com.galtelix.xmx.repository.entity.common.TagBean
import com.galtelix.xmx.repository.entity.common.UserInfoBean
import com.galtelix.xmx.repository.network.Resource
import com.galtelix.xmx.repository.network.fetch.ApiErrorData

@Route(path = "/mine/fragment/own/fan/or/follow")
class FollowCommonFragment : BaseListFragment<MineFragmentOwnFollowedBinding, MineViewModel>() {

    /**
     * The router injects this from the "type" argument. Only the exact value "FOLLOW_USER" selects
     * the user request in loadList; any other value loads the follow page.
     */
    @Autowired(name = "type")
    @JvmField
    var mType: String = ""

    override fun initView() {
        initStatusView(binding.emptyView)
    }

    override fun initData() {
        loadList()
    }

    override fun initListeners() {
    }

    override fun observeData() {
        viewModel.apply {
            userInfo3.observe(
                this@FollowCommonFragment,
                Observer(this@FollowCommonFragment::handleUserResult),
            )
            tags.observe(this@FollowCommonFragment, Observer(this@FollowCommonFragment::handleTagResult))
            // The failure observers live in the companion and read no fragment state; each hands a
            // toast callback to handleResource.
            cancelFollowResult.observe(this@FollowCommonFragment, Observer(FollowCommonFragment.Companion::onCancelFollowFailed))
            followResult.observe(this@FollowCommonFragment, Observer(FollowCommonFragment.Companion::onFollowFailed))
        }

    }

    override fun getLayoutId() = R.layout.mine_fragment_own_followed

    override fun createViewModel(): MineViewModel {
        return viewModels<MineViewModel>().value
    }

    override fun handleArguments(bundle: Bundle?) {
    }

    override fun onVisible() {
    }

    override fun onInvisible() {
    }

    /**
     * Shows the loading state again, then repeats the request with the unchanged cursor, so a
     * failed page is retried from where it stopped.
     */
    override fun onRetry() {
        showLoading()
        loadList()
    }

    private fun handleUserResult(userInfoBean: Resource<List<UserInfoBean>>) {
        // One observer serves both pull-to-refresh and paging, so both indicators are stopped on
        // every result, whatever its outcome.
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore(true)
        // An empty cursor means this page starts the list, so old rows are cleared; otherwise the
        // rows are appended. A 20-row page keeps load-more open, while a 7-row page sets no more
        // data. createdAt is nullable here, so a null timestamp hands null to updateBefore.
        userInfoBean.handleResource(onError = {
            onLoadError()
        }, onComplete = {
            onLoadFinish()
        }, onSuccess = {
            if (before == "") {
                adapter.clearItems()
            }
            adapter.addItems(it)
            if (it.isNotEmpty()) updateBefore(it.last().createdAt?.getBefore())
            binding.refreshLayout.setNoMoreData(it.size < 20)
            onLoadSuccess()
        })
    }

    /**
     * Follows the same flow as handleUserResult, but reads createdAt on tags without a null check.
     */
    private fun handleTagResult(tagList: Resource<List<TagBean>>) {
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore(true)
        tagList.handleResource(onError = {
            onLoadError()

        }, onComplete = {
            onLoadFinish()
        }, onSuccess = {
            if (before == "") {
                adapter.clearItems()
            }
            adapter.addItems(it)
            if (it.isNotEmpty()) updateBefore(it.last().createdAt.getBefore())
            binding.refreshLayout.setNoMoreData(it.size < 20)
            onLoadSuccess()
        })

    }

    /**
     * Stateless singleton callbacks, so the companion functions can be passed as method references
     * in observeData.
     */
    object CancelFollowFailure : (ApiErrorData) -> Unit {
        override fun invoke(it: ApiErrorData) {
            ToastUtils.showShort("取消关注失败！")
        }
    }

    object FollowFailure : (ApiErrorData) -> Unit {
        override fun invoke(it: ApiErrorData) {
            ToastUtils.showShort("关注失败！")
        }
    }

    companion object {
        fun onCancelFollowFailed(failedResource: Resource<*>) = failedResource.handleResource(CancelFollowFailure)

        fun onFollowFailed(failedResource: Resource<*>) = failedResource.handleResource(FollowFailure)
    }

    override fun getRecyclerView(): RecyclerView = binding.rvContent

    override fun registerBinders() {
        // Users and tags share one adapter, and the class of each item decides which binder draws
        // it.
        adapter.register(UserInfoBean::class.java, UserBinder(
            object : UserBinder.Listener {
                override fun onFollow(userId: String) {
                    viewModel.fetchResource(viewModel.followUser(userId))
                }

                override fun onUnfollow(userId: String) {
                    viewModel.fetchResource(viewModel.cancelFollowUser(userId))
                }
            }))
        adapter.register(TagBean::class.java, TagBinder(
            object : TagBinder.Listener {
                override fun onFollow(tagItemType: String, tagItemId: String) {
                    viewModel.fetchResource(viewModel.followItem(tagItemType, tagItemId))
                }

                override fun onUnfollow(tagItemType: String, tagItemId: String) {
                    viewModel.fetchResource(viewModel.unfollowItem(tagItemId))
                }
            }))
    }

    override fun getRefreshLayout(): SmartRefreshLayout = binding.refreshLayout


    // Pages are requested by the creation time of the last loaded item.
    private fun loadList() {
        // Both branches page by the before cursor. The user branch scopes the request to the
        // signed-in user's id, while the other asks for 20 items, the same threshold the handlers
        // use to detect the end.
        if (mType == "FOLLOW_USER") {
            viewModel.loadFanList(UserSession.currentUserId(), before = before)
        } else {
            viewModel.fetchResource(viewModel.loadFollowPage(before, 20))
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resets the list state with an empty value before loading; the handlers clear old rows
        // only when before is empty, so a refresh replaces rows instead of appending them.
        resetList("")
        loadList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Reuses the cursor set by the last successful page, so each load-more asks for the items
        // after the last loaded createdAt.
        loadList()
    }
}
