/*
 * Shows one bulletin, with its body in a pooled web view at the top and a paged comment list
 * below. loadData asks CircleViewModel for the detail and for a page of comments, and the two
 * observers in initObserver fill the header, start the web load and fill the list. The web
 * container stays hidden until the page calls the "onXmxDetailLoadFinish" bridge with "success".
 * pageParams drives comment paging: an empty value means first page, and onRefresh, retryLoad and
 * showLoading reset it. A blank web page brings up a retry/reload view, and the comment popup adds
 * new comments to the top of the list.
 */
package com.galtelix.xmx.circle.ui.bulletin

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.galtelix.xmx.repository.network.handleResource as fetch
import com.galtelix.xmx.repository.network.dispatch as fetchList
import com.galtelix.xmx.common.ext.getRealPath
import com.galtelix.xmx.common.ext.finishRefreshOrLoadMore
import com.galtelix.xmx.common.ext.hideView
import com.galtelix.xmx.common.ext.showView
import com.galtelix.xmx.common.ext.showPopup
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.core.loadsir.ErrorCallback
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.circle.R
import com.galtelix.xmx.circle.databinding.CircleActivityBulletinDetailBinding
import com.galtelix.xmx.circle.ui.CircleViewModel
import app.base.media.BaseListActivity
import com.galtelix.xmx.common.databinding.CommonLayoutSnackBarWebBlankBinding
import com.galtelix.xmx.common.util.UserAvatarHelper
import com.galtelix.xmx.common.view.editor.popup.XmxCommentPopup
import com.galtelix.xmx.common.web.WebViewPool
import com.galtelix.xmx.common.web.XmxWebView
import com.galtelix.xmx.common.web.client.XmxWebChromeClient as DetailWebChromeClient
import com.galtelix.xmx.common.web.client.XmxWebViewClient as DetailWebViewClient
import com.galtelix.xmx.common.web.registerBridge
import com.galtelix.xmx.repository.entity.common.CommentBean
import com.galtelix.xmx.common.CommentItemBinder
import com.galtelix.xmx.repository.entity.event.XmxCommentPopupImageEvent

/**
 * @Description: 公告详情页
 */
@Route(path = "/circle/activity/bulletin")
class BulletinDetailActivity : BaseListActivity<CircleActivityBulletinDetailBinding, CircleViewModel>() {

    /**
     * Set from the "id" intent extra by the injector in BulletinDetailActivityARouterAutowired,
     * and left empty if the extra is missing; every detail and comment request sends it.
     */
    @Autowired(name = "id")
    @JvmField
    var mDetailId: String = ""

    /**
     * 评论弹窗
     */
    lateinit var mCommentPopup: XmxCommentPopup

    /**
     * Taken from WebViewPool on first access, which happens when initView adds it to the
     * container; that one instance is then used for loading, reloading and the bridge.
     */
    val webView: XmxWebView by lazy { WebViewPool.getInstance().obtain(this, true) }

    /**
     * Built once, on the first blank-page report; both of its buttons remove it again through
     * removeDecorView.
     */
    private val blankView by lazy {
        val activityWebBlankBinding = DataBindingUtil.inflate<CommonLayoutSnackBarWebBlankBinding>(
            layoutInflater, R.layout.common_layout_snack_bar_web_blank, null, false
        )
        activityWebBlankBinding.viewWebBlankRetry.setOnClickListener { onSnackBarRetry(it) }
        activityWebBlankBinding.viewWebBlankReload.setOnClickListener { onSnackBarReload(it) }
        return@lazy activityWebBlankBinding.root
    }

    override fun getLayoutId(): Int = R.layout.circle_activity_bulletin_detail

    override fun getRecyclerView(): RecyclerView = mBinding.rvComment

    override fun getRefreshLayout(): SmartRefreshLayout = mBinding.refreshLayout

    override fun setupRecyclerView() {
        // Every adapter item must be a CommentBean, since this is the only binder registered.
        adapter.register(CommentBean::class.java, CommentItemBinder())
    }

    override fun initListener() {
        mBinding.viewVnBack.setOnClickListener { finish() }
        // Each tap builds a new popup (see showCommentPopup), so mCommentPopup always refers to
        // the latest one.
        mBinding.viewCommentParent.setOnClickListener { showCommentPopup(it) }
    }

    override fun initBundle(bundle: Bundle?) {}

    override fun initView() {
        // loadService is bound to the comment list here, and showNoNetwork and showError put their
        // ErrorCallback on it.
        registerLoadSir(mBinding.layoutNoNetwork)
        bindLoadService(mBinding.rvComment)
        // Height is WRAP_CONTENT so the page grows to its content height instead of filling the
        // screen.
        mBinding.rlWebContainer.addView(
            webView,
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
        )
        webView.setLifecycleOwner(this)
        webView.blankExceptionCallback = object : XmxWebView.BlankExceptionCallback {
            override fun onBlankException() {
                showAnimatedView(blankView)
            }
        }
        webView.setXmxWebViewClient(DetailWebViewClient(webView))
        webView.setXmxWebViewChromeClient(DetailWebChromeClient())
        webView.isNestedScrollingEnabled = false
        // Only the value "success" reveals the content; any other value leaves the container
        // hidden as set by the detail observer. post defers the reveal to a later pass of the UI
        // thread.
        webView.registerBridge("onXmxDetailLoadFinish") { data, function ->
            if (data == "success") {
                webView.onContentLoaded()
                webView.post {
                    mBinding.rlWebContainer.showView()
                    showContent()
                }
            }
        }

    }

