/*
 * Shows the detail page of one home activity flow item: its HTML body in a pooled web view above a
 * paged comment list, with like, follow, comment, vote and exempt-bill actions. initView attaches
 * the web view and registers the handlers the page can call. initData and refreshAll send the
 * detail request and a comment page through the view model, and the observers in initObserver fill
 * the header, floor banners and list from the returned LiveData results. Paging rests on the
 * mBefore cursor: it is reset with updateBefore("") before any fresh load and moved on from the
 * last comment's createdAt. A vote result is answered through the JsCallback saved when the page
 * reported the vote click.
 */
package com.galtelix.xmx.home.ui.detail

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.galtelix.xmx.core.loadsir.ErrorCallback
import com.galtelix.xmx.common.util.ActivityStackManager
import com.galtelix.xmx.common.databinding.CommonLayoutSnackBarWebBlankBinding
import com.galtelix.xmx.common.base.BaseRefreshActivity
import com.galtelix.xmx.common.util.AvatarLoader
import com.galtelix.xmx.common.util.LoginChecker
import com.galtelix.xmx.common.util.UserManager
import com.galtelix.xmx.common.web.WebViewPool
import com.galtelix.xmx.common.web.client.DefaultWebChromeClient
import com.galtelix.xmx.common.web.client.DefaultWebViewClient
import com.galtelix.xmx.home.databinding.HomeActivityFlowDetailBinding
import com.galtelix.xmx.home.ui.detail.DefaultFloorListBlock
import com.galtelix.xmx.home.ui.detail.ExemptBillListBlock
import com.galtelix.xmx.home.ui.detail.FilteredCommentsBlock
import com.galtelix.xmx.home.ui.detail.FlowDetailBlock
import com.galtelix.xmx.home.ui.detail.FollowBlock
import com.galtelix.xmx.home.ui.detail.KoiFloorListBlock
import com.galtelix.xmx.home.ui.detail.SecondaryFilteredCommentsBlock
import com.galtelix.xmx.home.ui.detail.TertiaryFilteredCommentsBlock
import com.galtelix.xmx.home.ui.detail.UnfollowBlock
import com.galtelix.xmx.common.CommentItemBinder
import com.blankj.utilcode.util.ToastUtils
import com.galtelix.xmx.home.ui.detail.filePath
import com.galtelix.xmx.repository.network.finishLoad
import com.galtelix.xmx.common.ext.gone
import com.galtelix.xmx.repository.network.handleResult
import com.galtelix.xmx.common.ext.navigateTo
import com.galtelix.xmx.repository.network.parseResult
import com.galtelix.xmx.common.ext.setLikeState
import com.galtelix.xmx.common.ext.showPopup
import com.galtelix.xmx.common.ext.visible
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.galtelix.xmx.common.web.page.JsCallback
import com.galtelix.xmx.home.ui.detail.lazyFast
import com.luck.picture.lib.PictureSelector
import com.galtelix.xmx.home.ui.detail.OutlineHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.common.base.popup.DefaultBottomPopup
import com.galtelix.xmx.common.provider.CommonSealService
import com.galtelix.xmx.common.provider.ExemptBillService
import com.galtelix.xmx.common.view.SwitchButton
import com.galtelix.xmx.common.view.editor.popup.XmxCommentPopup
import com.galtelix.xmx.common.web.XmxWebView
import com.galtelix.xmx.home.R
import com.galtelix.xmx.home.ui.HomeViewModel
import com.galtelix.xmx.repository.entity.TextBannerData
import com.galtelix.xmx.repository.entity.common.CommentBean
import com.galtelix.xmx.repository.entity.common.UserBean
import com.galtelix.xmx.repository.entity.common.UserInfoBean
import com.galtelix.xmx.repository.entity.event.XmxCommentPopupImageEvent
import com.galtelix.xmx.repository.entity.event.circle.ExemptBillEvent
import com.galtelix.xmx.repository.entity.flow.HomeFlowBean

/**
 * 首页活动流详情页
 */
@Route(path = "/home/activity/flow/detail")
class HomeFlowActivity : BaseRefreshActivity<HomeActivityFlowDetailBinding, HomeViewModel>() {

