/*
 * Shows a bottom popup that lists comments for either a product or a recommended product, paging
 * them through ProdViewModel and drawing them with CommentItemBinder. The constructors fix
 * sourceType, sourceId and sortField. initData, onRefresh and onLoadMore each send those, plus the
 * cursor in mBefore and sortValue, to getProdComments. The page arrives through commentsLiveData
 * in onCommentsLoaded, which appends items, moves the cursor forward and settles the refresh
 * layout. Like taps go from the item binder to the view model, their results appear as toasts, and
 * writing a comment opens ProdCommentEditPopup after a login check.
 */
package com.galtelix.xmx.prod.ui.popup

import androidx.appcompat.app.AppCompatActivity
import com.galtelix.xmx.common.ext.dp
import com.galtelix.xmx.repository.network.handleResource
import com.galtelix.xmx.repository.network.observeResource
import com.galtelix.xmx.common.ext.showPopup
import com.galtelix.xmx.core.loadsir.NoNetworkCallback
import com.galtelix.xmx.base.widget.SpaceItemDecoration as SpacingItemDecoration
import com.galtelix.xmx.common.util.LoginChecker
import com.galtelix.xmx.prod.databinding.ProdCommentBinding
import com.galtelix.xmx.common.CommentItemBinder
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.popup.core.XmxBottomPopup
import com.galtelix.xmx.prod.R
import com.galtelix.xmx.prod.ui.ProdViewModel
import com.galtelix.xmx.repository.entity.common.CommentBean
import com.galtelix.xmx.repository.entity.common.ProdBean
import com.galtelix.xmx.repository.entity.common.ProdRecommendBean
import com.galtelix.xmx.repository.entity.common.ReturnIdBean
import com.galtelix.xmx.repository.network.Resource
import android.view.View

/**
 * The view model is declared as BaseViewModel but created as ProdViewModel in initViewModel, so
 * every use casts mViewModel to ProdViewModel.
 */
class ProdCommentPopup : XmxBottomPopup<ProdCommentBinding, BaseViewModel> {

    /**
     * Set to "prod" or "prodRecommend" by the constructors; it picks both the comment source sent
     * to getProdComments and the like target string used in refreshData.
     */
    var sourceType: String = ""
    var sourceId: String = ""
    /**
     * Copied from the bean's commentSortField; only when it equals "voteupCount" does
     * onCommentsLoaded also fill sortValue.
     */
    var sortField: String = ""

    // Paging cursor used together with mBefore when sorting by vote count
    var sortValue: String = ""

    constructor(activity: AppCompatActivity, prod: ProdBean) : super(activity) {
        sourceType = "prod"
        sourceId = prod.id.toString()
        sortField = prod.commentSortField.toString()
    }

    constructor(activity: AppCompatActivity, prodRecommend: ProdRecommendBean) : super(activity) {
        sourceType = "prodRecommend"
        sourceId = prodRecommend.id
        sortField = prodRecommend.commentSortField.toString()
    }

    override fun getLayoutId(): Int = R.layout.prod_popup_prod_comment

    override fun getRefreshLayout(): SmartRefreshLayout? {
        return (mBinding as ProdCommentBinding).refreshLayout
    }

    override fun getMainRecyclerview(): RecyclerView {
        return (mBinding as ProdCommentBinding).recyclerView
    }

    /**
     * Seventy percent of screen height, truncated by toInt; a 2000 px screen gives 1400 px.
     */
    override fun getPopupHeight(): Int = (com.blankj.utilcode.util.ScreenUtils.getScreenHeight() * 0.7).toInt()

    override fun initViewModel(): BaseViewModel {
        return createViewModel(ProdViewModel::class.java)
    }

    override fun initRefresh() {

    }

    /**
     * Both cursors are cleared and loaded items dropped first, so the first page is fetched again
     * and is not appended after stale rows.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        mBefore = ""
        sortValue = ""
        mDatas.clear()
        (mViewModel as ProdViewModel).getProdComments(sourceType, sourceId, sortField, mBefore, sortValue)
    }

    /**
     * Reuses the cursor left by the last successful page, so it relies on onCommentsLoaded having
     * updated mBefore and sortValue.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        (mViewModel as ProdViewModel).getProdComments(sourceType, sourceId, sortField, mBefore, sortValue)
    }

    override fun initData() {
        (mViewModel as ProdViewModel).getProdComments(sourceType, sourceId, sortField, mBefore, sortValue)
    }

    /**
     * Each result stream is observed with this popup as owner, and each is routed to its own toast
     * or list handler.
     */
    override fun initListener() {
        (mViewModel as ProdViewModel).commentsLiveData.observe(this) { onCommentsLoaded(it) }
        (mViewModel as ProdViewModel).userInfoResult.observe(this, ::onLikeResult)
        (mViewModel as ProdViewModel).userFollowResult.observe(this, ::onCancelLikeResult)
        (mViewModel as ProdViewModel).userCommentLikeResult.observe(this, ::onRecommendLikeResult)
        (mViewModel as ProdViewModel).prodCommentResult.observe(this, ::onRecommendCancelLikeResult)
    }

