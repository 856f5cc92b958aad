/*
 * Shows a bottom sheet, 70% of the screen high, that lists the user's comments on one target,
 * posts a new comment from the edit box's send key, and deletes a comment after a confirm dialog.
 * Each action launches a coroutine object on ProdViewModel. Results come back through three
 * observed view-model streams, which initListener routes to the companion handlers. Those handlers
 * update the adapter and the load state. A loading dialog opens before each post or delete and
 * closes in the matching handler.
 */
package com.galtelix.xmx.prod.ui.popup

import com.galtelix.xmx.common.util.ScreenUtil
import com.galtelix.xmx.core.loadsir.NoNetworkCallback
import com.galtelix.xmx.common.util.AppManager
import app.prod.viewmodel.MyCommentsCoroutine
import app.prod.viewmodel.DeleteCommentCoroutine
import app.prod.viewmodel.PostCommentCoroutine
import com.galtelix.xmx.prod.ui.popup.CommentDelegate
import com.galtelix.xmx.prod.databinding.ProdCommentEditBinding
import com.galtelix.xmx.repository.network.handleListResult
import com.galtelix.xmx.repository.network.handleResult
import com.galtelix.xmx.common.ext.showPopup
import com.scwang.smart.refresh.layout.api.RefreshLayout

import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.popup.DefaultPopup
import com.galtelix.xmx.common.base.popup.core.XmxBottomPopup
import com.galtelix.xmx.prod.R
import com.galtelix.xmx.prod.ui.ProdViewModel
import com.galtelix.xmx.repository.entity.common.CommentBean
import com.galtelix.xmx.repository.entity.common.ReturnIdBean
import com.galtelix.xmx.repository.network.Resource

class ProdCommentEditPopup(
    var commentType: String,
    var targetId: String
) : XmxBottomPopup<ProdCommentEditBinding, ProdViewModel>(
    AppManager.getInstance().currentActivity()
) {

    companion object {
        /**
         * An error shows the no-network callback and an empty result shows the empty state. A
         * success replaces the whole adapter list and then shows the content.
         */
        private fun ProdCommentEditPopup.onListResult(resource: Resource<List<CommentBean>>) {
            resource.handleListResult(
                onError = {
                    loadService?.showCallback(NoNetworkCallback::class.java)
                },
                onEmpty = { showEmpty() },
                onSuccess = { commentList ->
                    mAdapter.setNewData(commentList)
                    showSuccess()
                })
        }

        /**
         * The loading dialog is closed before the outcome is checked, so it closes on both failure
         * and success. The new comment is inserted at index 0, so it shows at the top without a
         * reload.
         */
        private fun ProdCommentEditPopup.onPostResult(resource: Resource<CommentBean>) {
            dismissLoading()
            resource.handleResult(
                onError = { ToastUtils.showShort("发表评论失败") },
                onSuccess = { bean ->
                    ToastUtils.showShort("评论成功，请等待审核")
                    mAdapter.addItem(0, bean)
                    showSuccess()
                    mBinding.commentEdit.setText("")
                    mBinding.commentEdit.clearFocus()
                })
        }

        /**
         * Removes the row at the position carried back in the result bean, which is the index
         * passed into DeleteCommentCoroutine. For example, with one row, position 0 is removed,
         * the list becomes empty and the empty state is shown.
         */
        private fun ProdCommentEditPopup.onDeleteResult(resource: Resource<ReturnIdBean>) {
            dismissLoading()
            resource.handleResult(
                onError = { ToastUtils.showShort("删除评论失败") },
                onSuccess = { bean ->
                    ToastUtils.showShort("删除成功")
                    mAdapter.removeItem(bean.position)
                    if (mAdapter.data.isEmpty()) {
                        showEmpty()
                    }
                })
        }
    }

    override fun getLayoutId() = R.layout.prod_popup_prod_comment_edit

    override fun initViewModel(): ProdViewModel = createViewModel(ProdViewModel::class.java)

    override fun initLoadSir() {
        popupInfo.enableDrag = true
        setLoadsir(mBinding.recyclerView)
        // Returning true consumes the send action, and any other action returns false so the
        // editor handles it as usual.
        mBinding.commentEdit.setOnEditorActionListener { v, actionId, event ->
            if (
                actionId == EditorInfo.IME_ACTION_SEND) {
                // Trimming every character up to a space drops spaces and control characters, so
                // input made only of these is refused with a toast and nothing is posted.
                if (mBinding.commentEdit.text.toString().trim { it <= ' ' }.isEmpty()) {
                    ToastUtils.showShort("请您先输入评论！")
                    return@setOnEditorActionListener true
                }
                showLoading("正在发布中...")
                // The same trimmed text is sent, so leading and trailing blanks never reach the
                // request.
                mViewModel.launch(
                    PostCommentCoroutine(
                        mViewModel, commentType, targetId,
                        mBinding.commentEdit.text.toString().trim { it <= ' ' }, null
                    )
                )
                true
            } else false
        }
    }

    override fun initData() {
        // First load of the comment list, whose result arrives through the comments stream.
        mViewModel.launch(MyCommentsCoroutine(mViewModel, commentType, targetId, null))
    }

    override fun initListener() {
        mViewModel.comments.observe(this) { onListResult(it) }
        mViewModel.postCommentResult.observe(this) { onPostResult(it) }
        mViewModel.deleteCommentResult.observe(this) { onDeleteResult(it) }
    }

    override fun getMainRecyclerview(): RecyclerView
        = mBinding.recyclerView
    /**
     * With no refresh layout there is no pull-to-refresh or paging, which is why the refresh
     * callbacks below are empty.
     */
    override fun getRefreshLayout(): SmartRefreshLayout?
        = null

    override fun reload() {
        // The empty state stays on screen until the new list result replaces it.
        showEmpty()
        mViewModel.launch(MyCommentsCoroutine(mViewModel, commentType, targetId, null))
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {}

    override fun onLoadMore(refreshLayout: RefreshLayout) {}

    override fun initRefresh() {}

    override fun refreshData() {
        // The delegate reports each delete with the comment id and its current adapter index.
        mAdapter.register(CommentBean::class.java, CommentDelegate(object :
            CommentDelegate.OnDeleteListener {
            override fun onDelete(id: String, i: Int) {
                DefaultPopup("删除", "确定要删除这条评论吗？",
                    "确定", "取消",
                    { view ->
                        showLoading("正在删除中...")
                        mViewModel.launch(
                            DeleteCommentCoroutine(
                                mViewModel,
                                commentType,
                                id,
                                i,
                                null
                            )
                        )
                        // The confirm popup closes right away, while the loading dialog stays open
                        // until onDeleteResult.
                        view.dismiss()
                    }, { view ->
                        view.dismiss()
                    }).showPopup()
            }
        }))
    }

    override fun getPopupHeight(): Int {
        // For example, a 2000-pixel-high screen gives 1400, truncated toward zero.
        return (ScreenUtil.getScreenHeight() * 0.7).toInt()
    }
}