    /**
     * The web view is taken from WebViewPool on first access rather than built per screen, and
     * getWebView casts it to XmxWebView, so every web call in this class goes to that one
     * instance.
     */
    val webViewLazy = lazyFast {
        WebViewPool.getInstance().obtain(
            this,
            true
        )
    }

    // 网页加载空白时弹出的提示条
    val blankViewLazy = lazyFast {
        // Inflated with a null parent and attachToRoot false, so the root is a detached view that
        // showSnackBar can host; it is built only when the first blank-page callback reads the
        // lazy value.
        val blankBinding = DataBindingUtil.inflate<CommonLayoutSnackBarWebBlankBinding>(
            layoutInflater,
            R.layout.common_layout_snack_bar_web_blank,
            null,
            false
        )
        blankBinding.tvClose.setOnClickListener {
            dismissSnackBar(blankBinding.root)
        }
        blankBinding.tvRetry.setOnClickListener {
            dismissSnackBar(blankBinding.root)
            showLoadingPage()
            getWebView().reloadPage()
            // Clearing the cursor before initData makes loadComments fetch the first page again
            // instead of continuing after the last loaded comment.
            updateBefore("")
            initData()
        }
        blankBinding.root
    }

    /**
     * Set once the loaded detail has activityType "koiFloor"; the detail observer then redraws the
     * list and asks for the koi floor list.
     */
    var isKoiFloor = false
    /**
     * Latest detail from detailResult; the like, follow and exempt-bill handlers read their state
     * from it and do nothing or fall back while it is null.
     */
    var flowBean: HomeFlowBean? = null
    /**
     * Assigned only when llInput is clicked; the picture result for request code 17 calls it, and
     * reading it before assignment throws inside the try block there, which shows the error toast.
     */
    lateinit var commentPopup: XmxCommentPopup
    /**
     * Taken from allCommentCount and shown as 评论(n); it is not changed when comments are added or
     * removed here.
     */
    var commentCount: Int = 0
    /**
     * Each filter switch sets only its own flag, and loadCommentPage checks them in order primary,
     * secondary, tertiary, so with several on the first one wins.
     */
    var isFilterOn = false
    var isSecondaryFilterOn = false
    var isTertiaryFilterOn = false
    /**
     * Set when activityType is "exemptBill" or "default", together with showing the matching floor
     * layout.
     */
    var isExemptBillMode = false
    var isDefaultMode = false
    /**
     * Filled by the userInfo observer; applyExemptBill compares its bone counts with the activity
     * price and asks for it again while it is null.
     */
    var userInfo: UserInfoBean? = null

    /**
     * Filled from the detail's author as objectId when that is non-empty, else _id; the follow
     * button refuses with a toast while it is empty.
     */
    var authorUserId: String = ""
    var activityType: String = ""
    /**
     * voteId and selectedOptionIds come from the clickVote payload and are passed to
     * mViewModel.vote.
     */
    var voteId: String = ""
    var selectedOptionIds: JSONArray? = null

    /**
     * Callback of the pending vote; the votes observer answers it once with the result JSON and
     * then clears it, while a failed vote leaves it in place.
     */
    var voteCallback: JsCallback? = null

    /**
     * Reused two-element buffer that getLocationInWindow fills with the tapped view's x and y.
     */
    val commentLocation = IntArray(2)

    /**
     * These three fields are filled by HomeFlowActivity$$ARouter$$Autowired.inject: both services
     * by route path and detailId from the intent extra "id"; the services may be null, so every
     * call on them uses ?.
     */
    @JvmField
    @Autowired(name = "/circle/service/apply/exempt/bill")
    var exemptBillService: ExemptBillService? = null

    @JvmField
    @Autowired(name = "/circle/service/common/seal")
    var sealService: CommonSealService? = null

    /**
     * Stays empty when no "id" extra arrives, in which case initView shows a toast and closes the
     * page.
     */
    @JvmField
    @Autowired(name = "id")
    var detailId: String = ""

    /**
     * Left empty because the only argument, detailId, arrives through injection.
     */
    override fun onInitBundle(bundle: Bundle?) {
    }

    override fun getLayoutId() = R.layout.home_activity_flow_detail

    override fun createViewModel(): AbsViewModel {
        // by viewModels() scopes the HomeViewModel to this activity's ViewModelStore, so it
        // outlives configuration changes.
        val viewModel: HomeViewModel by viewModels()
        return viewModel
    }

