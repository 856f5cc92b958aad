/*
 * Shows a user's comments as a paged, pull-to-refresh list, with type and userId filled in through
 * ARouter's Autowired injection. A refresh resets before to empty and calls requestComments, which
 * asks the view model for 20 items; load-more calls it with whatever before currently holds.
 * observeData handles each result from commentsLiveData: it clears the adapter when before is
 * empty, appends items, and sets the refresh layout's refresh, load-more and no-more-data state.
 * It also passes a value from the first item's createdAt to updateLastTime. before is the shared
 * state that ties each request to how its reply is merged.
 */
package com.galtelix.xmx.mine.ui.user.comment

import com.galtelix.xmx.mine.databinding.MineFragmentUserCommentBinding
import com.galtelix.xmx.mine.ui.user.comment.CommentItemFactory
import com.galtelix.xmx.mine.ui.user.comment.CommentPageRequest
import com.galtelix.xmx.base.widget.SpaceItemDecoration
import com.galtelix.xmx.base.ui.list.BaseListFragment
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.common.ext.dp2px
import com.galtelix.xmx.repository.network.handleResource

import android.os.Bundle
import android.view.View

import androidx.fragment.app.viewModels

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.repository.entity.common.UserCommentBean

import androidx.recyclerview.widget.RecyclerView

@Route(path = "/mine/activity/user/comment/fragment")
class UserCommentFragment : BaseListFragment<MineFragmentUserCommentBinding, UserCommentViewModel>() {

    /**
     * 评论区类型
     */
    @Autowired(name = "type")
    @JvmField
    var type: String = ""

    /**
     * 用户id
     */
    @Autowired(name = "userId")
    @JvmField
    var userId: String = ""

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_user_comment
    }

    /**
     * The first page is requested here through the same path as a pull-to-refresh.
     */
    override fun initRefreshLayout() {
        onRefresh(mBinding.refreshLayout)
    }

    override fun initStateLayout() {
        bindStateLayout(mBinding.stateLayout)
    }

    override fun onPreCreate(savedInstanceState: Bundle?) {

    }

    override fun observeData() {
        (viewModel as UserCommentViewModel).commentsLiveData.observe(this) { res ->
            res.handleResource({
                // An empty before marks a reply to a refresh, since onRefresh resets it before
                // requesting, so the old items are dropped.
                if (before == "") {
                    adapter.clearData()
                }
                mBinding.refreshLayout.finishRefresh()
                mBinding.refreshLayout.finishLoadMore(true)
                if (adapter.items.isNullOrEmpty()) {
                    showEmpty()
                } else {
                    mBinding.refreshLayout.finishRefresh(false)
                    mBinding.refreshLayout.finishLoadMore(false)
                }
            }) {
                if (before == "") {
                    adapter.clearData()
                }
                // An empty later page falls to the else branch, adds nothing, and sets
                // no-more-data because 0 is below 20.
                if (it.isEmpty() && adapter.items.isNullOrEmpty()){
                    showEmpty()
                } else {
                    adapter.addData(it)
                    mBinding.refreshLayout.finishRefresh()
                    mBinding.refreshLayout.finishLoadMore(true)
                    // A page shorter than the requested size means there is nothing more to load
                    mBinding.refreshLayout.setNoMoreData(it.size < 20)
                    hideLoading()
                }
                // Only a non-empty page updates this value, so an empty reply leaves it unchanged.
                if (it.isNotEmpty()) {
                    updateLastTime(it.first().createdAt.getBefore())
                }
            }
        }
    }

    override fun createViewModel(): AbsViewModel {
        // The viewModels() delegate scopes the instance to this fragment and creates it on first
        // access.
        val commentViewModel: UserCommentViewModel by viewModels()
        return commentViewModel
    }

    override fun onFirstShow() {

    }

    override fun onEnterHook() {

    }

    override fun onExitHook() {

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        requestComments()
    }

    override fun initRefreshState() {
        // State is reset before the refresh so the new first page starts clean.
        resetState()
        onRefresh(mBinding.refreshLayout)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Clearing before first makes the request send an empty before, and makes observeData
        // treat the reply as a first page.
        updateBefore("")
        requestComments()
    }

    override fun getRecyclerView(): RecyclerView {
        return mBinding.rvList
    }

    override fun initAdapter() {
        // type is read once here, so later assignments to it do not reach the factory.
        adapter.register(UserCommentBean::class.java, CommentItemFactory(type))
    }

    override fun getRefreshLayout(): SmartRefreshLayout {
        return mBinding.refreshLayout
    }

    fun requestComments() {
        val model = viewModel as UserCommentViewModel
        // This 20 must match the threshold in observeData; for example, a 15-item reply marks the
        // list as having no more data.
        model.fetchResource(CommentPageRequest(model, type, before, userId, 20, null))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rvComment = mBinding.rvList
        // Adds a 1dp gap, converted to pixels, between comment rows.
        rvComment.addItemDecoration(SpaceItemDecoration(dp2px(1)))
    }
}