    override fun initObserver() {
        // On success the header gets the title and avatar, and the author name only when the
        // username is non-empty; the web container is then hidden until the bridge reports the
        // load finished.
        viewModel.bulletinDetail.observe(this) { resource ->
            resource.fetch(
                onError = {
                    showErrorState()
                },
                onSuccess = { bulletin ->
                    mBinding.tvTitle.text = bulletin.title
                    UserAvatarHelper.bindAvatar(mBinding.ivAuthorVatar, bulletin.user, false)
                    if (bulletin.user != null && bulletin.user?.username.orEmpty().isNotEmpty()) {
                        mBinding.tvAuthorName.text = bulletin.user?.username
                    }
                    mBinding.rlWebContainer.hideView()

                    if (webView == null) {
                        showErrorState()
                    } else {
                        mBinding.tvCommentCount.text = "评论(${bulletin.commentCount})"
                        // Passes the HTML together with the vote resource and votes, so the page
                        // can render its vote content.
                        webView.loadContent(bulletin.htmlContent, bulletin.voteResource, bulletin.votes)
                    }
                }
            )
        }

        // Error and empty only switch to the error page when the list holds nothing yet, so
        // comments already shown stay visible after a failed or empty load-more.
        viewModel.comment.observe(this) { resource ->
            resource.fetchList(
                onError = {
                    if (adapter.items.isNullOrEmpty()) showNoNetwork()
                    mBinding.refreshLayout.finishRefreshOrLoadMore(false)
                },
                onEmpty = {
                    if (adapter.items.isNullOrEmpty()) showNoNetwork()
                    mBinding.refreshLayout.finishRefreshOrLoadMore(noMoreData = true)
                },
                onSuccess = { comments ->
                    if (pageParams == "") adapter.clear()
                    if (comments.isNotEmpty()) {
                        // The first comment's createdAt is passed to updateTimeParams. Because the
                        // empty-pageParams check above runs before this call, an empty value still
                        // marks this page as the first.
                        updateTimeParams(comments.first().createdAt)
                    }
                    adapter.addData(comments)
                    // fewer than a full page (20) means there is nothing more to load
                    mBinding.refreshLayout.finishRefreshOrLoadMore(noMoreData = comments.size < 20)
                    showSuccess()
                }
            )
        }
    }

    /**
     * Resets paging and requests only the detail again; the comment list is not refetched here.
     */
    override fun retryLoad() {
        showLoadingState()
        setPageParams("")
        viewModel.loadBulletinDetail(mDetailId)
    }

    /**
     * Runs after the base loading state, then restarts the comment list at the first page.
     */
    override fun showLoading() {
        super.showLoading()
        setPageParams("")
        viewModel.loadBulletinComments(mDetailId, pageParams)
    }

    override fun initRequest() = loadData()

    /**
     * The two requests are independent, each answered by its own observer. onRefresh clears
     * pageParams first, so the comment list restarts from the top.
     */
    fun loadData() {
        viewModel.loadBulletinDetail(mDetailId)
        viewModel.loadBulletinComments(mDetailId, pageParams)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        setPageParams("")
        loadData()
    }

    /**
     * Keeps the current pageParams, so the next page follows the last value passed to
     * updateTimeParams.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        viewModel.loadBulletinComments(mDetailId, pageParams)
    }

    override fun showNoNetwork() {
        loadService?.showCallback(ErrorCallback::class.java)
    }

    override fun showError() {
        loadService?.showCallback(ErrorCallback::class.java)
    }

    /**
     * Only picker results with RESULT_OK are handled, and only the first selected item is used.
     * Code 17 sets its real path on the current popup and shows a toast if that fails. Code 18
     * posts the path as an XmxCommentPopupImageEvent for subscribers.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            val selectList: List<LocalMedia>? = PictureSelector.obtainMultipleResult(data)
            if (requestCode == 17) {
                try {
                    if (selectList.isNullOrEmpty()) return
                    mCommentPopup.setPhoto(getRealPath(selectList[0]))
                } catch (e: Exception) {
                    ToastUtils.showShort("选择图片发生错误，请稍后重试~")
                }
            } else if (requestCode == 18) {
                if (selectList.isNullOrEmpty()) return
                LiveEventBus.get(XmxCommentPopupImageEvent::class.java)
                    .post(XmxCommentPopupImageEvent(getRealPath(selectList[0])))
            }
        }
    }

    /**
     * 展示评论popup
     */
    private fun showCommentPopup(view: View) {
        // The callback puts the posted comment at position 0 and calls showSuccess, which also
        // replaces an empty or error state with the list.
        mCommentPopup = XmxCommentPopup(this, "bulletin", mDetailId) { item ->
            adapter.addItem(0, item)
            showSuccess()
        }
        mCommentPopup.showPopup()
    }

    override fun createViewModel(): AbsViewModel {
        return viewModels<CircleViewModel>().value
    }

    private fun onSnackBarRetry(view: View) {
        // Retry only dismisses the blank view; nothing is reloaded.
        blankView.removeDecorView()
    }

    /**
     * Reload also refetches the web page, the detail and the comments. The comments use the
     * current pageParams, which are not reset here.
     */
    private fun onSnackBarReload(view: View) {
        blankView.removeDecorView()
        showLoadingState()
        webView.reloadPage()
        loadData()
    }

}