    override fun initView() {
        bindRefreshLayout(mBinding.refreshLayout)
        bindRecyclerView(mBinding.recyclerView)
        // The refresh layout and recycler view are bound first, so they are set even on this early
        // exit.
        if (detailId == "") {
            ToastUtils.showShort("获取详情失败！")
            finish()
            return
        }
        // Full width with wrap-content height, so the web view's height follows the loaded HTML
        // inside webContainer.
        mBinding.webContainer.addView(
            getWebView(),
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
        )
        getWebView().setLifecycleOwner(this)
        // When the web view reports a blank page, the detached bar from blankViewLazy is shown
        // with its close and retry buttons.
        getWebView().setOnBlankExceptionCallback(object : XmxWebView.OnBlankExceptionCallback {
            override fun onBlankException() {
                this@HomeFlowActivity.showSnackBar(blankViewLazy.value)
            }
        })
        getWebView().setXmxWebViewClient(DefaultWebViewClient(getWebView()))
        getWebView().setXmxWebViewChromeClient(DefaultWebChromeClient())
        getWebView().isNestedScrollingEnabled = false
        // 注册供网页调用的方法
        getWebView().registerHandler(
            "onXmxDetailLoadFinish"
        ) { s, callBack -> onJsDetailLoaded(s, callBack) }
        // The page reports its load state through onXmxDetailLoadFinish (see onJsDetailLoaded) and
        // votes through clickVote (see onVoteClick); getVoteInfo answers at once with
        // {"version":1}.
        getWebView().registerHandler("clickVote") { s, jsCallback -> onVoteClick(s, jsCallback) }
        getWebView().registerHandler("getVoteInfo") { _, jsCallback ->
            val jsonObject = JSONObject()
            jsonObject["version"] = 1
            jsCallback?.onCallBack(jsonObject.toJSONString())
        }
    }

    /**
     * Sends the detail request and the comment request side by side; this path always uses the
     * unfiltered loadComments, whereas refreshAll goes through loadCommentPage and its filter
     * flags.
     */
    override fun initData() {
        val model = mViewModel
        model.launchRequest(FlowDetailBlock(detailId, model, null))
        mViewModel.loadComments(detailId, mBefore)
    }

    /**
     * Error and empty states both map to ErrorCallback, so they look the same on screen.
     */
    override fun showErrorPage() {
        val service = mLoadService
        service?.showCallback(ErrorCallback::class.java)
    }

    override fun showEmptyPage() {
        val service = mLoadService
        service?.showCallback(ErrorCallback::class.java)
    }

    override fun getRecyclerView(): RecyclerView? {
        return mBinding.recyclerView
    }

    override fun getRefreshLayout(): SmartRefreshLayout? {
        return mBinding.refreshLayout
    }

    /**
     * Shows the loading state, then reloads detail and comments through refreshAll.
     */
    override fun onReload() {
        showLoadingPage()
        refreshAll()
    }

    /**
     * Clears cursor, list and adapter before loadCommentPage, so the new first page replaces the
     * old rows; unlike refreshAll, the detail is not requested again.
     */
    override fun refreshList() {
        super.refreshList()
        updateBefore("")
        mList.clear()
        mAdapter.clearData()
        loadCommentPage()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshAll()
    }

    // 重新加载详情和评论
    fun refreshAll() {
        // The cursor must be reset before loadCommentPage, which passes mBefore along; an empty
        // cursor also makes the commentListResult observer drop old rows.
        updateBefore("")
        mList.clear()
        mAdapter.clearData()
        val model = mViewModel
        model.launchRequest(FlowDetailBlock(detailId, model, null))
        loadCommentPage()
    }

