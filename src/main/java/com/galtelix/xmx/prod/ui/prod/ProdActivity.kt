/*
 * Shows one product's detail page, with a pooled web view that renders the product's rich-text
 * content above a two-column grid of related recommendations. Loading starts in initData, on
 * pull-to-refresh and from the blank-page retry button, and each of them asks the view model for
 * both the recommendations and the detail. The LiveData observers registered in initObserver then
 * fill the title, the price, the reminder or buy area and the web content. The fetched ProdBean is
 * kept in prodBean and is read by the click handlers; the like, comment, buy and share handlers do
 * nothing until it arrives. Script in the page calls back through named JS handlers to report that
 * loading finished, to submit votes and to ask for vote info, and vote results are answered
 * through the stored JsCallback.
 */
package com.galtelix.xmx.prod.ui.prod

import app.base.media.BaseListActivity
import com.galtelix.xmx.common.databinding.CommonLayoutSnackBarWebBlankBinding
import com.galtelix.xmx.common.util.CalendarReminder
import com.galtelix.xmx.prod.ui.prod.KfStartTask
import com.galtelix.xmx.common.util.LoginGuard
import com.galtelix.xmx.common.util.PermissionRequester
import com.galtelix.xmx.common.util.ShareHelper
import com.galtelix.xmx.common.util.UserSession
import com.galtelix.xmx.util.web.WebLauncher
import com.galtelix.xmx.common.web.WebViewPool as WebRouter
import com.galtelix.xmx.common.web.client.XmxWebChromeClient
import com.galtelix.xmx.common.web.client.XmxWebViewClient
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.prod.databinding.ActivityProdDetailBinding
import com.galtelix.xmx.prod.ui.prod.ProdDetailRequest
import com.galtelix.xmx.common.AboutRecommendBinder as LotteryCodeBinder
import com.galtelix.xmx.common.web.page.JsCallback
import com.galtelix.xmx.common.ext.dispatch
import com.galtelix.xmx.prod.ui.prod.dispatchResult
import com.galtelix.xmx.prod.ui.prod.isNotBlankText
import com.galtelix.xmx.common.ext.setLikeState
import com.galtelix.xmx.common.ext.setTimeText
import com.galtelix.xmx.common.ext.showPopup
import app.service.connection.LazyFactory
import com.galtelix.xmx.common.util.ColorKit

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.m7.imkfsdk.KfStartHelper
import com.moor.imkf.model.entity.CardInfo
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.common.web.XmxWebView
import com.galtelix.xmx.prod.R
import com.galtelix.xmx.prod.ui.ProdViewModel
import com.galtelix.xmx.prod.ui.popup.ProdCommentPopup
import com.galtelix.xmx.repository.entity.common.AboutRecommendBean
import com.galtelix.xmx.repository.entity.common.ProdBean
import com.galtelix.xmx.repository.entity.common.ReturnIdBean
import com.galtelix.xmx.repository.entity.common.VotesBean
import com.galtelix.xmx.repository.network.Resource

import kotlin.jvm.internal.Ref

/**
 * 单品详情页：WebView 富文本 + 相关推荐
 */
@Route(path = "/prod/activity/prod")
class ProdActivity : BaseListActivity<ActivityProdDetailBinding, ProdViewModel>() {

    /**
     * Set by the router's injection from the "id" extra, and left as the empty string when the
     * intent has no extras. It is the key for both requests, the chrome client and the support
     * card link.
     */
    @JvmField
    @Autowired(name = "id")
    var id: String = ""

    /**
     * Holds the latest detail. It stays null until onProdDetailResult receives data, and the like
     * and unlike results then change its isLike and likeCount in place rather than fetching it
     * again.
     */
    private var prodBean: ProdBean? = null

    /** 详情 WebView */
    private val webView: XmxWebView by LazyFactory.create {
        // Taken from the pool on first access, which happens in initView when the view is added to
        // flContainer.
        WebRouter.getInstance().obtain(this, true)
    }
    /**
     * Vote state saved by onVoteClicked before submitting, so that onVoteResult can answer the
     * page that asked.
     */
    private var voteId = ""
    private var voteOptionIds: JSONArray? = null
    /**
     * Cleared after a successful vote result, so a later result with no new click does not call
     * back into the page again.
     */
    private var voteCallback: JsCallback? = null

