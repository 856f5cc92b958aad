/*
 * Shows one product recommendation's detail page, with its HTML body in a pooled web view and
 * native views around it for the title, time, like and comment counts, reminder, goods and
 * unboxing drawers, squat toggle and an optional lottery section. loadData asks for the detail and
 * related recommendations, and the detail observer stores recommendBean, which the click handlers
 * read and the like and squat observers change in place. When the detail has openLottery set, that
 * observer also requests the draw interval, the user's codes and paged lottery records, using
 * pageParams as a cursor that is reset to "" on refresh. The page script talks back through bridge
 * handlers for load finish, voting and vote info. Tab selection and scrolling stay in step through
 * tabOffsets and the userScrolling flag.
 */
package com.galtelix.xmx.prod.ui.prodRecommend

import androidx.core.view.ViewCompat
import com.blankj.utilcode.util.ColorUtils
import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.galtelix.xmx.common.ext.dp2px
import com.galtelix.xmx.repository.network.handleResource
import com.galtelix.xmx.repository.network.handleResult
import com.galtelix.xmx.common.ext.hideView
import com.galtelix.xmx.prod.ui.prodRecommend.setBadgeText
import com.galtelix.xmx.prod.ui.prodRecommend.setCollectState
import com.galtelix.xmx.common.ext.setTime
import com.galtelix.xmx.common.ext.showPopup as showPopupView
import com.galtelix.xmx.common.ext.showView
import com.lxj.xpopup.enums.PopupPosition
import com.m7.imkfsdk.KfStartHelper
import com.galtelix.xmx.ui.adapter.ItemAdapter as BinderAdapter
import com.galtelix.xmx.base.widget.SpaceItemDecoration
import com.galtelix.xmx.common.base.BaseSmartRefreshActivity
import com.galtelix.xmx.common.databinding.CommonLayoutSnackBarWebBlankBinding
import com.galtelix.xmx.common.util.CalendarReminderUtils
import com.galtelix.xmx.prod.ui.prodRecommend.KfChatStartAction
import com.galtelix.xmx.common.util.LoginHelper
import com.galtelix.xmx.common.util.PermissionHelper
import com.galtelix.xmx.prod.ui.prodRecommend.ShareUtils
import com.galtelix.xmx.common.util.UserSession as SharedPreferencesUtils
import com.galtelix.xmx.common.web.WebViewPool
import com.galtelix.xmx.common.web.client.XmxWebChromeClient as DetailWebChromeClient
import com.galtelix.xmx.common.web.client.XmxWebViewClient as DetailWebViewClient
import com.blankj.utilcode.util.LogUtils as LogUtil
import com.galtelix.xmx.prod.ui.prodRecommend.TextTabStyle
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.prod.databinding.ProdRecommendBinding
import com.galtelix.xmx.common.AboutRecommendBinder
import app.prod.lotterycode.LotteryCodeDelegate as LotteryCodeBinder
import com.galtelix.xmx.prod.ui.prodRecommend.LotteryCountDownTimer
import com.moor.imkf.model.entity.CardInfo
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.common.web.XmxWebView
import com.galtelix.xmx.prod.R
import com.galtelix.xmx.prod.ui.ProdViewModel
import com.galtelix.xmx.prod.ui.popup.ProdCommentPopup
import com.galtelix.xmx.prod.ui.popup.ProdDrawerPopup
import com.galtelix.xmx.repository.entity.LotteryCodeBean
import com.galtelix.xmx.repository.entity.common.AboutRecommendBean
import com.galtelix.xmx.repository.entity.common.ProdRecommendBean
import kotlin.jvm.internal.Ref

@Route(path = "/prod/activity/prodRecommend")
class ProdRecommendActivity : BaseSmartRefreshActivity<ProdViewModel, ProdRecommendBinding>(), TabLayout.OnTabSelectedListener {
    /**
     * When true, the first successful detail that has goods or unboxings clicks ivProds to open
     * the goods drawer, and the flag is then cleared.
     */
    @Autowired(name = "openDrawer")
    @JvmField
    var mAutoOpenDrawer = false