    override fun initLoadSir() {
        // LoadSir wraps the refresh layout, so the no-network, empty and loading states replace
        // the list area.
        setLoadsir((mBinding as ProdCommentBinding).refreshLayout)
        (mBinding as ProdCommentBinding).recyclerView.addItemDecoration(SpacingItemDecoration(1.dp))
        (mBinding as ProdCommentBinding).writeComment.setOnClickListener { onWriteCommentClick(it) }
    }

    /**
     * Shows the loading state, then follows the same path as a pull-to-refresh.
     */
    override fun reload() {
        showLoading()
        getRefreshLayout()?.let { onRefresh(it) }
    }

    override fun refreshData() {
        // The listener maps sourceType to "prod_comment" or "prodRecommend_comment" and passes the
        // comment id and adapter position along; any other sourceType sends no request.
        mAdapter.register(CommentBean::class.java, CommentItemBinder(object : CommentItemBinder.Listener {
            override fun onLike(commentId: String, position: Int) {
                when (sourceType) {
                    "prod" -> {
                        (mViewModel as ProdViewModel).sendAuthorizedRequest("prod_comment", commentId, position)
                    }

                    "prodRecommend" -> {
                        (mViewModel as ProdViewModel).sendAuthorizedRequest("prodRecommend_comment", commentId, position)
                    }
                }
            }

            // Cancel-like uses the same sourceType mapping but calls likeItem.
            override fun onCancelLike(commentId: String, position: Int) {
                when (sourceType) {
                    "prod" -> {
                        (mViewModel as ProdViewModel).likeItem("prod_comment", commentId, position)
                    }

                    "prodRecommend" -> {
                        (mViewModel as ProdViewModel).likeItem("prodRecommend_comment", commentId, position)
                    }
                }
            }
        }))
    }

    /**
     * On a successful page the cursor comes from the last item's createdAt, and for vote sorting
     * also from its voteupCount.
     */
    private fun onCommentsLoaded(resource: Resource<List<CommentBean>>) {
        // Take sortField "voteupCount" and a 20-item page whose last comment has voteupCount 15:
        // sortValue becomes "15" and load-more stays enabled. A 12-item page updates the cursor
        // the same way but marks no more data.
        resource.handleResource(
            onError = {
                if (mDatas.isNullOrEmpty()) {
                    // The no-network page appears only when nothing is loaded yet; with rows
                    // already shown, an error just ends the refresh and marks load-more as failed,
                    // so the list stays.
                    loadService?.showCallback(NoNetworkCallback::class.java)
                }
                (mBinding as ProdCommentBinding).refreshLayout.finishRefresh()
                (mBinding as ProdCommentBinding).refreshLayout.finishLoadMore(false)
            },
            onEmpty = {
                if (mDatas.isNullOrEmpty()) showEmpty()
                (mBinding as ProdCommentBinding).refreshLayout.finishRefresh()
                (mBinding as ProdCommentBinding).refreshLayout.finishLoadMoreWithNoMoreData()
            },
            onSuccess = { data ->
                mAdapter.addAll(data)
                setBefore(data.last().createdAt)
                if (sortField == "voteupCount") sortValue = data.last().voteupCount.toString()
                // Fewer than a full page of 20 means there is nothing more to load
                if (data.size < 20) {
                    (mBinding as ProdCommentBinding).refreshLayout.finishRefresh()
                    (mBinding as ProdCommentBinding).refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    (mBinding as ProdCommentBinding).refreshLayout.finishRefresh()
                    (mBinding as ProdCommentBinding).refreshLayout.finishLoadMore(true)
                }
                showSuccess()
            }
        )
    }

    /**
     * Wired to userInfoResult in initListener; shows a short success or failure toast.
     */
    private fun onLikeResult(result: Resource<ReturnIdBean>) {
        result.observeResource(
            onError = { ToastUtils.showShort("点赞失败") },
            onSuccess = { ToastUtils.showShort("已点赞") }
        )
    }

    /**
     * Wired to userCommentLikeResult; shows the same toasts as onLikeResult.
     */
    private fun onRecommendLikeResult(result: Resource<ReturnIdBean>) {
        result.observeResource(
            onError = { ToastUtils.showShort("点赞失败") },
            onSuccess = { ToastUtils.showShort("已点赞") }
        )
    }

    /**
     * Wired to prodCommentResult; shows a short toast for cancel success or failure.
     */
    private fun onRecommendCancelLikeResult(result: Resource<ReturnIdBean>) {
        result.observeResource(
            onError = { ToastUtils.showShort("取消点赞失败") },
            onSuccess = { ToastUtils.showShort("已取消点赞") }
        )
    }

    private fun onWriteCommentClick(view: View) {
        // The edit popup opens only when the login check passes, and it gets the same sourceType
        // and sourceId so the new comment targets this item.
        if (LoginChecker.checker.check(mActivity, true)) {
            ProdCommentEditPopup(sourceType, sourceId).showPopup()
        }
    }

    /**
     * Wired to userFollowResult in initListener; shows the same toasts as
     * onRecommendCancelLikeResult.
     */
    private fun onCancelLikeResult(result: Resource<ReturnIdBean>) {
        result.observeResource(
            onError = { ToastUtils.showShort("取消点赞失败") },
            onSuccess = { ToastUtils.showShort("已取消点赞") }
        )
    }

}
