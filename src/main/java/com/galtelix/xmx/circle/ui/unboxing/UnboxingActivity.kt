/*
 * Shows one unboxing post, whose id arrives through routing, as a detail screen: HTML body in a
 * pooled web view, optional video and product card, seal and like and follow controls, related
 * recommendations and a paged comment list. initData asks the view model for the detail and the
 * recommendations; the detail result stores unboxingBean, registers the comment row binder, starts
 * the comment paging and binds every header view. Comment pages come back through commentListData
 * and are appended, moving the time cursor (and for hot sort the vote-count cursor). Most click
 * handlers return early until unboxingBean is set, and like, follow, seal and wish results update
 * the local bean and views without reloading the detail.
 */
package com.galtelix.xmx.circle.ui.unboxing

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtelix.xmx.common.ext.compatPath
import com.galtelix.xmx.common.ext.dp2px
import com.galtelix.xmx.common.ext.dp2px as dp2pxFloat
import com.galtelix.xmx.common.ext.finishLoad
import com.galtelix.xmx.common.ext.gone
import com.galtelix.xmx.repository.network.handleResource
import com.galtelix.xmx.repository.network.handleResource as handleResourceLite
import com.galtelix.xmx.common.ext.hasText
import com.galtelix.xmx.common.ext.navigate
import com.galtelix.xmx.common.ext.navigate as navigateWithBundle
import com.galtelix.xmx.common.ext.setLikeState
import com.galtelix.xmx.common.ext.setTimeText
import com.galtelix.xmx.common.ext.showPopup
import com.galtelix.xmx.common.ext.visible
import com.galtelix.xmx.circle.databinding.CircleActivityUnboxingDetailBinding
import com.galtelix.xmx.common.AboutRecommendBinder
import com.galtelix.xmx.circle.ui.popup.SealUserItemBinder as SealUserBinder
import app.circle.unboxing.UnboxingCommentItem as UnboxingCommentBinder
import com.galtelix.xmx.ui.adapter.ItemAdapter
import com.galtelix.xmx.base.widget.SpaceItemDecoration as LinearDividerDecoration
import com.blankj.utilcode.util.ScreenUtils as DisplayHelper
import app.base.media.BaseListActivity
import com.galtelix.xmx.common.databinding.CommonLayoutSnackBarWebBlankBinding
import com.galtelix.xmx.common.util.AvatarLoader
import com.galtelix.xmx.common.util.LoginChecker
import com.galtelix.xmx.common.util.ShareHelper
import com.galtelix.xmx.common.util.UserSession
import com.galtelix.xmx.util.web.WebLauncher
import com.galtelix.xmx.common.web.WebViewPool
import com.galtelix.xmx.common.web.client.DefaultWebChromeClient
import com.galtelix.xmx.common.web.client.DefaultWebViewClient
import com.galtelix.xmx.core.UrlConfig
import com.galtelix.xmx.core.loadsir.EmptyCallback
import com.galtelix.xmx.common.ext.loadImage
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.PictureSelector
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.enums.PopupPosition
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.circle.R
import com.galtelix.xmx.circle.ui.CircleViewModel
import com.galtelix.xmx.circle.ui.popup.CircleDrawerPopup
import com.galtelix.xmx.circle.ui.popup.ExemptBillBadPopup
import com.galtelix.xmx.circle.ui.popup.ExemptBillCommentPopup
import com.galtelix.xmx.circle.ui.popup.MoreActionPopup
import com.galtelix.xmx.circle.ui.popup.SealPopup
import com.galtelix.xmx.circle.ui.popup.SortPopup
import com.galtelix.xmx.common.popup.DefaultAwardDialog
import com.galtelix.xmx.common.view.SwitchButton
import com.galtelix.xmx.common.view.editor.popup.XmxCommentPopup
import com.galtelix.xmx.common.web.XmxWebView
import com.galtelix.xmx.repository.entity.TextBannerData
import com.galtelix.xmx.repository.entity.common.AboutRecommendBean
import com.galtelix.xmx.repository.entity.common.CommentBean
import com.galtelix.xmx.repository.entity.common.ReturnIdBean
import com.galtelix.xmx.repository.entity.common.UnboxingBean
import com.galtelix.xmx.repository.entity.common.UserBean
import com.galtelix.xmx.repository.entity.common.UserInfoBean
import com.galtelix.xmx.repository.entity.common.VotesBean
import com.galtelix.xmx.repository.entity.event.XmxCommentPopupImageEvent
import com.galtelix.xmx.repository.entity.event.circle.ExemptBillEvent
import com.galtelix.xmx.repository.entity.event.circle.UpdateRefreshEvent
import com.galtelix.xmx.repository.network.Resource
import com.galtelix.xmx.repository.network.fetch.ApiErrorData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Route(path = "/circle/activity/unboxing")
class UnboxingActivity : BaseListActivity<CircleActivityUnboxingDetailBinding, CircleViewModel>() {
    /**
     * Taken from the shared WebViewPool on first access, which happens in initView when it is
     * added to rlWebContainer; the page talks back through the handlers registered there.
     */
    val webView: XmxWebView by lazy { WebViewPool.getInstance().obtain(this, true) }