    /**
     * Recommendation id, sent with every view model request in this screen.
     */
    @Autowired(name = "id")
    @JvmField
    var id = ""

    /**
     * When non-empty, once the page has loaded the script is asked for this goods' offset and the
     * scroll view moves there.
     */
    @Autowired(name = "prodName")
    @JvmField
    var prodName = ""
    /**
     * Together with voteId, holds the last payload received through the clickVote bridge handler.
     */
    private var optionIds: JSONArray? = null

    /**
     * Latest detail; null until the first success. Most click handlers do nothing while it is
     * null. Like and squat results change its flags and counts locally instead of refetching.
     */
    private var recommendBean: ProdRecommendBean? = null
    /**
     * At most one timer is kept: startCountDown cancels the previous one before replacing it, and
     * onDestroy cancels it.
     */
    var countDownTimer: CountDownTimer? = null
    /**
     * JS callback waiting for the vote result. It is cleared after one answer, so a repeated
     * voteResult emission sends nothing back to the page.
     */
    var voteCallback: CallBackFunction? = null

    /**
     * Taken from the pool on first access, which happens in initView when it is added to the
     * container.
     */
    val webView: XmxWebView by lazy {
        WebViewPool.getInstance().obtain(this, true)
    }

    /**
     * Adapter for the lottery records list, separate from the base class's adapter, which holds
     * related recommendations.
     */
    private val adapter2 = BinderAdapter()
    private var voteId = ""
    /**
     * Scroll positions in pixels indexed by tab position. It is empty until the first scroll event
     * after tabs exist fetches it from the page.
     */
    private var tabOffsets: MutableList<Int> = ArrayList()
    /**
     * True after a touch-down on the scroll view, and false after a tab is picked, so a tab-driven
     * smooth scroll does not drag the indicator back across the tabs it passes.
     */
    private var userScrolling = true

    /**
     * Inflated only on the first blank-page exception and reused after that. Dismiss just removes
     * the banner.
     */
    private val blankViewLazy = lazy {
        DataBindingUtil.inflate<CommonLayoutSnackBarWebBlankBinding>(layoutInflater,
            R.layout.common_layout_snack_bar_web_blank, null, false)
            .apply {
                btnDismiss.setOnClickListener {
                    removeErrorView(root)
                }
                btnRetry.setOnClickListener {
                    removeErrorView(root)
                    showLoading()
                    // Reloads the web page and refetches the detail and related list. The new
                    // detail result calls loadContent again.
                    webView.reloadPage()
                    loadData()
                }
            }.root
    }