    /**
     * Uses the mBefore left by the last page, so the next page continues after the last comment
     * under the same filter choice.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadCommentPage()
    }

    private fun loadCommentPage() {
        val model = mViewModel
        // Only the first true flag is used: with the primary and tertiary filters both on, only
        // FilteredCommentsBlock is sent; with none on, the plain loadComments runs.
        when {
            isFilterOn -> model.launchRequest(FilteredCommentsBlock(detailId, mBefore, model, null))
            isSecondaryFilterOn -> model.launchRequest(SecondaryFilteredCommentsBlock(detailId, mBefore, model, null))
            isTertiaryFilterOn -> model.launchRequest(TertiaryFilteredCommentsBlock(detailId, mBefore, model, null))
            else -> mViewModel.loadComments(detailId, mBefore)
        }
    }

    /**
     * Rows of type CommentBean are drawn by CommentItemBinder; its callbacks pass an adapter
     * position that is used as an index into mList.
     */
    override fun registerItemBinders() {
        mAdapter.register(
            CommentBean::class.java,
            CommentItemBinder(
                object : CommentItemBinder.Listener {
                    override fun onMoreClick(position: Int) {
                        // The cast requires the row at this position to be a CommentBean;
                        // homeActivityId is set so the popup actions carry the parent activity id.
                        val comment = mList[position] as CommentBean
                        comment.homeActivityId = detailId
                        // The first lambda handles a posted reply and the second a deletion; the
                        // popup is shown on whichever activity is on top of the stack.
                        DefaultBottomPopup.newCommentPopup(
                            ActivityStackManager.getInstance().topActivity(),
                            "home_activity_comment",
                            comment,
                            { reply ->
                                if (comment.replyBeans.isNullOrEmpty()) {
                                    // A null or empty reply list is replaced by a fresh ArrayList,
                                    // so the add(0, …) below always has a mutable list.
                                    comment.replyBeans = ArrayList()
                                }
                                // The author is filled from the local UserManager so the new reply
                                // shows the current user without a reload.
                                reply.user = UserBean(
                                    _id = UserManager.getUserId(),
                                    username = UserManager.getUsername(),
                                    avatar = UserManager.getAvatar()
                                )
                                // Inserting at index 0 puts the newest reply first;
                                // notifyItemChanged with the comment as payload redraws only that
                                // row.
                                comment.replyBeans.add(0, reply)
                                updateEmptyView()
                                mAdapter.notifyItemChanged(position, comment)
                            },
                            { _ ->
                                mList.removeAt(position)
                                // The whole list is redrawn because every row after the removed
                                // one moves up one position.
                                mAdapter.notifyDataSetChanged()
                            }
                        ).showPopup()
                    }

                    // Opens the comment page with the comment id, the type "home_activity_comment"
                    // and this activity's id in the bundle.
                    override fun onCommentClick(id: String) {
                        val bundle = Bundle()
                        bundle.putString("id", id)
                        bundle.putString("type", "home_activity_comment")
                        bundle.putString("homeActivityId", detailId)
                        this@HomeFlowActivity.navigateTo("/circle/activity/comment", bundle)
                    }

                    override fun onSealClick(position: Int, view: View) {
                        // The position is written into commentLocation before the login check, so
                        // it is updated even when the user is not logged in.
                        view.getLocationInWindow(commentLocation)
                        if (LoginChecker.checkLogin(
                                this@HomeFlowActivity,
                                true
                            )
                        ) {
                            val comment = mList[position] as CommentBean
                            // When the seal service calls back, the comment's sealDetails are
                            // updated through OutlineHelper if present and only that row is
                            // redrawn.
                            sealService?.seal("home_activity_comment", comment) {
                                val sealDetails = comment.sealDetails
                                if (sealDetails != null) {
                                    OutlineHelper.updateSeal(sealDetails, 1, true)
                                }
                                mAdapter.notifyItemChanged(position, comment)
                            }
                        }
                    }
                }
            )
        )
    }