    /**
     * Set only by the award switch: "koiFloor" for koi-floor posts, otherwise the post's
     * activityType, and null when the switch is off. Only the time-sorted request sends it.
     */
    var activityTypeFilter: String? = null // 当前活动类型筛选
    var exemptBillPopup: ExemptBillCommentPopup? = null
    //触发直接展开申测入囗
    @JvmField
    @Autowired(name = "showExemptBill")
    var mAutoShowExemptBill = false
    //网页投票的回调
    var voteCallback: CallBackFunction? = null
    /**
     * Second paging cursor for hot sort: the voteupCount of the last comment received, as text. An
     * empty string makes the next hot request start from the top.
     */
    var beforeVoteupCount = ""
    /**
     * loadComments sends no request for any value other than 1 or 2.
     */
    var sortType = 1 // 1时间，2热度
    /**
     * Backs rvRecommend; onCommentsResult replaces its contents with each recommendation result.
     */
    var recommendData = mutableListOf<Any>()
    var recommendAdapter = ItemAdapter(recommendData)
    /**
     * Assigned only in onCommentPopupClick. If a picture result for request 17 arrives before any
     * comment popup was opened, reading it throws and the surrounding catch shows the error toast.
     */
    lateinit var mCommentPopup: XmxCommentPopup
    /**
     * Backs the horizontal rvUsers row of users who sealed the post, filled from
     * sealDetails.users.
     */
    var userData = mutableListOf<Any>()
    var userAdapter = ItemAdapter(userData)
    /**
     * Both come from the page's clickVote message and are sent as-is to viewModel.vote.
     */
    var optionIds: JSONArray? = null
    var voteId: String = ""
    var sealLocation: IntArray? = IntArray(2)
    /**
     * expandAnimator turns the sort arrow from 0 to 180 degrees when the sort popup opens,
     * collapseAnimator from 180 to 360 when it closes, so after a full cycle the arrow is back at
     * its starting look.
     */
    var expandAnimator: ObjectAnimator? = null
    var collapseAnimator: ObjectAnimator? = null
    /**
     * Handed to SortPopup so it can show which order is active.
     */
    var sortKey = "timeSort"
    /**
     * Filled by onUserInfoResult; showExemptBillPopup needs it to compare the user's bone balances
     * with the application cost.
     */
    var userInfo: UserInfoBean? = null
    /**
     * Null until the first detail result arrives; every click handler that reads it checks for
     * null first.
     */
    var unboxingBean: UnboxingBean? = null
    @JvmField
    @Autowired(name = "id")
    var id = ""

    override fun createViewModel(): AbsViewModel {
        // The viewModels delegate keeps one CircleViewModel for this activity across configuration
        // changes.
        val model: CircleViewModel by viewModels()
        return model
    }

    override fun initBundle(bundle: Bundle?) {
    }

    override fun getLayoutId() = R.layout.circle_activity_unboxing_detail

    override fun getRefreshLayout(): SmartRefreshLayout = mBinding.refreshLayout

    override fun getRecyclerView(): RecyclerView = mBinding.rvComment

    /**
     * Both paging cursors are reset, so either sort mode restarts at its first page. The detail is
     * reloaded, and its result reloads the comments.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        setCursor("")
        beforeVoteupCount = ""
        items.clear()
        viewModel.getDetail("unboxing", id)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Continues from the cursors left by the last page, so sortType and the filter decide
        // which list grows.
        loadComments()
    }

    override fun retryLoad() {
        // Unlike onRefresh, this also shows the loading state and asks for the recommendations
        // again.
        showLoading()
        setCursor("")
        beforeVoteupCount = ""
        items.clear()
        viewModel.getDetail("unboxing", id)
        viewModel.getAboutRecommend(id)
    }

    fun refreshData() {
        // Only the cursor is reset here; beforeVoteupCount keeps its value.
        setCursor("")
        loadComments()
    }

    fun showEmptyView() {
        loadService?.showCallback(EmptyCallback::class.java)
    }

    override fun showErrorState() {
        // Load errors show the same empty callback as an empty comment list.
        loadService?.showCallback(EmptyCallback::class.java)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks are ignored. Request codes pick the receiver: 17 the comment popup, 18
        // any listener of XmxCommentPopupImageEvent, 20 the exempt-bill popup; only the first
        // selected picture is used.
        if (resultCode == Activity.RESULT_OK) {
            val selectResult = PictureSelector.obtainMultipleResult(data)
            when (requestCode) {
                17 -> {
                    try {
                        if (selectResult != null && selectResult.isNotEmpty()) {
                            mCommentPopup.setPhoto(selectResult[0].compatPath())
                        }
                    } catch (e: java.lang.Exception) {
                        ToastUtils.showShort("选择图片发生错误，请稍后重试~")
                    }
                }
                18 -> {
                    if (selectResult != null && selectResult.isNotEmpty()) {
                        LiveEventBus.get(XmxCommentPopupImageEvent::class.java).post(XmxCommentPopupImageEvent(selectResult[0].compatPath()))
                    }
                }
                20 -> {
                    if (selectResult != null && selectResult.isNotEmpty()) {
                        // Does nothing when no exempt-bill popup has been created yet.
                        exemptBillPopup?.setPhoto(selectResult[0].compatPath())
                    }
                }
            }
        }
    }

    /**
     * The no-argument override is empty; initView calls the overload that takes the recycler view.
     */
    override fun setupRecyclerView() {}
    fun initStatusBar() {

    }