    /**
     * Registers one observer for each view model result. Error branches that are empty lambdas
     * leave the UI unchanged.
     */
    override fun createObserver() {
        viewModel.squatResult.observe(this) {
            // On success the squat flag and icon change locally with no refetch.
            it.handleResource(onError = {}, onSuccess = {
                recommendBean?.isSquat = true
                binding.ivSquat.setImageResource(R.mipmap.prod_img_squated)
                ToastUtils.showShort("蹲成功~")
            })
        }
        viewModel.cancelSquatResult.observe(this) {
            it.handleResource(onError = {}, onSuccess = {
                recommendBean?.isSquat = false
                binding.ivSquat.setImageResource(R.mipmap.prod_img_squat)
                ToastUtils.showShort("取消蹲成功~")
            })
        }
        // Central render step: it fills every native header view from the detail and decides
        // between the default and lottery layouts.
        viewModel.recommendDetail.observe(this) { resource ->
            binding.smartRefreshLayout.finishRefresh()
            binding.smartRefreshLayout.finishLoadMore(true)
            // Error and empty responses both switch to the load-failed state.
            resource.handleResult(onError = { showLoadFailed() }, onEmpty = { showLoadFailed() }, onSuccess = { recommendDetailBean ->
                recommendBean = recommendDetailBean
                binding.tvTitle.text = recommendDetailBean.title
                binding.tvTime.setTime(recommendDetailBean.createdAt)
                binding.ivLike.setCollectState(recommendDetailBean.isLike)
                binding.tvLikeCount.text = if (recommendDetailBean.likeCount > 0) recommendDetailBean.likeCount.toString() else "收藏"
                binding.tvCommentCount.text = if (recommendDetailBean.commentCount > 0) recommendDetailBean.commentCount.toString() else "评论"
                binding.llComment.visibility = if (recommendDetailBean.isOpenComment) View.VISIBLE else View.GONE
                recommendDetailBean.activityStartTime?.let {
                    // Compared in seconds, so the start time is taken from .sec. For example, a
                    // start 600 s in the future shows the reminder button, and a past start hides
                    // it.
                    val now = System.currentTimeMillis() / 1000
                    val startTime = it.sec
                    if (startTime > now) {
                        binding.ivRemind.visibility = View.VISIBLE
                        // The flag is stored per recommendation id by remindClick, so a reminder
                        // already set shows gray and disabled when the page is opened again.
                        if (SharedPreferencesUtils.getBoolean(
                                        "prodRecommend_remind_" + recommendDetailBean.id, false)) {
                            binding.ivRemind.setImageResource(R.mipmap.img_remind_gray)
                            binding.ivRemind.isEnabled = false
                        } else {
                            binding.ivRemind.setImageResource(R.mipmap.img_remind_red)
                            binding.ivRemind.setOnClickListener { remindClick(recommendDetailBean, startTime) }
                        }
                    } else {
                        binding.ivRemind.visibility = View.GONE
                    }
                } ?: run {
                    binding.ivRemind.visibility = View.GONE
                }
                val goods = recommendDetailBean.prods.takeIf { !it.isNullOrEmpty() } ?: recommendDetailBean.goods
                if (goods.isNullOrEmpty()) {
                    binding.ivProds.visibility = View.GONE
                } else {
                    binding.ivProds.visibility = View.VISIBLE
                    binding.ivProds.setBadgeText(goods.size)
                }
                // the squat button is offered only while there is no unboxing yet
                if (recommendDetailBean.unboxings.isNullOrEmpty()) {
                    binding.ivUnboxings.hideView()
                    binding.ivSquat.showView()
                    binding.ivSquat.setImageResource(if (recommendDetailBean.isSquat) R.mipmap.prod_img_squated else R.mipmap.prod_img_squat)
                } else {
                    binding.ivUnboxings.showView()
                    binding.ivSquat.hideView()
                    binding.ivUnboxings.setBadgeText(recommendDetailBean.unboxings!!.size)
                }
                if (recommendDetailBean.openLottery) {
                    binding.llDefault.visibility = View.GONE
                    binding.llLottery.visibility = View.VISIBLE
                    binding.smartRefreshLayout.setEnableLoadMore(true)
                    bindLoadService(binding.llLottery)
                    binding.tvDraw.setOnClickListener {
                        if (LoginHelper.checkLogin(this, true)) {
                            viewModel.drawLotteryCode(id)
                        }
                    }
                    // This runs on every successful detail, including refreshes. The item
                    // decoration is guarded by its count so that repeated refreshes do not stack
                    // spacing.
                    adapter2.register(LotteryCodeBean::class.java, LotteryCodeBinder())
                    if (binding.rvLottery.itemDecorationCount == 0) {
                        binding.rvLottery.addItemDecoration(SpaceItemDecoration(1.dp2px()))
                    }
                    setupRecyclerView(binding.rvLottery, adapter2)
                    // The interval drives the draw button, the codes fill flowCodes, and the
                    // records fill adapter2 starting from the current cursor.
                    viewModel.getLotteryInterval(id)
                    viewModel.getMyLotteryCodes(id)
                    viewModel.getLotteryRecords(id, pageParams)
                } else {
                    binding.llDefault.visibility = View.VISIBLE
                    binding.llLottery.visibility = View.GONE
                    binding.smartRefreshLayout.setEnableLoadMore(false)
                }
                recommendDetailBean.awards?.takeIf { it.isNotEmpty() }?.let {
                    binding.llAwards.visibility = View.VISIBLE
                } ?: run {
                    binding.llAwards.visibility = View.GONE
                }
                webView.loadContent(recommendDetailBean.content.toString(),
                    recommendDetailBean.voteResource, recommendDetailBean.votes)

                if (!goods.isNullOrEmpty() || !recommendDetailBean.unboxings.isNullOrEmpty()) {
                    // mAutoOpenDrawer is cleared after the first automatic open, so later detail
                    // results, including those from pull-to-refresh, do not open the drawer again.
                    // It opens only when there are goods or unboxings to show.
                    if (mAutoOpenDrawer) {
                        mAutoOpenDrawer = false
                        binding.ivProds.performClick()
                    }
                }
            })
        }
        // Related recommendations go to the base adapter, and an error or empty result hides both
        // the title and the list.
        viewModel.aboutRecommends.observe(this) {
            it.handleResult(onError = {
                binding.tvRecommendTitle.visibility = View.GONE
                binding.rvRecommend.visibility = View.GONE
            }, onEmpty = {
                binding.tvRecommendTitle.visibility = View.GONE
                binding.rvRecommend.visibility = View.GONE
            }, onSuccess = { list ->
                binding.tvRecommendTitle.visibility = View.VISIBLE
                binding.rvRecommend.visibility = View.VISIBLE
                adapter.setNewData(list)
            })
        }
        // The count changes locally. Cancelling subtracts one and falls back to the label text at
        // zero, so a count of 1 goes to 0 and shows the label.
        viewModel.likeResult.observe(this) {
            it.handleResource(onError = {}, onSuccess = {
                ToastUtils.showShort("已收藏")
                recommendBean?.isLike = true
                binding.ivLike.setCollectState(true)
                recommendBean?.let { recommendDetailBean ->
                    recommendDetailBean.likeCount += 1
                    binding.tvLikeCount.text = recommendDetailBean.likeCount.toString()
                }
            })
        }
        viewModel.cancelLikeResult.observe(this) {
            it.handleResource(onError = {}, onSuccess = {
                ToastUtils.showShort("已取消收藏")
                recommendBean?.isLike = false
                binding.ivLike.setCollectState(false)
                recommendBean?.let { recommendDetailBean ->
                    recommendDetailBean.likeCount -= 1
                    binding.tvLikeCount.text = if (recommendDetailBean.likeCount > 0) recommendDetailBean.likeCount.toString() else "收藏"
                }
            })
        }
        // Clears flowCodes first so that a repeated emission rebuilds the chips instead of adding
        // duplicates. Each code passes through toInt before it is shown.
        viewModel.myLotteryCodes.observe(this) { resource ->
            resource.handleResource(onSuccess = {
                binding.flowCodes.removeAllViews()
                it.forEach {
                    TextView(this).apply {
                        gravity = Gravity.CENTER
                        text = it.toInt().toString()
                        textSize = 16f
                        setTextColor(ColorUtils.getColor(R.color.white))
                        setBackgroundResource(R.drawable.bg_primary_round50_all)
                        ViewCompat.setPaddingRelative(this, 16.dp2px(), 8.dp2px(), 16.dp2px(), 8.dp2px())
                        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                            .apply {
                                setMargins(0, 8.dp2px(), 8.dp2px(), 0)
                            }

                        binding.flowCodes.addView(this)
                    }
                }
            })
        }
        // The value is the number of seconds left before the next draw. For example, 90 starts a
        // 90000 ms countdown, while 0 or less enables the draw button at once.
        viewModel.lotteryInterval.observe(this) {
            it.handleResult(onError = {
                ToastUtils.showShort("获取抽奖活动失败!")
                hideLoadingDialog()
            }, onEmpty = {
                ToastUtils.showShort("获取抽奖活动失败!")
                hideLoadingDialog()
            }, onSuccess = { interval ->
                val seconds = interval.toInt()
                if (seconds > 0) {
                    startCountDown((seconds * 1000).toLong())
                } else {
                    binding.tvDraw.isEnabled = true
                    binding.tvDraw.text = "点击这里抽取号码"
                    binding.tvDraw.setBackgroundResource(R.drawable.bg_primary_round50_all)
                }
            })
        }
        // Appends one chip for the new code without clearing the others. It restarts the countdown
        // from lotteryIntervalSecs and reloads the first page of records so the new entry appears.
        viewModel.drawResult.observe(this) {
            it.handleResource(onError = {}, onSuccess = { lotteryCode ->
                TextView(this).apply {
                    gravity = Gravity.CENTER
                    text = lotteryCode.code.toString()
                    textSize = 16f
                    setTextColor(ColorUtils.getColor(R.color.white))
                    setBackgroundResource(R.drawable.bg_primary_round50_all)
                    ViewCompat.setPaddingRelative(this, 16.dp2px(), 8.dp2px(), 16.dp2px(), 8.dp2px())
                    layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                        .apply {
                            setMargins(0, 8.dp2px(), 8.dp2px(), 0)
                        }
                    binding.flowCodes.addView(this)
                }
                startCountDown((lotteryCode.lotteryIntervalSecs * 1000).toLong())
                setPageParams("")
                viewModel.getLotteryRecords(id, pageParams)
            })
        }
        // An empty pageParams means the first page, which replaces the list, and any other value
        // appends. A page shorter than 20 marks the end. For example, 20 items keep load-more on
        // with the cursor at the last item's createdAt, and 7 items stop it. An empty result only
        // shows success and leaves the list as it was.
        viewModel.lotteryRecords.observe(this) {
            binding.smartRefreshLayout.finishRefresh()
            binding.smartRefreshLayout.finishLoadMore(true)
            it.handleResult(onError = { showError() }, onEmpty = { showSuccess() }, onSuccess = { list ->
                if (pageParams == "") {
                    adapter2.setNewData(list)
                } else {
                    adapter2.addData(list)
                }
                binding.smartRefreshLayout.setNoMoreData(list.size < 20)
                if (list.isNotEmpty()) {
                    updatePageParams((list.last() as LotteryCodeBean).createdAt)
                }
                showSuccess()
            })
        }
        // The vote result goes back to the page as Gson JSON through the callback stored by
        // clickVote.
        viewModel.voteResult.observe(this) {
            it.handleResource(onError = {}, onSuccess = { votesBean ->
                voteCallback?.let { callback ->
                    callback.onCallBack(Gson().toJson(votesBean))
                    ToastUtils.showShort("投票成功")
                    voteCallback = null
                }
            })
        }
    }