    override fun initListener() {
        // The tap only sends like or unlike according to isLike; the count and icon change later
        // in the homeActivityResult and cancelHugLiveData observers, and nothing happens before
        // the detail has loaded.
        mBinding.tvLikeCount.setOnClickListener {
            flowBean?.let { item ->
                if (item.isLike) {
                    mViewModel.unlike(
                        "home_activity",
                        item.id
                    )
                } else {
                    mViewModel.like(
                        "home_activity",
                        item.id
                    )
                }
            }
        }

        mBinding.ivBack.setOnClickListener {
            finish()
        }

        mBinding.llInput.setOnClickListener {
            // A new popup is built and stored on each click, so a picture result for request code
            // 17 goes to the latest one; a posted comment is inserted at the top with the local
            // user as author.
            commentPopup = XmxCommentPopup(this, "home_flow", detailId) { item ->
                item.user = UserBean(
                    _id = UserManager.getUserId(),
                    username = UserManager.getUsername(),
                    avatar = UserManager.getAvatar()
                )
                mAdapter.insertItem(0, item)
            }
            commentPopup.showPopup()
        }

        mBinding.tvFollow.setOnClickListener {
            if (LoginChecker.checkLogin(
                    this,
                    true
                )
            ) {
                UserManager.getLoginUser()
                // authorUserId is only set by the detail observer, so following is refused until
                // the detail has loaded with an author.
                if (TextUtils.isEmpty(authorUserId)) {
                    ToastUtils.showShort("获取作者信息失败~")
                    return@setOnClickListener
                }
                // The choice between unfollow and follow comes from flowBean's isFollow; the
                // button text and style change in the followResult and unfollowResult observers.
                if (flowBean?.isFollow == true) {
                    val model = mViewModel
                    model.launchRequest(UnfollowBlock(authorUserId, model, null))
                } else {
                    val model = mViewModel
                    model.launchRequest(FollowBlock(authorUserId, model, null))
                }
            }
        }

        // Each switch resets the cursor and asks for the first page under its own filter, while
        // switching one off loads plain comments whatever the other flags hold; the adapter is not
        // cleared here.
        mBinding.switchFilter.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: SwitchButton, isChecked: Boolean) {
                if (isChecked) {
                    updateBefore("")
                    isFilterOn = true
                    val model = mViewModel
                    model.launchRequest(FilteredCommentsBlock(detailId, mBefore, model, null))
                } else {
                    updateBefore("")
                    isFilterOn = false
                    mViewModel.loadComments(detailId, mBefore)
                }
            }
        })
        mBinding.switchSecondaryFilter.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: SwitchButton, isChecked: Boolean) {
                if (isChecked) {
                    updateBefore("")
                    isSecondaryFilterOn = true
                    val model = mViewModel
                    model.launchRequest(SecondaryFilteredCommentsBlock(detailId, mBefore, model, null))
                } else {
                    updateBefore("")
                    isSecondaryFilterOn = false
                    mViewModel.loadComments(detailId, mBefore)
                }
            }
        })
        mBinding.switchTertiaryFilter.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: SwitchButton, isChecked: Boolean) {
                if (isChecked) {
                    updateBefore("")
                    isTertiaryFilterOn = true
                    val model = mViewModel
                    model.launchRequest(TertiaryFilteredCommentsBlock(detailId, mBefore, model, null))
                } else {
                    updateBefore("")
                    isTertiaryFilterOn = false
                    mViewModel.loadComments(detailId, mBefore)
                }
            }
        })
    }

    override fun initObserver() {
        // Type "show" starts the exempt-bill flow, and "refresh_home_flow" starts autoRefresh on
        // the refresh layout.
        LiveEventBus.get(ExemptBillEvent::class.java)
            .observe(this) { event ->
                if (event.type == "show") {
                    applyExemptBill()
                } else if (event.type == "refresh_home_flow") {
                    mBinding.refreshLayout.autoRefresh()
                }
            }
        // A failure shows the server message or a default toast; a success is sent to the page as
        // Gson JSON only while a vote callback is pending, and is silent otherwise.
        mViewModel.votes.observe(this) { res ->
            res.handleResult({ data ->
                ToastUtils.showShort(data?.message ?: "砍价失败！")
            }, {}) { bean ->
                this.voteCallback?.let {
                    it.onCallBack(Gson().toJson(bean))
                    ToastUtils.showShort("砍价成功")
                    this.voteCallback = null
                }
            }
        }
        // On success the local follow state and the button are set back to the unfollowed text,
        // color and background; followResult below does the reverse.
        mViewModel.unfollowResult.observe(this) { res ->
            res.handleResult({
                ToastUtils.showShort("取消关注失败~")
            }, {}) {
                ToastUtils.showShort("取消关注成功~")
                flowBean?.isFollow = false
                mBinding.tvFollow.text = "关注"
                mBinding.tvFollow.setTextColor(
                    resources.getColor(
                        R.color.white
                    )
                )
                mBinding.tvFollow.background =
                    resources.getDrawable(R.drawable.bg_eb_round5_all)
            }
        }
        mViewModel.followResult.observe(this) { res ->
            res.handleResult({
                ToastUtils.showShort("关注失败~")
            }, {}) {
                ToastUtils.showShort("关注成功~")
                flowBean?.isFollow = true
                mBinding.tvFollow.text = "已关注"
                mBinding.tvFollow.setTextColor(
                    resources.getColor(
                        R.color.text_color_followed
                    )
                )
                mBinding.tvFollow.background =
                    resources.getDrawable(R.drawable.bg_e9_round4_all)
            }
        }
        // The like count is changed locally rather than fetched again, for example 5 becomes 6
        // here and goes back to 5 on a later unlike.
        mViewModel.homeActivityResult.observe(this) { res ->
            res.handleResult({}, {}) {
                flowBean?.let { it.isLike = true; it.likeCount += 1; mBinding.tvLikeCount.setText(it.likeCount.toString()) }
                mBinding.ivLike.setLikeState(true)
            }
        }
        mViewModel.cancelHugLiveData.observe(this) { res ->
            res.handleResult({}, {}) {
                flowBean?.let { it.isLike = false; it.likeCount -= 1; mBinding.tvLikeCount.setText(it.likeCount.toString()) }
                mBinding.ivLike.setLikeState(false)
            }
        }
        // Both refresh and load-more are finished first, whichever started the request; on error
        // or empty data the error page appears only when the adapter holds no rows.
        mViewModel.commentListResult.observe(this) { res ->
            mBinding.refreshLayout.finishRefresh()
            mBinding.refreshLayout.finishLoadMore(true)
            res.handleResult({
                if (mAdapter.items.isNullOrEmpty())
                    showErrorPage()
                mBinding.refreshLayout.finishLoad(false)
            }, {
                if (mAdapter.items.isNullOrEmpty())
                    showErrorPage()
                mBinding.refreshLayout.finishLoad(noMoreData = true)
            }) { list ->
                if (mBefore == "") {
                    // An empty cursor means this is a first page, so the old rows are dropped
                    // before the new ones are added.
                    mAdapter.clearData()
                }
                // 以最后一条评论的时间作为下一页的游标
                if (list.isNotEmpty()) {
                    // With an empty list the cursor stays as it was.
                    setBeforeCursor(list.last().createdAt)
                }
                mAdapter.addData(list)
                // Pages are treated as full at 20 items: a page of 12 marks no more data, while a
                // page of 20 leaves load-more enabled.
                mBinding.refreshLayout.finishLoad(noMoreData = list.size < 20)
                updateEmptyView()
            }
        }

        // Failure and empty results both go to showLoadFailed; on success the header, follow
        // button, like state, floor banners and web body are filled from the bean.
        mViewModel.detailResult.observe(this) { res ->
            mBinding.refreshLayout.finishRefresh()
            res.handleResult({
                showLoadFailed()
            }, {
                showLoadFailed()
            }) { bean ->
                flowBean = bean
                commentCount = bean.allCommentCount
                val isExemptBillType = "exemptBill" == bean.activityType
                // For exempt-bill items the user info is fetched for a logged-in user, and when a
                // config exists the input bar's click is rebound to applyExemptBill in place of
                // the comment popup.
                if (isExemptBillType) {
                    if (LoginChecker.checkLogin(
                            this@HomeFlowActivity,
                            false
                        )
                    ) {
                        mViewModel.getUserInfo()
                    }
                    if (flowBean?.activityConfig != null) {
                        mBinding.etComment.hint = "填写申请理由"
                        mBinding.llInput.setOnClickListener {
                            applyExemptBill()
                        }
                    }
                }
                if (bean.user != null) {
                    // objectId is preferred over _id whenever it is non-empty.
                    authorUserId =
                        if (bean.user.objectId.isNullOrEmpty().not()) bean.user.objectId else bean.user._id
                    AvatarLoader.load(
                        mBinding.ivAvatar,
                        bean.user,
                        false
                    )
                    mBinding.tvUsername.setText(bean.user.username)
                }
                mBinding.tvCommentCount.setText("评论($commentCount)")
                mBinding.tvTitle.setText(bean.title)
                // Only the followed style is set here; otherwise the button keeps the style it
                // already has.
                if (bean.isFollow) {
                    mBinding.tvFollow.setText("已关注")
                    mBinding.tvFollow.setTextColor(resources.getColor(R.color.text_color_followed))
                    mBinding.tvFollow.background =
                        resources.getDrawable(R.drawable.bg_e9_round4_all)
                }
                mBinding.tvLikeCount.setText(bean.likeCount.toString())
                mBinding.ivLike.setLikeState(bean.isLike)
                // A koi floor item shows its layout, redraws the list and asks for the koi floor
                // list with an empty cursor.
                if (bean.activityType != null && "koiFloor".equals(bean.activityType)) {
                    isKoiFloor = true
                    mBinding.layoutKoiFloor.setVisibility(View.VISIBLE)
                }
                if (isKoiFloor) {
                    mAdapter.notifyDataSetChanged()
                }
                if (isKoiFloor) {
                    val model = mViewModel
                    model.launchRequest(KoiFloorListBlock(detailId, "", model, null))
                }
                // Only "exemptBill" and "default" lead to a floor layout and list request; any
                // other non-empty type is just stored in activityType.
                if (bean.activityType != null && !"".equals(bean.activityType)) {
                    activityType = bean.activityType
                    if (activityType == "exemptBill") {
                        isExemptBillMode = true
                        mBinding.layoutExemptBill.setVisibility(View.VISIBLE)
                        val model = mViewModel
                        // Like the koi list, these floor requests use an empty cursor.
                        model.launchRequest(ExemptBillListBlock(detailId, "", model, null))
                    } else if (activityType == "default") {
                        isDefaultMode = true
                        mBinding.layoutDefaultFloor.setVisibility(View.VISIBLE)
                        val model = mViewModel
                        model.launchRequest(DefaultFloorListBlock(detailId, "", model, null))
                    }
                }
                // Without HTML the web view is hidden and the page shown at once; with HTML,
                // success waits until the page reports "success" through onJsDetailLoaded.
                if (bean.htmlContent.isNullOrEmpty()) {
                    getWebView().gone()
                    showPageSuccess()
                } else {
                    getWebView().visible()
                    getWebView().loadContent(bean.htmlContent, bean.voteResource, bean.votes)
                }
            }
        }

        // The user info is only stored here; applyExemptBill reads it on its next call.
        mViewModel.userInfo.observe(this) { res ->
            res.parseResult {
                userInfo = it
            }
        }

        // The koi, exempt-bill and default floor results all fill tvKoiBanner, so the latest
        // result wins; each line's award is awardBean when present, else awardContent, and an
        // empty list leaves the banner as it is.
        mViewModel.koiFloorResult.observe(this) { res ->
            res.handleResult({}, {}) { list ->
                if (list.size > 0) {
                    val list1 = ArrayList<TextBannerData>()
                    for (i in 0 until list.size) {
                        val bean = list[i]
                        val bannerData = TextBannerData()
                        bannerData.user = bean.user
                        bannerData.award = if (bean.awardBean == null) bean.awardContent else bean.awardBean
                        list1.add(bannerData)
                    }
                    mBinding.tvKoiBanner.visible()
                    mBinding.tvKoiBanner.setDatas(list1)
                }
            }
        }

        mViewModel.exemptBillResult.observe(this) { res ->
            res.handleResult({}, {}) { list ->
                if (list.size > 0) {
                    val list1 = ArrayList<TextBannerData>()
                    for (i in 0 until list.size) {
                        val bean = list[i]
                        val bannerData = TextBannerData()
                        bannerData.user = bean.user
                        bannerData.award = if (bean.awardBean == null) bean.awardContent else bean.awardBean
                        // Unlike the other two floor lists, these lines are marked with the
                        // exemptBill activity type.
                        bannerData.activityType = "exemptBill"
                        list1.add(bannerData)
                    }
                    mBinding.tvKoiBanner.visible()
                    mBinding.tvKoiBanner.setDatas(list1)
                }
            }
        }

        mViewModel.defaultFloorResult.observe(this) { res ->
            res.handleResult({}, {}) { list ->
                if (list.size > 0) {
                    val list1 = ArrayList<TextBannerData>()
                    for (i in 0 until list.size) {
                        val bean = list[i]
                        val bannerData = TextBannerData()
                        bannerData.user = bean.user
                        bannerData.award = if (bean.awardBean == null) bean.awardContent else bean.awardBean
                        list1.add(bannerData)
                    }
                    mBinding.tvKoiBanner.visible()
                    mBinding.tvKoiBanner.setDatas(list1)
                }
            }
        }
    }

    /**
     * A null payload is ignored; the ids and callback are saved before the login check, so without
     * a login no vote is sent but the callback stays pending.
     */
    fun onVoteClick(res: String?, cb: JsCallback?) {
        if (res != null) {
            var jsonObject = JSON.parseObject(res)
            voteId = jsonObject!!.getString("voteId")
            selectedOptionIds = jsonObject!!.getJSONArray("optionIds")
            voteCallback = cb
            if (LoginChecker.checkLogin(this, true)) {
                mViewModel.vote(voteId, selectedOptionIds!!)
            }
        }
    }

    // 申请免单：校验登录、用户信息以及骨头数量
    fun applyExemptBill() {
        // Returns without a loaded detail or activity config; when user info is missing it starts
        // a fetch and shows a toast, and the user must tap again after the info arrives.
        val bean = flowBean ?: return
        val activityConfig = bean.activityConfig ?: return
        if (!LoginChecker.checkLogin(this, true)) {
            return
        }
        var lackCount = 0
        if (userInfo == null) {
            ToastUtils.showShort("正在查询是否具备免费申测资格...")
            mViewModel.getUserInfo()
            return
        }
        if (bean.activityConfig == null) {
            exemptBillService?.applyExemptBill(bean)
            return
        }
        try {
            // For example, a price of 10 "bone" with boneCount 7 gives lackCount 3 and
            // showInsufficient(3); any other currency type leaves enough true and applies
            // directly, and an exception while checking also applies directly.
            val currencyType = activityConfig.currencyType
            val currencyCount = activityConfig.currencyCount
            var enough = true
            if (currencyType == "bone") {
                if (userInfo!!.boneCount < currencyCount) {
                    enough = false
                }
            } else if (currencyType == "goldBone") {
                if (userInfo!!.goldBoneCount < currencyCount) {
                    enough = false
                }
            }
            if (enough) {
                exemptBillService?.applyExemptBill(bean)
            } else {
                if (currencyType == "bone") {
                    lackCount = currencyCount - userInfo!!.boneCount
                } else if (currencyType == "goldBone") {
                    lackCount = currencyCount - userInfo!!.goldBoneCount
                }
                exemptBillService?.showInsufficient(lackCount)
            }
        } catch (e: Exception) {
            exemptBillService?.applyExemptBill(bean)
        }
    }

    /**
     * The lazy value is cast on each call, so the pool must hand back an XmxWebView.
     */
    fun getWebView() = webViewLazy.value as XmxWebView

    /**
     * Only the exact string "success" marks the content loaded; showPageSuccess is posted so it
     * runs on the UI thread after the web view's queued work.
     */
    fun onJsDetailLoaded(res: String?, callback: JsCallback?) {
        if ("success".equals(res)) {
            getWebView().onContentLoaded()
            getWebView().post {
                showPageSuccess()
            }
        }
    }

    /**
     * Only RESULT_OK is handled; request code 17 passes the first picked file's path to
     * commentPopup, and request code 18 posts it as XmxCommentPopupImageEvent to whoever listens.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // 图片选择结果回调
            val selectList = PictureSelector.obtainMultipleResult(data)
            when (requestCode) {
                17 -> {
                    try {
                        if (selectList == null || selectList.isEmpty()) {
                            return
                        }
                        commentPopup.setPhoto(selectList[0].filePath())
                    } catch (e: Exception) {
                        ToastUtils.showShort("选择图片发生错误，请稍后重试~")
                    }
                    return
                }
                18 -> {
                    if (selectList == null || selectList.isEmpty()) {
                        return
                    }
                    LiveEventBus.get(XmxCommentPopupImageEvent::class.java)
                        .post(
                            XmxCommentPopupImageEvent(
                                selectList[0].filePath()
                            )
                        )
                    return
                }
            }
        }
    }
}