    override fun initListener() {
        mBinding.sbAward.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            // Toggling the award switch restarts paging from the first page with the new filter.
            override fun onCheckedChanged(button: SwitchButton?, isChecked: Boolean) {
                setCursor("")
                activityTypeFilter = if (isChecked) {
                    if (unboxingBean?.isKoiFloor == true) "koiFloor" else unboxingBean?.activityType
                } else null
                loadComments()
            }
        })

        mBinding.ivAward.setOnClickListener {
            onAwardClick()
        }

        //反馈
        mBinding.tvFeedback.setOnClickListener { onFeedbackClick() }
        //相关
        mBinding.ivGroupBuy.setOnClickListener { onProdRecommendClick() }
        mBinding.rlSeal.setOnClickListener {
            onSealClick()
        }

        mBinding.ivBack.setOnClickListener { onBackClick() }
        mBinding.ivMore.setOnClickListener { onMoreClick() }
        mBinding.tvFollow.setOnClickListener { onFollowClick() }
        mBinding.tvTopFollow.setOnClickListener { onFollowClick() }
        mBinding.llLike.setOnClickListener { onLikeClick() }
        mBinding.llComment.setOnClickListener { onCommentPopupClick() }
        mBinding.ivShare.setOnClickListener { onShareClick() }
        mBinding.tvCommentSort.setOnClickListener { onSortClick(it) }
        mBinding.tvGoBuy.setOnClickListener { onUrlClick() }
        mBinding.tvLink.setOnClickListener { onWebUrlClick() }
        // Swaps the top bar between the post title and a compact follow bar. It does nothing
        // before the detail loads or when the viewer is the author, who has no follow button.
        mBinding.scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (unboxingBean == null)
                return@OnScrollChangeListener
            if (UserSession.getUserId() == unboxingBean?.user?.objectId) {
                return@OnScrollChangeListener
            }
            //此View在屏幕中是否可见, Rect是要相对的矩形范围, 如果可见, 会给Rect赋值
            val rect = Rect()
            mBinding.scrollView.getHitRect(rect)
            // True while any part of the large avatar is on screen; then the title shows,
            // otherwise the top follow bar replaces it.
            if (mBinding.ivAvatar.getLocalVisibleRect(rect)) {
                mBinding.tvBarTitle.visible()
                mBinding.rlTopFollow.gone()
            } else {
                mBinding.tvBarTitle.gone()
                mBinding.rlTopFollow.visible()
            }
        })

    }

    override fun initData() {
        // The two requests are independent; comments are requested only after the detail result
        // arrives.
        viewModel.getDetail("unboxing", id)
        viewModel.getAboutRecommend(id)
    }

    /**
     * Routes each LiveData of the view model to its handler. aboutRecommendData feeds the
     * recommendation list and commentListData feeds the comment pages.
     */
    override fun initObserver() {
        LiveEventBus.get(UpdateRefreshEvent::class.java).observe(this) {
            if (it.type == "unboxing") {
                // autoRefresh runs the pull-to-refresh path, so the detail and comments reload
                // through onRefresh.
                mBinding.refreshLayout.autoRefresh()
            }
        }

        LiveEventBus.get(ExemptBillEvent::class.java).observe(this) {
            if (it.type == "show") {
                // "show" opens the application popup; "refresh_unboxing" reloads the page like the
                // event above.
                showExemptBillPopup()
            } else if (it.type == "refresh_unboxing") {
                mBinding.refreshLayout.autoRefresh()
            }
        }
        viewModel.userInfoData.observe(this) { onUserInfoResult(it) }
        viewModel.detailData.observe(this) { onDetailResult(it) }
        viewModel.aboutRecommendData.observe(this) { onCommentsResult(it) }
        viewModel.commentListData.observe(this) { onSortResult(it) }
        viewModel.likeData.observe(this) { onLikeResult(it) }
        viewModel.cancelLikeData.observe(this) { onUnlikeResult(it) }
        viewModel.uncollectData.observe(this) { onUnlikeDataResult(it) }
        viewModel.collectData.observe(this) { onCollectResult(it) }
        viewModel.followData.observe(this) { onFollowResult(it) }
        viewModel.unfollowData.observe(this) { onUnfollowResult(it) }
        viewModel.awardCommentData.observe(this) { onBannerResult(it) }
        viewModel.voteData.observe(this) { onVoteResult(it) }
        viewModel.wishData.observe(this) { onWishResult(it) }
        viewModel.cancelWishData.observe(this) { onUnwishResult(it) }
    }

    // 网页内容空白时提示的视图
    val blankView: View by lazy {
        // Inflated once, on the first blank-page report. Its refresh button closes the snackbar,
        // reloads the web content and asks again for the detail and the recommendations.
        DataBindingUtil.inflate<CommonLayoutSnackBarWebBlankBinding>(
            layoutInflater, R.layout.common_layout_snack_bar_web_blank, null, false
        ).apply {
            ivClose.setOnClickListener { dismissSnackBar(root) }
            tvRefresh.setOnClickListener {
                dismissSnackBar(root)
                showLoading()
                webView.reloadContent()
                initData()
            }
        }.root
    }

    /**
     * Opens the application popup for posts with an activityConfig. A logged-out user is sent to
     * log in; without userInfo it only requests it and returns, and the popup opens later only
     * when the screen was launched with showExemptBill. The popup is built once and reused.
     */
    fun showExemptBillPopup() {
        if(unboxingBean == null)return
        if(unboxingBean!!.activityConfig == null)return

        if(!LoginChecker.checkLogin(this,true))
            return


        if (userInfo == null) {
            ToastUtils.showShort( "正在查询是否具备免费申测资格...")
            viewModel.getUserInfo()
            return
        }

        if(exemptBillPopup == null){
            exemptBillPopup = ExemptBillCommentPopup(this,unboxingBean!!)
        }

        if (unboxingBean?.activityConfig == null) {
            exemptBillPopup!!.showPopup()
            return
        } else {
            try {
                val currency = unboxingBean!!.activityConfig!!.currencyType
                val count = unboxingBean!!.activityConfig!!.currencyCount

                // A user can apply only when the balance in the configured currency covers the
                // cost; other currency types always pass. Example: currency "bone", count 50,
                // boneCount 30 fails, and 50 - 30 = 20 is shown as the shortfall.
                val sufficient = when (currency){
                    "bone" -> userInfo!!.boneCount >= count
                    "goldBone" -> userInfo!!.goldBoneCount >= count
                    else -> true
                }

                if (sufficient) {
                    exemptBillPopup!!.showPopup(dismissOnTouchOutside = false)
                } else {
                    val deficient = when (currency){
                        "bone" -> count - userInfo!!.boneCount
                        "goldBone" -> count - userInfo!!.goldBoneCount
                        else -> 0
                    }
                    ExemptBillBadPopup(
                        this,
                        deficient
                    ).showPopup()
                }
                return
            } catch (

                e: java.lang.Exception
            ) {
                // Any exception during the balance check still opens the popup.
                exemptBillPopup!!.showPopup(dismissOnTouchOutside = false)
                return
            }
        }
    }

    private fun onSortResult(resource: Resource<List<CommentBean>>) {
        // An empty cursor means this is a first page, so earlier rows are dropped before the
        // result is applied.
        if (beforeCursor == "") {
            adapter.clearData()
        }
        resource.handleResource( {
            if (adapter.items.isNullOrEmpty()) {
                showEmptyView()
            }
            // Error path: show the empty view only if no rows remain, and end loading as failed.
            mBinding.refreshLayout.finishLoad(success = false)
        }, {
            if (adapter.items.isNullOrEmpty()) {
                showEmptyView()
            }
            // The second callback ends loading with no more data.
            mBinding.refreshLayout.finishLoad(noMoreData = true)
        }) { list: List<CommentBean> ->
            list.forEach{it.authorUserId = unboxingBean?.user?.objectId.toString() }
            adapter.addAll(list)
            // The last comment's createdAt becomes the cursor for the next page; hot sort also
            // records its voteupCount as the second cursor.
            updateCursor(list.last().createdAt)
            if (sortType == 2) {
                beforeVoteupCount = list.last().voteupCount.toString()
            }
            // Pages are read as 20 rows long: 20 rows keeps load-more open, 13 rows closes it.
            mBinding.refreshLayout.finishLoad(noMoreData = list.size < 20)
            showSuccess()
        }
    }

    private fun onWishResult(resource: Resource<ReturnIdBean>) {
        resource.handleResourceLite(onError = {}, onSuccess = {
            if(it.position!=-1) {
                val item: CommentBean? = adapter.items[it.position] as? CommentBean
                var wish = item?.wishDetails
                if (wish != null) {
                    wish.isFollowWish = true
                    // The count is raised locally instead of reloading the page, so it stays right
                    // only if nothing else changed it.
                    wish.wishCount = wish.wishCount + 1
                    adapter.notifyItemChanged(it.position, item) // 局部刷新，使用payload
                }
            }
        })
    }

    private fun onUnwishResult(resource: Resource<ReturnIdBean>) {
        resource.handleResourceLite(onError = {}, onSuccess = {
            if(it.position!=-1) {
                val item: CommentBean? = adapter.items[it.position] as? CommentBean
                var wish = item?.wishDetails
                if (wish != null) {
                    wish.isFollowWish = false
                    // Mirror of onWishResult: clears the flag and lowers the count by one.
                    wish.wishCount = wish.wishCount - 1
                    adapter.notifyItemChanged(it.position, item) // 局部刷新，使用payload
                }
            }
        })
    }

    private fun onVoteResult(resource: Resource<VotesBean>) {
        // Error and empty results are ignored, and the stored page callback stays in place.
        resource.handleResource({
        },{
        },{ bean: VotesBean ->
            if (voteCallback != null) {
                // The vote result goes back to the page as JSON through the callback stored by
                // onClickVote; clearing it afterwards keeps a later result from being delivered
                // twice.
                voteCallback!!.onCallBack(Gson().toJson(bean))
                ToastUtils.showShort( "投票成功")
                voteCallback = null
            }
        })
    }

    private fun onBannerResult(resource: Resource<List<CommentBean>>) {
        // Builds one banner line per award comment; the banner only becomes visible when this
        // succeeds.
        resource.handleResourceLite(onSuccess = {
            val bannerData = arrayListOf<TextBannerData>()
            it.forEach {
                val b = TextBannerData()
                b.user = it.user
                // awardBean is preferred, awardContent is used when it is null.
                b.award = it.awardBean ?: it.awardContent
                b.activityType = unboxingBean?.activityType?:""
                bannerData += b
            }

            mBinding.tvKoiBanner.visible()
            mBinding.tvKoiBanner.setDatas(bannerData)
        })
    }

    private fun onFollowResult(resource: Resource<ReturnIdBean>) {
        resource.handleResourceLite(onError = {}, onSuccess = { bean: ReturnIdBean ->
            ToastUtils.showShort( "已关注")
            unboxingBean?.isFollow = true
            onBindFollowType(true)
        })
    }

    /**
     * Keeps both follow buttons, in the header and in the top bar, styled the same, matching the
     * styling set in setDetailCommon.
     */
    private fun onBindFollowType(followed: Boolean) {
        if (followed) {
            mBinding.tvFollow.text = "已关注"
            mBinding.tvFollow.setTextColor(resources.getColor(R.color.text_color_followed))
            mBinding.tvFollow.setBackgroundResource(R.drawable.bg_e9_round4_all)
            mBinding.tvTopFollow.text = "已关注"
            mBinding.tvTopFollow.setTextColor(resources.getColor(R.color.text_color_followed))
            mBinding.tvTopFollow.setBackgroundResource(R.drawable.bg_e9_round4_all)
        } else {
            mBinding.tvFollow.text = "关注"
            mBinding.tvFollow.setTextColor(resources.getColor(R.color.white))
            mBinding.tvFollow.setBackgroundResource(R.drawable.bg_primary_round4_all)
            mBinding.tvTopFollow.text = "关注"
            mBinding.tvTopFollow.setTextColor(resources.getColor(R.color.white))
            mBinding.tvTopFollow.setBackgroundResource(R.drawable.bg_primary_round4_all)
        }
    }

    private fun onUnfollowResult(resource: Resource<ReturnIdBean>) {
        resource.handleResourceLite(onError = {}, onSuccess = { bean: ReturnIdBean ->
            ToastUtils.showShort( "已取消关注")
            unboxingBean?.isFollow = false
            onBindFollowType(false)
        })
    }

    /**
     * Handles cancelLikeData: clears isLike and lowers the local likeCount by one before showing
     * it.
     */
    private fun onUnlikeResult(resource: Resource<ReturnIdBean>) {
        resource.handleResourceLite(onError = {}, onSuccess = { bean: ReturnIdBean ->
            ToastUtils.showShort( "已取消收藏")
            unboxingBean?.let {
                it.isLike = false
                it.likeCount -= 1
            }

            mBinding.ivLike.setLikeState(false)
            mBinding.tvLikeCount.text = unboxingBean?.likeCount.toString()
        })
    }

    private fun onUnlikeDataResult(resource: Resource<ReturnIdBean>) {
        // Only an empty error handler is passed for these results, so the screen shows nothing.
        resource.handleResourceLite(onError = {})
    }

    private fun onLikeResult(resource: Resource<ReturnIdBean>) {
        resource.handleResourceLite(onError = {}, onSuccess = { bean: ReturnIdBean ->
            ToastUtils.showShort( "已收藏")

            unboxingBean?.let {
                it.isLike = true
                // The count is raised locally and displayed, without reloading the detail.
                it.likeCount += 1
            }

            mBinding.ivLike.setLikeState(true)
            mBinding.tvLikeCount.text = unboxingBean?.likeCount.toString()
        })
    }

    private fun onCollectResult(resource: Resource<ReturnIdBean>) {
        resource.handleResourceLite(onError = {})
    }

    private fun onCommentsResult(resource: Resource<List<AboutRecommendBean>>) {
        // Error and empty results both hide the recommendation title and list.
        resource.handleResource( {
            mBinding.tvRecommendTitle.visibility = View.GONE
            mBinding.rvRecommend.visibility = View.GONE
        }, {
            mBinding.tvRecommendTitle.visibility =  View.GONE
            mBinding.rvRecommend.visibility = View.GONE
        }) {
            mBinding.tvRecommendTitle.visibility = View.VISIBLE
            mBinding.rvRecommend.visibility = View.VISIBLE
            recommendAdapter.setNewData( it)
        }
    }

    private fun onDetailResult(resource: Resource<UnboxingBean>) {

        // The first callback receives the error data, the second handles the empty case; both hide
        // the loading view and end the refresh as failed.
        resource.handleResource( { error: ApiErrorData? ->
            hideLoading()
            mBinding.refreshLayout.finishLoad(success = false)
            // A missing post, reported as code "404", closes the screen. Other errors only hide
            // the loading view and end the refresh.
            if(error?.code == "404"){
                ToastUtils.showShort( "帖子不存在~")
                this.finish()
            }
        }, { hideLoading(); mBinding.refreshLayout.finishLoad(success = false) }) { bean: UnboxingBean ->
            unboxingBean = bean
            // The row binder needs the post itself, so it is registered only once the detail is
            // known; its listener forwards row actions to the view model.
            adapter.register(
                CommentBean::class.java, UnboxingCommentBinder(bean, object : UnboxingCommentBinder.CommentActionListener {
                    // The row position travels with the request so onWishResult and onUnwishResult
                    // can update just that row.
                    override fun onWish(id: String?, position: Int) { viewModel.wish(id ?: "", position) }
                    override fun onUnwish(id: String?, position: Int) { viewModel.cancelWish(id ?: "", position) }
                    override fun onFollow(position: Int, comment: CommentBean) = viewModel.followItem("comment", comment.id, position)
                    override fun onUnfollow(position: Int, comment: CommentBean) = viewModel.unfollowItem("comment", comment.id)
                    // 盖章 seals the comment as its comment page does; the stamp plays at the touched row.
                    override fun onVoteUp(position: Int, view: View) {
                        // Reads the comment at the touched row. After sealing, the popup callback
                        // raises the local seal count, redraws that row and plays the stamp at the
                        // row view's window position.
                        val comment = adapter.items[position] as CommentBean
                        SealPopup(this@UnboxingActivity, "unboxing_comment", comment) {
                            comment.sealDetails?.let { it.count += 1 }
                            adapter.notifyItemChanged(position)
                            showSealAnimation(IntArray(2).also { view.getLocationInWindow(it) })
                        }.showPopup(popupAnimation = PopupAnimation.TranslateAlphaFromBottom)
                    }
                }))

            // Comments start only here, after the binder is registered and the author id is known.
            setCursor("")
            loadComments()

            // Application posts fetch user info up front for the balance check, and the comment
            // bar opens the application popup instead of the comment popup set in initListener.
            if(bean.activityType == "exemptBill"){
                if (LoginChecker.checkLogin(this,true))
                    viewModel.getUserInfo()

                mBinding.etComment.hint = "填写申请理由"

                mBinding.llComment.setOnClickListener {
                    showExemptBillPopup()
                }
            }

            setDetailCommon(bean)
        }
    }

    /**
     * Binds the header from the detail: award icon, author, seal area, follow or feedback, product
     * or link, video, counts, award switch, and finally the web content.
     */
    private fun setDetailCommon(bean: UnboxingBean) {
        if(bean.awardContent == null){
            mBinding.ivAward.gone()
        }
        else{
            mBinding.ivAward.visible()
        }

        mBinding.tvTitle.text = bean.title

        AvatarLoader.load(mBinding.ivAvatar, bean.user, false)
        AvatarLoader.load(mBinding.ivTopAvatar, bean.user, false)
        mBinding.tvUsername.text = bean.user.username
        mBinding.tvTopUsername.text = bean.user.username
        mBinding.tvTime.setTimeText(bean.createdAt)

        // Official posts hide the seal button and the sealing users row and show the official
        // mark.
        if (bean.isOfficial) {
            mBinding.rlSeal.gone()
            mBinding.llUsers.gone()
            mBinding.ivOfficial.visibility = View.VISIBLE
            mBinding.ivOfficial.setImageResource(R.mipmap.circle_img_official_mark)
        } else {
            mBinding.rlSeal.visible()
            mBinding.llUsers.visible()
            mBinding.ivOfficial.visibility = View.GONE
        }

        // The author sees the feedback entry instead of a follow button.
        if (bean.user.objectId == UserSession.getUserId()) {
            mBinding.tvFeedback.visibility = View.VISIBLE
            mBinding.tvFollow.visibility = View.GONE
        } else {
            mBinding.tvFeedback.visibility = View.GONE
            mBinding.tvFollow.visibility = View.VISIBLE
            if (bean.isFollow) {
                mBinding.tvFollow.text = "已关注"
                mBinding.tvFollow.setTextColor(resources.getColor(R.color.text_color_followed))
                mBinding.tvFollow.setBackgroundResource(R.drawable.bg_e9_round4_all)
                mBinding.tvTopFollow.text = "已关注"
                mBinding.tvTopFollow.setTextColor(resources.getColor(R.color.text_color_followed))
                mBinding.tvTopFollow.setBackgroundResource(R.drawable.bg_e9_round4_all)
            } else {
                mBinding.tvFollow.text = "关注"
                mBinding.tvFollow.setTextColor(resources.getColor(R.color.white))
                mBinding.tvFollow.setBackgroundResource(R.drawable.bg_primary_round4_all)
                mBinding.tvTopFollow.text = "关注"
                mBinding.tvTopFollow.setTextColor(resources.getColor(R.color.white))
                mBinding.tvTopFollow.setBackgroundResource(R.drawable.bg_primary_round4_all)
            }
        }

        if (bean.prodRecommends.isNullOrEmpty()) {
            mBinding.ivGroupBuy.gone()
        } else {
            mBinding.ivGroupBuy.visible()
        }

        // Only the first video is shown. Height is fixed at 220dp and width follows the aspect
        // ratio: for 1920x1080 and 220dp = 660px, width = 1920 / 1080 * 660 = 1173px. A zero
        // dimension keeps the layout's width.
        if (bean.videos.isNullOrEmpty()) {
            mBinding.rlVideoContainer.gone()
        } else {
            mBinding.rlVideoContainer.visible()
            val video = bean.videos!![0]
            val layoutParams = mBinding.videoView.layoutParams
            layoutParams.height = 220.dp2px()
            // 按视频宽高比计算播放器宽度
            if (video.width > 0 && video.height > 0) {
                layoutParams.width = (video.width.toFloat() / video.height * layoutParams.height).toInt()
            }
            mBinding.videoView.layoutParams = layoutParams
            mBinding.videoView.setShowFullAnimation(false)
            mBinding.videoView.setThumbPlay(true)
            mBinding.videoView.setUp(UrlConfig.getResourceUrl() + video.url)
            mBinding.videoView.startPlayLogic()
        }

        // A product card wins over a plain buy link; the link row shows only when url has text,
        // and neither shows otherwise.
        if (bean.prod != null) {
            mBinding.rlProdInfo.visible()
            mBinding.rlBuyLink.gone()
            mBinding.ivProdCover.loadImage(bean.prod?.cover)
            mBinding.tvProdTitle.text = bean.prod?.title
            mBinding.tvProdPrice.text = "￥ " + bean.prod?.price
        } else if (bean.url.hasText()) {
            mBinding.rlProdInfo.gone()
            mBinding.rlBuyLink.visible()
        } else {
            mBinding.rlProdInfo.gone()
            mBinding.rlBuyLink.gone()
        }

        // A post already sealed by this user gets a disabled, greyed seal button.
        if (bean.sealDetails != null && bean.sealDetails?.isSealed == true) {
            mBinding.rlSeal.isEnabled = false
            mBinding.rlSeal.setBackgroundResource(R.drawable.bg_f2_round50_all)
            mBinding.tvSeal.text = "给TA盖过章啦"
        } else {
            mBinding.rlSeal.isEnabled = true
            mBinding.rlSeal.setBackgroundResource(R.drawable.bg_primary_round50_all)
            mBinding.tvSeal.text = "喜欢就盖个章吧"
        }

        if (bean.sealDetails != null) {
            if (!bean.sealDetails?.users.isNullOrEmpty()) {
                userAdapter.setNewData(bean.sealDetails!!.users)
            }
            // When an official seal is present, the count line gets an extra highlighted note
            // rendered through Html.fromHtml.
            if (bean.sealDetails!!.official != null) {
                mBinding.tvSealCount.text = Html.fromHtml("${bean.sealDetails?.count}人已盖章<font color = '#F5A623'>(包含嘟嘟认证)</font>")
            } else {
                mBinding.tvSealCount.text = "${bean.sealDetails?.count}人已盖章"
            }
        }

        mBinding.tvCommentCount.text = "评论(${bean.commentCount})"
        mBinding.tvLikeCount.text = bean.likeCount.toString()
        mBinding.ivLike.setLikeState(bean.isLike)

        // exemptBill and default posts show the award switch instead of the sort controls and
        // request the award comments that feed the banner.
        if (bean.activityType.hasText() && (bean.activityType == "exemptBill" || bean.activityType == "default")) {
            mBinding.rlAwardCheck.visible()
            mBinding.ivSort.gone()
            mBinding.tvCommentSort.gone()
            viewModel.getAwardComments(id, beforeCursor, bean.activityType)
        } else {
            mBinding.rlAwardCheck.gone()
            mBinding.ivSort.visible()
            mBinding.tvCommentSort.visible()
        }

        // The page reports back through onXmxDetailLoadFinish when it has rendered.
        webView.loadDetail(bean.htmlContent, bean.voteResource, bean.votes)
    }

    private fun onCommentPopupClick() {
        // A new popup is built on every click; a posted comment is inserted at the top of the
        // list.
        mCommentPopup = XmxCommentPopup(this, "unboxing", id) { item: CommentBean ->
            adapter.addItem(0, item)
            showSuccess()
        }
        mCommentPopup.showPopup()
    }

    private fun onSortClick(view: View) {
        // Choosing an order resets paging and reloads from the first page. Only hot sort needs
        // beforeVoteupCount cleared, since the time request does not send it.
        val customPopup = SortPopup(this, object : SortPopup.SortListener {
            override fun onHotSelected() {
                sortKey = "hotSort"
                mBinding.tvCommentSort.text = "按热度排序"
                setCursor("")
                beforeVoteupCount = ""
                sortType = 2
                loadComments()
            }

            override fun onTimeSelected() {
                // 按时间排序
                sortKey = "timeSort"
                mBinding.tvCommentSort.text = "按时间排序"
                setCursor("")
                sortType = 1
                loadComments()
            }
        }, sortKey)

        // The sort arrow turns when the popup opens and turns back when it closes; the popup is
        // destroyed on dismiss, so each click builds a fresh one.
        customPopup.showPopup(
            hasShadowBg = false,
            borderRadius = 4f.dp2pxFloat(),
            popupAnimation = PopupAnimation.ScrollAlphaFromRightTop,
            atView = view,
            onDismiss = {
                collapseAnimator?.start()
            },
            onShow = {
                expandAnimator?.start()
            },
            isDestroyOnDismiss = true,
            offsetY = 30.dp2px()
        )
    }

    private fun onShareClick() {
        if (unboxingBean == null)
            return

        // The first image, if any, is the share thumbnail; otherwise an empty image URL is passed.
        val imgUrl = if (unboxingBean!!.images.isNullOrEmpty()) "" else UrlConfig.getResourceUrl() + unboxingBean!!.images!![0]
        val url = UrlConfig.shareUrl + unboxingBean!!.id
        // Shares title, content and a link built from shareUrl plus the post id.
        ShareHelper.share(unboxingBean!!.title, url, unboxingBean!!.content,  imgUrl)

    }

    private fun onUrlClick() {
        if (unboxingBean == null || unboxingBean?.url == null)
            return
        // tvGoBuy and tvLink both open the post's url.
        WebLauncher.open(this, unboxingBean!!.url!!)
    }

    private fun onWebUrlClick() {
        if (unboxingBean == null || unboxingBean?.url == null)
            return
        WebLauncher.open(this, unboxingBean!!.url!!)
    }

    private fun onLikeClick() {
        if (!LoginChecker.checkLogin(this,true))
            return
        if (unboxingBean == null)
            return

        // Toggles against the local isLike flag; the result handlers flip it afterwards.
        if (unboxingBean!!.isLike)
            viewModel.cancelLike("unboxing", id)
        else
            viewModel.like("unboxing", id)
    }

    private fun onFollowClick() {
        //特定未登陆状态点击需拦截业务继续
        if (!LoginChecker.checkLogin(this,true))
            return

        if (unboxingBean == null)
            return
        // Chooses by the local isFollow flag; follow is called from a coroutine started by
        // viewModel.launch, unfollow directly.
        if (unboxingBean!!.isFollow) {
            viewModel.unfollow("user"
                ,unboxingBean!!.user.objectId )
        } else {
            viewModel.launch { viewModel.follow("user", unboxingBean!!.user.objectId) }
        }
    }

    private fun onSealClick() {
        if (!LoginChecker.checkLogin(this,true))
            return

        if(unboxingBean == null){
            return
        }

        if(unboxingBean!!.user == null){
            return
        }

        // After a seal, the callback raises the local count, marks the post sealed, disables the
        // button and plays the stamp at the seal button.
        val pop = SealPopup(
            this@UnboxingActivity, unboxingBean!!){
            unboxingBean?.sealDetails?.let { sealDetails ->
                sealDetails.count = sealDetails.count + 1
                sealDetails.isSealed = true
            }
            mBinding.rlSeal.isEnabled = false
            showSealAnimation(null)
        }

        pop.showPopup(popupAnimation = PopupAnimation.TranslateAlphaFromBottom)
    }

    private fun onFeedbackClick() {
        val bean = unboxingBean ?: return
        // Opens the feedback screen with the loaded detail under the "detail" key.
        navigate(
            "/circle/activity/unboxing/publish/feedback",
            null,
            Pair("detail",bean)
        )

    }

    private fun onProdRecommendClick() {
        val bean = unboxingBean ?: return
        val log = bean.prodRecommends ?: return
        if(log.isEmpty()){
            return
        }
        // A single recommendation opens its page with its id; several open a right-side drawer
        // listing them.
        if(log.size == 1){
            val bundle = Bundle()
            bundle.putString("id", log.first().id)
            navigateWithBundle("/prod/activity/prodRecommend", bundle)
        }else {
            val pop =  CircleDrawerPopup(this, unboxingBean!!.prodRecommends)
            pop.showPopup(popupPosition = PopupPosition.Right)
        }
    }

    private fun onMoreClick() {
        if (unboxingBean == null)
            return
        MoreActionPopup(this, unboxingBean!!).showPopup()
    }

    private fun onBackClick() {
        this.finish()
    }

    private fun onAwardClick() {
        // Shows the award content in a dialog; nothing happens before the detail loads or when the
        // post has no award.
        if(unboxingBean == null || unboxingBean?.awardContent == null)return

        DefaultAwardDialog(this@UnboxingActivity, unboxingBean!!.awardContent!!).showPopup()
    }

    /**
     * Called by the page with JSON holding voteId and optionIds. The callback is stored before the
     * login check, so when the user is not logged in no vote is sent and the callback waits.
     */
    private fun onClickVote(p0: String?, p1: CallBackFunction?) {
        if (p0 == null) return
        val jsonObject = JSON.parseObject(p0)
        voteId = jsonObject.getString("voteId")
        optionIds = jsonObject.getJSONArray("optionIds")
        voteCallback = p1
        if (LoginChecker.checkLogin(this, true)) {
            viewModel.vote(voteId, optionIds!!)
        }
    }

    private fun onGetVoteInfo(p0: String?, p1: CallBackFunction?) {
        // Replies to the page with a JSON object whose version field is 1.
        val jsonObject = JSONObject()
        jsonObject["version"] = 1
        p1?.onCallBack(jsonObject.toJSONString())
    }

    /**
     * Time sort sends the award filter, hot sort sends the vote-count cursor instead; both send
     * the time cursor.
     */
    fun loadComments(){
        when (sortType) {
            1 -> viewModel.getComments(id, beforeCursor, activityTypeFilter)
            2 -> viewModel.getHotComments(id, beforeCursor, beforeVoteupCount)
        }
    }

    private fun onDetailLoadFinish(data: String?, function: CallBackFunction?) {
        // Only a "success" report shows the content; posting waits until the web view has laid
        // out.
        if (data == "success") {
            webView.onLoadFinished()
            webView.post { showContentView() }
        }
    }

    /**
     * Wraps the refresh layout with the load-state views, builds the sort arrow animators,
     * attaches the pooled web view with its clients and bridge handlers, and binds the
     * recommendation and sealing-user lists.
     */
    @SuppressLint("JavascriptInterface")
    override fun initView() {
        registerLoadSir( mBinding.refreshLayout)
        setupRecyclerView( mBinding.rvComment)

        expandAnimator = ObjectAnimator.ofFloat( mBinding.ivSort, "rotation", 0f, 180f).apply {
            duration = 300
            repeatCount = 0
        }
        collapseAnimator = ObjectAnimator.ofFloat( mBinding.ivSort, "rotation", 180f, 360f).apply {
            duration = 300
            repeatCount = 0
        }

        mBinding.rlWebContainer.addView(webView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT))
        webView.setLifecycleOwner(this)
        // When the web view reports a blank page, blankView appears in a snackbar.
        webView.setOnBlankExceptionCallback(object : XmxWebView.OnBlankExceptionCallback {
            override fun onBlankException() {
                showSnackBar(blankView)
            }
        })

        webView.setXmxWebViewClient(DefaultWebViewClient(webView))
        webView.setXmxWebViewChromeClient(DefaultWebChromeClient())
        // Turned off so the web view does not take part in the enclosing scroll view's nested
        // scrolling.
        webView.isNestedScrollingEnabled = false

        // The page calls these handlers by name: load finished, vote clicked, and a request for
        // vote info.
        webView.registerHandler("onXmxDetailLoadFinish"){ p0, p1 ->
            onDetailLoadFinish(p0,p1)
        }
        webView.registerHandler("clickVote"){ p0, p1 ->
            onClickVote(p0,p1)
        }
        webView.registerHandler("getVoteInfo"){ p0, p1 ->
            onGetVoteInfo(p0,p1)
        }

        mBinding.rvComment.addItemDecoration( LinearDividerDecoration( 1.dp2px()))

        recommendAdapter.register( AboutRecommendBean::class.java,  AboutRecommendBinder("unboxing"))

        bindRecycler( mBinding.rvRecommend, recommendAdapter)

        userAdapter.register(UserBean::class.java, SealUserBinder())
        // Sealing users scroll horizontally.
        bindRecycler( mBinding.rvUsers, userAdapter, LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false))

        mBinding.layoutTip.visibility = View.GONE
    }

    private fun onUserInfoResult(resource: Resource<UserInfoBean>) {
        // Stores the user info for the balance check. When the screen was launched with
        // showExemptBill, it clicks the comment bar, which on application posts opens
        // showExemptBillPopup.
        resource.handleResourceLite(onSuccess = {  bean: UserInfoBean ->
            userInfo = bean
            //直接弹处理申测弹窗与入囗
            if(mAutoShowExemptBill){
                mBinding.llComment.performClick()
            }
        })
    }

    /**
     * A null location means the post itself was sealed: the seal button is disabled and its window
     * position is used. Row seals pass the row's position instead.
     */
    fun showSealAnimation(loc:IntArray?){
        if (loc == null) mBinding.rlSeal.isEnabled = false

        var loc2 = loc
        if(loc2 == null){
            loc2 = IntArray(2)
            mBinding.rlSeal.getLocationInWindow(loc2)
        }

        val view = ImageView(this)
        // A 100dp image is added to the root and placed at the right screen edge, 100dp above the
        // target's top.
        mBinding.rlRoot.addView(view)
        view.setImageResource(R.mipmap.img_seal_anim)
        view.layoutParams.width = 100.dp2px()
        view.layoutParams.height = 100.dp2px()

        view.visibility = View.VISIBLE
        view.x = (DisplayHelper.getScreenWidth() - 100.dp2px()).toFloat()
        view.y = loc2[1].toFloat() - 100.dp2px()
        view.setImageResource(R.drawable.anim_medal_action)
        val animationDrawable = view.drawable as AnimationDrawable
        animationDrawable.start()

        // 帧动画播放结束后隐藏盖章视图
        CoroutineScope(Dispatchers.Main).launch {
            // The hide delay is the sum of all frame durations: 10 frames of 80 ms hide the view
            // after 800 ms. The view is hidden, not removed from the root.
            var duration = 0L
            for (i in 0 until animationDrawable.numberOfFrames) {
                duration += animationDrawable.getDuration(i)
            }
            delay(duration)
            view.visibility = View.GONE
        }

    }

}