    /**
     * Resets the cursor and refetches the detail. Records are refetched here only if the previous
     * detail had the lottery open.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        setPageParams("")
        viewModel.getRecommendDetail(id)
        if (recommendBean?.openLottery == true) {
            viewModel.getLotteryRecords(id, pageParams)
        }
    }

    /**
     * Asks for the next page using the createdAt cursor left by the last records result.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        viewModel.getLotteryRecords(id, pageParams)
    }

    /**
     * Clearing userScrolling stops the scroll listener from moving the indicator during this
     * smooth scroll. Position 0 always goes to the top.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        userScrolling = false
        if (tab.position == 0) {
            binding.nestedScrollView.smoothScrollTo(0, 0)
            return
        }
        // If no cached offset exists for this position, the page is asked directly. Its value is
        // in CSS pixels and is scaled by density, so 300 at density 3 scrolls to 900 px.
        if (tabOffsets.size <= tab.position) {
            webView.evaluateJavascript("javascript:getXmxTabOffsetByPosition(${tab.position})") {
                if (it.isNullOrEmpty()) return@evaluateJavascript
                val offset = it.toDoubleOrNull() ?: return@evaluateJavascript
                binding.nestedScrollView.smoothScrollTo(0, (offset * resources.displayMetrics.density).toInt())
            }
        } else {
            binding.nestedScrollView.smoothScrollTo(0, tabOffsets[tab.position])
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}

    override fun layoutId() = R.layout.prod_activity_prod_recommend_detail

    override fun createViewModel(): AbsViewModel = viewModels<ProdViewModel>().value

    /**
     * Sets up the web view and its bridge. Nested scrolling is turned off so that the outer
     * NestedScrollView does all the scrolling.
     */
    override fun initView() {
        setStatusBarDrawable(binding.smartRefreshLayout)
        binding.rlWebContainer.addView(webView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT))
        webView.setLifecycleOwner(this)
        webView.setOnBlankExceptionCallback(object : XmxWebView.OnBlankExceptionCallback {
            override fun onBlankException() {
                showErrorView(blankViewLazy.value)
            }
        })
        webView.setXmxWebViewClient(DetailWebViewClient(webView))
        webView.setXmxWebViewChromeClient(DetailWebChromeClient(id))
        webView.setNestedScrollingEnabled(false)
        // Acts only when the page reports "success".
        webView.registerHandler("onXmxDetailLoadFinish")
        { data, _ ->
            if (data == "success") {
                webView.onContentLoaded()
                // Posting queues showContent on the web view's message queue instead of running it
                // inside the bridge callback.
                webView.post { showContent() }
                if (!prodName.isNullOrEmpty()) {
                    // Gson encodes the name as a quoted, escaped JS string literal. A numeric
                    // offset comes back in CSS pixels and is scaled by density.
                    webView.evaluateJavascript("javascript:getXmxGoodsByName(${Gson().toJson(prodName)})") {
                        it.toDoubleOrNull()?.let { offset ->
                            binding.nestedScrollView.smoothScrollTo(0, (offset * resources.displayMetrics.density).toInt())
                        }
                    }
                }
                // evaluateJavascript returns a JSON-encoded value, so an empty string arrives as
                // "\"\"" and is skipped. JSON.parse unwraps the string, which is then split on
                // "xmx-tab", so "Axmx-tabB" gives the tabs A and B. The tabs are rebuilt on each
                // load.
                webView.evaluateJavascript("javascript:getXmxTabs()") {
                    LogUtil.d("getXmxTabs()", it, Thread.currentThread().name)
                    if (!it.isNullOrEmpty() && it != "\"\"") {
                        val titles = (JSON.parse(it) as? String ?: return@evaluateJavascript).split("xmx-tab")
                        binding.tbLayout.removeAllTabs()
                        for (title in titles) {
                            binding.tbLayout.addTab(binding.tbLayout.newTab().setText(title))
                        }
                    }
                }
            }
        }
        // Keeps the vote ids and the JS callback. The vote request is sent only when checkLogin
        // passes, and the callback is answered later by the voteResult observer.
        webView.registerHandler("clickVote") { data, function ->
            data?.let {
                val voteBean = JSON.parseObject(data)
                voteId = voteBean.getString("voteId")
                optionIds = voteBean.getJSONArray("optionIds")
                voteCallback = function
                if (LoginHelper.checkLogin(this, true)) {
                    viewModel.vote(voteId, optionIds!!)
                }
            }
        }