    /** 白屏提示浮层 */
    private val blankView: View by LazyFactory.create {
        // The overlay is inflated without a parent; onBlankException shows it as an animated view.
        val binding = DataBindingUtil.inflate<CommonLayoutSnackBarWebBlankBinding>(
            layoutInflater,
            R.layout.common_layout_snack_bar_web_blank,
            null,
            false
        )
        binding.apply {
            closeBtn.setOnClickListener { root.removeDecorView() }
            // Retry removes the overlay, shows the loading state, clears the web view's cache
            // files and then sends both requests again.
            actionBtn.setOnClickListener {
                root.removeDecorView()
                showLoadingState()
                webView.clearCacheFiles()
                loadData()
            }
        }
        binding.root
    }

    override fun createViewModel(): AbsViewModel =
        viewModels<ProdViewModel>().value

    override fun getRecyclerView() = binding.rvRecommend
    /**
     * Two columns for the recommendation cards.
     */
    override fun createLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(this, 2)
    override fun getLayoutId() = R.layout.prod_activity_prod_detail

    // ══════════════════════════════════════════════════════════════
    //  初始化
    // ══════════════════════════════════════════════════════════════

    override fun getRefreshLayout(): SmartRefreshLayout = binding.refreshLayout.apply {
        // Load-more is off because recommendations arrive as a single list, which is why
        // onLoadMore is empty.
        setEnableLoadMore(false)
    }

    override fun setupRecyclerView() {
        // Registers the binder for AboutRecommendBean items so that the list set in
        // onRecommendResult can be rendered.
        adapter.register(AboutRecommendBean::class.java, LotteryCodeBinder())
    }