        // Replies with {"version":1} to the page.
        webView.registerHandler("getVoteInfo") { _, function ->
            val jsonObject = JSONObject()
            jsonObject.put("version", 1)
            function?.let {
                it.onCallBack(jsonObject.toJSONString())
            }
        }

        // The style is created reflectively and attached to the tab layout. Normal and selected
        // sizes are both 18, so selecting a tab changes only its color, and refresh applies the
        // values.
        val tabStyle = TextTabStyle::class.java.newInstance()
        tabStyle.attach(binding.tbLayout)
        tabStyle.normalTextSize = 18f
        tabStyle.selectedTextSize = 18f
        tabStyle.normalTextColor = Color.parseColor("#666666")
        tabStyle.selectedTextColor = ColorUtils.getColor(R.color.colorPrimary)
        tabStyle.refresh()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initListener() {
        // Returns false so the scroll view still handles the touch. The listener only marks that
        // the next scrolling is user-driven.
        binding.nestedScrollView.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    userScrolling = true
                }
            }
            return@setOnTouchListener false
        }
        binding.nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            if (binding.tbLayout.tabCount == 0) return@OnScrollChangeListener
            // Offsets are fetched only once tabs exist. Each scroll event asks again until a
            // result fills the list. The page returns an object whose "tabs" array holds CSS
            // pixels, which are converted here to device pixels.
            if (tabOffsets.isEmpty()) {
                webView.evaluateJavascript("javascript:getXmxTabsOffset()") { json ->
                    if (json.isNullOrEmpty()) return@evaluateJavascript
                    tabOffsets = JSON.parseObject(json).getJSONArray("tabs").toJavaList(Int::class.java)
                    tabOffsets.forEachIndexed { index, offset ->
                        tabOffsets[index] = (offset * resources.displayMetrics.density).toInt()
                    }
                }
            }
            // Fades the tab bar in over the first 200 px. For example, scrollY 100 gives alpha 0.5
            // and 200 gives 1.0, while 0 hides the bar.
            when (scrollY) {
                in 0..0 -> {
                    binding.llTabContainer.hideView()
                    binding.llTabContainer.alpha = 0.toFloat()
                }
                in 1..200 -> {
                    binding.llTabContainer.showView()
                    binding.llTabContainer.alpha = scrollY * 0.005f
                }
                in 201..Int.MAX_VALUE -> {
                    binding.llTabContainer.alpha = 1.toFloat()
                }
            }
            // Moves the indicator to the tab whose range holds scrollY. With offsets [0, 900,
            // 2100], a scrollY of 1000 selects 1 and 2500 selects 2. At exactly 900, both 0 and 1
            // match and the later call, 1, wins.
            if (userScrolling) {
                tabOffsets.forEachIndexed { index, offset ->
                    if (index == tabOffsets.size - 1) {
                        if (scrollY > offset) {
                            binding.tbLayout.setScrollPosition(index, 0f, true)
                        }
                    } else if (scrollY in offset..tabOffsets[index + 1]) {
                        binding.tbLayout.setScrollPosition(index, 0f, true)
                    }
                }
            }
        })
        binding.tbLayout.addOnTabSelectedListener(this)
        // Toggles squat based on the current flag. The result observers update the icon.
        binding.ivSquat.setOnClickListener {
            recommendBean?.let {
                if (it.isSquat) {
                    viewModel.cancelSquat("prodRecommend", it.id)
                } else {
                    viewModel.squat("prodRecommend", it.id)
                }
            }
        }
        binding.ivBack.setOnClickListener { finish() }
        // A mini-program path is set only when goods is non-empty. The cover gets the image domain
        // prefix, or the default image is used instead, and a resize query is appended. The
        // callback reports the share.
        binding.ivShare.setOnClickListener {
            recommendBean?.let {
                val miniProgramId: String
                val miniProgramPath: String
                if (!it.goods.isNullOrEmpty()) {
                    miniProgramPath = "pages/goods/goods?_id=" + it.id
                    miniProgramId = "YOUR_MINI_PROGRAM_ID"
                } else {
                    miniProgramId = ""
                    miniProgramPath = ""
                }
                val cover = if (!it.cover.isNullOrEmpty()) {
                    AppConfig.imageDomain + it.cover!!
                } else {
                    AppConfig.defaultShareImage
                }
                ShareUtils.share(
                        it.title.toString(),
                        AppConfig.prodRecommendUrl + it.id,
                        "示例商城：发现优选店铺",
                        cover + "?imageView2/1/w/375/h/300",
                        {
                            viewModel.report("share", "prodRecommend/item", it.id)
                        },
                        miniProgramId = miniProgramId,
                        miniProgramPath = miniProgramPath)
            }
        }
        // Toggles the like based on the current flag. The result observers update the count and
        // icon.
        binding.llLike.setOnClickListener {
            recommendBean?.let {
                if (it.isLike) {
                    viewModel.cancelLike("prodRecommend", it.id)
                } else {
                    viewModel.addLike("prodRecommend", it.id)
                }
            }
        }
        binding.llComment.setOnClickListener {
            recommendBean?.let {
                val popup = ProdCommentPopup(this@ProdRecommendActivity, it)
                popup.showPopupView()
            }
        }
        // The unboxing drawer gets the unboxings and the bean, while the goods drawer gets only
        // the chosen goods list.
        binding.ivUnboxings.setOnClickListener {
            recommendBean?.let {
                val drawerPopup = ProdDrawerPopup(this, null, it.unboxings, it)
                drawerPopup.showPopupView(popupPosition = PopupPosition.Right)
            }
        }
        binding.ivProds.setOnClickListener {
            recommendBean?.let {
                val prods = it.prods.takeIf { prods -> !prods.isNullOrEmpty() } ?: it.goods
                val drawerPopup = ProdDrawerPopup(this, prods, null, null)
                drawerPopup.showPopupView(popupPosition = PopupPosition.Right)
            }
        }
        // With a loaded detail, the chat is started with a card built from the cover, title,
        // summary and page link. Without one, the chat starts with no card. Either way it needs a
        // login and the storage permission request, and the ObjectRef passes the helper to the
        // start action.
        binding.ivService.setOnClickListener {
            recommendBean?.let {
                val shareUrl = if (!it.cover.isNullOrEmpty()) AppConfig.imageDomain + it.cover else AppConfig.defaultShareImage
                val shareTitle = it.title
                val shareDesc = it.summary
                val sharePageUrl = AppConfig.prodRecommendUrl + it.id
                val cardInfo = CardInfo(shareUrl, shareTitle, shareDesc, "", sharePageUrl)
                if (LoginHelper.checkLogin(this, true)) {
                    val helperRef = Ref.ObjectRef<KfStartHelper>()
                    val helper = KfStartHelper(this)
                    helperRef.element = helper
                    helper.setCard(cardInfo)
                    PermissionHelper.request(this,
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE),
                            KfChatStartAction(this, helperRef))
                }
            } ?: run {
                if (LoginHelper.checkLogin(this, true)) {
                    val helperRef = Ref.ObjectRef<KfStartHelper>()
                    helperRef.element = KfStartHelper(this)
                    PermissionHelper.request(this,
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE),
                            KfChatStartAction(this, helperRef))
                }
            }
        }
    }

    /**
     * The same two requests as retryLoad, which only adds the loading state first.
     */
    override fun loadData() {
        viewModel.getRecommendDetail(id)
        viewModel.getAboutRecommends(id)
    }

    override fun retryLoad() {
        showLoading()
        viewModel.getRecommendDetail(id)
        viewModel.getAboutRecommends(id)
    }

    /**
     * Gives the base class the list that the related recommendations adapter is bound to.
     */
    override fun recommendRecyclerView(): RecyclerView = binding.rvRecommend

    override fun smartRefreshLayout(): SmartRefreshLayout = binding.smartRefreshLayout

    /**
     * Maps related recommendation items to their binder on the base adapter.
     */
    override fun registerItemBinders() {
        adapter.register(AboutRecommendBean::class.java, AboutRecommendBinder())
    }

    override fun initData(savedInstanceState: Bundle?) {}

    /**
     * Requests calendar permissions. On grant it adds an event at startTime (in seconds) with the
     * title and page link, then disables the button and saves the per-id flag read by the detail
     * observer. A denial does nothing.
     */
    private fun remindClick(data: ProdRecommendBean, startTime: Long) {
        PermissionHelper.request(this,
                arrayOf(
                        Manifest.permission.READ_CALENDAR,
                        Manifest.permission.WRITE_CALENDAR),
                {
                    CalendarReminderUtils.addCalendarEvent(this,
                            data.title,
                            "https://shop.example/xmx/prodRecommend/" + data.id,
                            startTime,
                            1)
                    binding.ivRemind.setImageResource(R.mipmap.img_remind_gray)
                    binding.ivRemind.isEnabled = false
                    SharedPreferencesUtils.put("prodRecommend_remind_" + data.id, true)
                    ToastUtils.showShort("设置提醒成功~")
                },
                {})
    }

    /**
     * Cancelling stops the countdown from ticking after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * Replaces any running timer and locks the draw button with the wait in whole seconds. For
     * example, 90000 ms shows 90.
     */
    private fun startCountDown(millis: Long) {
        countDownTimer?.cancel()
        countDownTimer = LotteryCountDownTimer(millis, this)
        binding.tvDraw.apply {
            isEnabled = false
            text = "还需要等待${millis / 1000}秒"
            setBackgroundResource(R.drawable.bg_f2_round50_all)
            setTextColor(ColorUtils.getColor(R.color.gray_attention))
        }
        countDownTimer?.start()
    }
}