    // 下拉刷新：重新请求相关推荐与详情
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Sends the same two requests as loadData but does not show the loading state; the refresh
        // indicator is stopped in onProdDetailResult.
        viewModel.fetchAboutRecommend("prod", id)
        viewModel.launchRequest(ProdDetailRequest(viewModel, id, null))
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // 不使用加载更多
    }

    override fun initBundle(bundle: Bundle?) {}

    override fun initView() {
        registerLoadSir(binding.refreshLayout)

        // 将 webView 放入容器
        binding.flContainer.addView(
            webView, RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
        )

        // 绑定生命周期
        webView.setLifecycleOwner(this)

        // 白屏回调
        webView.setOnBlankExceptionCallback(object : XmxWebView.OnBlankExceptionCallback {
            override fun onBlankException() {
                // Raised when the web view reports a blank page; onDetailLoadFinish stops this
                // monitor once the page reports success.
                showAnimatedView(blankView)
            }
        })

        webView.setXmxWebViewClient(XmxWebViewClient(webView))
        webView.setXmxWebViewChromeClient(XmxWebChromeClient(id))
        webView.setNestedScrollingEnabled(false)

        // The names must match the handler names the page script calls, because each one maps a
        // script call to a method in this class.
        webView.addJsHandler("onXmxDetailLoadFinish", this::onDetailLoadFinish)
        webView.addJsHandler("clickVote", this::onVoteClicked)
        webView.addJsHandler("getVoteInfo", this::onGetVoteInfo)
    }

    override fun initListener() {
        binding.apply {
            ivClose.setOnClickListener { finish() }
            likeBtn.setOnClickListener { onLikeClick(it) }
            commentBtn.setOnClickListener { onCommentClick(it) }
            shareBtn.setOnClickListener { onShareClick(it) }
            buyLayout.setOnClickListener { onBuyClick(it) }
            serviceBtn.setOnClickListener { onServiceClick(it) }
        }
    }

    override fun initObserver() {
        viewModel.apply {
            // The like result goes to onCollectResult and the collect result goes to
            // onCancelCollectResult, so changing either LiveData changes which toast and count
            // update the user sees.
            prodResult.observe(this@ProdActivity, ::onProdDetailResult)
            aboutRecommendLiveData.observe(this@ProdActivity, ::onRecommendResult)
            homeActivityLikeResult.observe(this@ProdActivity, ::onCollectResult)
            homeActivityCollectResult.observe(this@ProdActivity, ::onCancelCollectResult)
            votesResult.observe(this@ProdActivity, ::onVoteResult)
        }
    }

    override fun initData() {
        // Content is not shown when the detail data arrives. It is shown only after the page
        // script reports "success" through onDetailLoadFinish.
        showLoadingState()
        loadData()
    }

    /**
     * Public so the blank overlay's retry can call it after clearing the cache.
     */
    fun loadData() {
        viewModel.fetchAboutRecommend("prod", id)
        viewModel.launchRequest(ProdDetailRequest(viewModel, id, null))
    }

    // ══════════════════════════════════════════════════════════════
    //  详情加载
    // ══════════════════════════════════════════════════════════════

    private fun onProdDetailResult(resource: Resource<ProdBean>) {
        // Stops the refresh indicator whatever the outcome, since pull-to-refresh also lands here.
        binding.refreshLayout.finishRefresh()

        // Both branches that carry no data show the error state; only the third lambda receives
        // the bean.
        resource.dispatch({
            showErrorState()
        }, {
            showErrorState()
        }, { data ->

            prodBean = data
            binding.tvTitle.text = data.title

            binding.tvTime.setTimeText(data.createdAt)

            binding.ivLike.setLikeState(data.isLike)
            // A positive count is shown as a number and anything else as the label, so 3 shows "3"
            // and 0 shows "收藏". The comment count follows the same rule.
            binding.tvLikeCount.text =
                if (data.likeCount > 0) data.likeCount.toString() else "收藏"
            binding.tvCommentCount.text =
                if (data.commentCount > 0) data.commentCount.toString() else "评论"

            val price = data.price
            // When the price is null or empty, the price view is left as it is.
            if (!price.isNullOrEmpty()) {
                // An expired link adds a prefix to the price and switches its color, so 12 shows
                // as "已过期｜￥12".
                if (data.isUrlExpired) {
                    binding.tvPrice.text = "已过期｜￥${data.price}"
                    binding.tvPrice.setTextColor(ColorKit.getColor(R.color.expiredText))
                } else {
                    binding.tvPrice.text = "￥${data.price}"
                    binding.tvPrice.setTextColor(ColorKit.getColor(R.color.colorPrimary))
                }
            }

            // 提醒活动按钮状态
            val startTime = data.activityStartTime
            if (startTime != null) {
                // Compares both values in seconds, which is why the milliseconds are divided by
                // 1000. If the start is 100 s after now, the reminder is shown and the buy area is
                // hidden; if the start is now or earlier, the opposite happens.
                val currentTime = System.currentTimeMillis() / 1000
                val startSeconds = startTime.sec
                if (startSeconds > currentTime) {//活动未开始，显示提醒按钮，隐藏购买按钮
                    binding.ivRemind.visibility = View.VISIBLE
                    binding.buyLayout.visibility = View.GONE
                    // The flag is keyed by product id in UserSession, so after a reminder is set
                    // the button stays gray and disabled on later visits.
                    val hasRemind = UserSession.getBoolean(
                        "prod_remind_${data.id}",
                        false
                    )
                    if (hasRemind) {
                        binding.ivRemind.setImageResource(R.mipmap.img_remind_gray)
                        binding.ivRemind.isEnabled = false
                    } else {
                        binding.ivRemind.setImageResource(R.mipmap.img_remind_red)
                        binding.ivRemind.setOnClickListener {
                            // Asks for calendar read and write permissions. When they are granted
                            // it adds the event at startSeconds, grays and disables the button and
                            // stores the flag; when they are denied it only shows a toast.
                            PermissionRequester.request(
                                this,
                                arrayOf(
                                    android.Manifest.permission.READ_CALENDAR,
                                    android.Manifest.permission.WRITE_CALENDAR
                                ),
                                {
                                    CalendarReminder.addEvent(
                                        this,
                                        data.title,
                                        "https://shop.example/app/prodRecommend/${data.id}",
                                        startSeconds,
                                        1
                                    )
                                    binding.ivRemind.setImageResource(R.mipmap.img_remind_gray)
                                    binding.ivRemind.isEnabled = false
                                    UserSession.put(
                                        "prod_remind_${data.id}",
                                        true
                                    )
                                    ToastUtils.showShort("设置提醒成功~")
                                },
                                {
                                    ToastUtils.showShort("您没有开启使用日历使用权限哦~")
                                }
                            )
                        }

                    }
                } else {//活动已开始，隐藏提醒按钮，显示购买按钮
                    binding.ivRemind.visibility = View.GONE
                    binding.buyLayout.visibility = View.VISIBLE
                }
            } else {//无活动时间，隐藏提醒按钮，显示购买按钮
                binding.ivRemind.visibility = View.GONE
                binding.buyLayout.visibility = View.VISIBLE
            }

            // The buy area's background follows the expiry flag, whether or not the area is
            // visible.
            if (data.isUrlExpired) {
                binding.buyLayout.setBackgroundColor(
                    ColorKit.getColor(
                        R.color.expiredBg
                    )
                )
            } else
                binding.buyLayout.setBackgroundColor(
                    ColorKit.getColor(
                        R.color.colorPrimary
                    )
                )

            // 加载富文本内容
            webView.setHtmlData(data.content.toString(), data.voteResource, data.votes)
        })
    }

    private fun onDetailLoadFinish(data: String?, callback: JsCallback?) {
        // Only the exact string "success" ends loading. Any other value leaves the loading state
        // and the blank monitor running.
        if (data == "success") {
            webView.stopBlankMonitor()
            // Posted to the view so that showContent runs on the UI thread.
            webView.post { showContent() }
        }
    }

    // ══════════════════════════════════════════════════════════════
    //  相关推荐
    // ══════════════════════════════════════════════════════════════

    private fun onRecommendResult(resource: Resource<List<AboutRecommendBean>>) {

        // On either branch with no data, the header and the grid are both hidden.
        resource.dispatch({
            binding.recommendHeader.visibility = View.GONE
            binding.rvRecommend.visibility = View.GONE
        }, {
            binding.recommendHeader.visibility = View.GONE
            binding.rvRecommend.visibility = View.GONE
        }, { data ->

            binding.recommendHeader.visibility = View.VISIBLE
            binding.rvRecommend.visibility = View.VISIBLE
            // Replaces the adapter's items with the new list.
            adapter.setNewData(data)
        })
    }

    // ══════════════════════════════════════════════════════════════
    //  点赞 / 收藏
    // ══════════════════════════════════════════════════════════════

    private fun onLikeClick(view: View) {
        prodBean?.let {
            // Chooses between collect and cancel from the current isLike. The flag itself changes
            // only when the result handler reports success.
            if (it.isLike) {
                viewModel.cancelCollect("prod", it.id.toString())
            } else {
                viewModel.collect("prod", it.id.toString())
            }
        }
    }

    private fun onCollectResult(resource: Resource<ReturnIdBean>) {

        // The first lambda handles failure and the trailing lambda handles success.
        resource.dispatchResult({
            ToastUtils.showShort("收藏失败")
        }) {

            ToastUtils.showShort("已收藏")
            // Updates the bean and the views locally instead of fetching again, so a count of 4
            // becomes 5.
            prodBean?.isLike = true
            binding.ivLike.setLikeState(true)
            prodBean?.let { bean ->
                bean.likeCount++
                binding.tvLikeCount.text = bean.likeCount.toString()
            }
        }
    }

    private fun onCancelCollectResult(resource: Resource<ReturnIdBean>) {

        resource.dispatchResult({
            ToastUtils.showShort("取消收藏失败")
        }) {

            ToastUtils.showShort("已取消收藏")
            prodBean?.isLike = false
            binding.ivLike.setLikeState(false)
            // Decrements locally; going from 1 to 0 shows the "收藏" label instead of the number.
            prodBean?.let { bean ->
                bean.likeCount--
                binding.tvLikeCount.text = if (bean.likeCount > 0)
                    bean.likeCount.toString() else "收藏"
            }
        }
    }

    // ══════════════════════════════════════════════════════════════
    //  评论
    // ══════════════════════════════════════════════════════════════

    private fun onCommentClick(view: View) {
        prodBean?.let {
            // The popup receives the whole loaded bean.
            ProdCommentPopup(this, it).showPopup()
        }
    }

    // ══════════════════════════════════════════════════════════════
    //  投票
    // ══════════════════════════════════════════════════════════════

    private fun onVoteClicked(data: String?, callback: JsCallback?) {
        data?.let {
            // The payload must be a JSON object with "voteId" and "optionIds". Both are stored
            // along with the callback before the login check, and the vote is submitted only if
            // that check passes.
            val json = JSON.parseObject(it)
            voteId = json.getString("voteId")
            voteOptionIds = json.getJSONArray("optionIds")
            voteCallback = callback
            if (LoginGuard.check(this, true)) {
                viewModel.submitVote(
                    voteId,
                    voteOptionIds!!
                )
            }

        }
    }

    private fun onVoteResult(resource: Resource<VotesBean>) {

        // Failure shows a toast and the second branch does nothing. On success, Gson serializes
        // the votes into JSON for the page callback, and the callback is then cleared.
        resource.dispatch({
            ToastUtils.showShort("投票失败！")
        }, {

        }, { data ->

            voteCallback?.let {
                it.onCallBack(Gson().toJson(data))
                ToastUtils.showShort("投票成功")
                voteCallback = null
            }
        })
    }

    // ══════════════════════════════════════════════════════════════
    //  卡片模块：购买
    // ══════════════════════════════════════════════════════════════

    private fun onBuyClick(view: View) {
        // Returns until the detail has loaded.
        val prod = prodBean ?: return

        if (prod.isUrlExpired) {
            ToastUtils.showShort("链接已过期，请关注近期文章")
            return
        }

        // Prefers the Android-specific URL when it is not blank and falls back to the generic url;
        // if both are null, nothing opens.
        if (prodBean?.urls != null &&
            prodBean?.urls?.android.isNotBlankText()
        ) {
            val android = prodBean?.urls?.android ?: return
            WebLauncher.open(this, android)
            return
        }

        prodBean?.url?.let { WebLauncher.open(this, it) }
    }

    // ══════════════════════════════════════════════════════════════
    //  卡片模块：分享
    // ══════════════════════════════════════════════════════════════

    private fun onShareClick(view: View) {
        val data = prodBean ?: return
        // Shares the title, the detail link built from the prefix and the id, a fixed description
        // and the share image. The last lambda reports a share event for this id.
        ShareHelper.share(
            data.title.toString(),
            "${AppConfig.detailUrlPrefix.value}${data.id}",
            "集物铺：发现优选好店",
            AppConfig.shareImageUrl(),
            {
                viewModel.reportEvent(
                    "share",
                    "prod/item",
                    "${data.id}"
                )
            }
        )
    }

    // ══════════════════════════════════════════════════════════════
    //  客服
    // ══════════════════════════════════════════════════════════════

    private fun onServiceClick(view: View) {
        // With no bean, the support chat starts without a card; otherwise a card built from the
        // product goes with it. Both paths need login and the storage permissions before
        // KfStartTask runs.
        if (prodBean == null) {
            if (LoginGuard.check(this, true)) {
                // The helper is passed through an ObjectRef so that KfStartTask gets it by
                // reference.
                val kfRef = Ref.ObjectRef<KfStartHelper>()
                kfRef.element = KfStartHelper(this)
                PermissionRequester.request(
                    this,
                    arrayOf(
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE
                    ),
                    KfStartTask(this, kfRef),
                )
            }
        } else {
            prodBean?.let {
                // The cover is joined to the image host, and the link is the detail prefix
                // followed by the id.
                val card = CardInfo(
                    "${AppConfig.imageHost()}${it.cover}",
                    it.title,
                    it.summary,
                    it.price,
                    "${AppConfig.detailUrlPrefix.value}${it.id}"
                )
                if (LoginGuard.check(this, true)) {
                    val kfRef = Ref.ObjectRef<KfStartHelper>()
                    val kf = KfStartHelper(this)
                    kfRef.element = kf
                    kf.setCard(card)
                    PermissionRequester.request(
                        this,
                        arrayOf(
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE
                        ),
                        KfStartTask(this, kfRef),
                    )
                }
            }
        }
    }

    // ══════════════════════════════════════════════════════════════
    //  投票信息（前端主动获取）
    // ══════════════════════════════════════════════════════════════

    private fun onGetVoteInfo(data: String?, callback: JsCallback?) {
        // Replies {"version":1} whatever data the page sends.
        val result = JSONObject()
        result["version"] = 1
        // Does nothing when the page passed no callback.
        callback?.onCallBack(result.toJSONString())
    }
}
