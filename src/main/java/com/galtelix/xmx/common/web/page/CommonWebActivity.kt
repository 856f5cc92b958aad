/*
 * Hosts a WebView page that either loads a URL passed through the router or, given only a type,
 * fetches configs and renders one HTML field from them. The custom WebViewClient decides which
 * links stay in the WebView, which go to external shopping apps through AlibcTrade, JdOpener or
 * PddLauncher, and which are swallowed. After each page load it registers five JavaScript
 * handlers. The getShareParams handler fills share fields that the share button later reads, and
 * the two reminder handlers write and read the same UserSession keys. initView branches on the
 * injected mType and mUrl.
 */
package com.galtelix.xmx.common.web.page

import com.galtelix.xmx.common.web.page.JdOpenCallback
import com.galtelix.xmx.common.web.page.JdOpener
import com.galtelix.xmx.common.web.page.BridgeCallback
import com.galtelix.xmx.common.ext.appContext
import com.galtelix.xmx.repository.network.handleResource
import com.galtelix.xmx.common.ext.isJson
import com.galtelix.xmx.common.ext.navigate
import com.galtelix.xmx.common.ext.routeTo
import com.galtelix.xmx.common.web.base.BaseWebActivity
import app.ui.click.binding.common.web.WebViewBinding
import com.galtelix.xmx.common.util.CalendarHelper
import com.galtelix.xmx.common.web.page.JdSettings
import com.galtelix.xmx.common.web.page.PddLauncher
import com.galtelix.xmx.common.util.PermissionHelper
import com.galtelix.xmx.common.util.ShareHelper
import com.galtelix.xmx.common.util.UserSession
import com.galtelix.xmx.util.web.WebLauncher
import com.galtelix.xmx.common.web.client.XmxWebViewClient
import com.galtelix.xmx.common.util.ActivityManager
import com.galtelix.xmx.common.web.page.ParamUtils
import com.galtelix.xmx.common.util.ActivityStack
import com.galtelix.xmx.common.util.JsonUtils
import com.galtelix.xmx.common.util.Logger

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebView

import androidx.activity.viewModels

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.baichuan.android.trade.AlibcTrade
import com.alibaba.baichuan.android.trade.model.AlibcShowParams
import com.alibaba.baichuan.android.trade.model.OpenType
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.common.R
import com.galtelix.xmx.repository.entity.ConfigsBean
import com.galtelix.xmx.repository.entity.common.ProdRecommendBean
import com.galtelix.xmx.repository.network.Resource
import com.umeng.analytics.MobclickAgent

/**
 * @description: 通用浏览器容器页面
 */
@Route(path = "/common/activity/web/common")
class CommonWebActivity : BaseWebActivity<WebViewBinding, WebViewModel>() {

    /**
     * Filled from the "type" intent extra by the generated Autowired injector and stays "" when
     * that extra is absent. It picks the title and, when mUrl is empty, the configs request.
     */
    @JvmField
    @Autowired(name = "type")
    var mType: String = ""
    /**
     * Filled from the "url" extra the same way. When non-empty it wins over mType for what is
     * loaded, and it alone decides whether the share icon is shown.
     */
    @JvmField
    @Autowired(name = "url")
    var mUrl: String = ""

    /**
     * The share fields start empty and are set only by the getShareParams JS handler, so
     * onShareClick does nothing until shareUrl is non-empty.
     */
    var shareTitle = ""
    var shareUrl = ""
    var shareContent = ""
    var shareImage = ""

    override fun getLayoutId(): Int = R.layout.common_activity_web_common
    override fun getContainer(): ViewGroup = mBinding.rlWebContainer

    override fun initBundle(bundle: Bundle?) {}

    override fun createViewModel(): AbsViewModel = viewModels<WebViewModel>().value

    override fun initRequest() {}

    override fun initListener() {
        mBinding.ivTittleBack.setOnClickListener { onBackClick(it) }
        mBinding.ivShare.setOnClickListener { onShareClick(it) }
    }

    /**
     * Results of the fetchConfigs call made in initView arrive here and are rendered by
     * onConfigsResource.
     */
    override fun initObserver() {
        (viewModel as WebViewModel).configs.observe(this) { onConfigsResource(it) }
    }

    override fun setupWebViewClient() {
        webView.setXmxWebViewClient(object : XmxWebViewClient(webView) {
            // Runs after every load, so the JS handlers are registered again on each page rather
            // than once.
            override fun onPageLoaded(view: WebView?, url: String?) {
                showLoading()
                showContent()
                registerJsBridges()
            }

            // Returning true means the URL was handled here and the WebView will not load it;
            // false lets the WebView load it.
            override fun shouldOverrideUrl(url: String?): Boolean {
                // Empty and app-internal URLs get the base client's handling and are always
                // reported as handled.
                if (url.isNullOrEmpty()) {
                    super.shouldOverrideUrl(url)
                    return true
                }
                if (WebLauncher.isXmxUrl(url)) {
                    super.shouldOverrideUrl(url)
                    return true
                }
                val host = Uri.parse(url).host
                // Opaque URLs such as "about:blank" have no host, so they go straight to the
                // WebView.
                if (host.isNullOrEmpty()) return false
                // Hosts are matched by substring and the branches are tried in order. A host
                // containing both "tb" and "jd" takes the first branch, and any host that merely
                // contains "jd" is tried with JdOpener.
                when {
                    host.contains("taobao") || host.contains("tmall") || host.contains("tb") -> {
                        // Prefer the main activity, otherwise the top of the activity stack
                        val activity: Activity = try {
                            // A null result trips !! and an unknown class throws; both are caught
                            // and fall back to the last activity in ActivityStack, and last()
                            // throws if that list is empty.
                            ActivityManager.get()
                                .findActivity(Class.forName("com.galtelix.xmx.MainActivity"))!!
                        } catch (e: Exception) {
                            e.printStackTrace()
                            val list: List<Activity> = ActivityStack.getActivityList()
                            list.last()
                        }
                        val params = AlibcShowParams()
                        params.setOpenType(OpenType.Native)
                        params.setClientType("taobao")
                        params.setBackUrl("")
                        // If the native app cannot open the URL, this fail mode asks the library
                        // to jump to its H5 page instead.
                        params.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5)
                        AlibcTrade.openByUrl(activity, "com.galtelix.xmx", url, null, null, null, params, null, null, null)
                        return true
                    }
                    host.contains("jd") -> {
                        val openWebOnFail = false
                        var isJD = false
                        val activity = ActivityManager.get().currentActivity()
                        try {
                            // Only a thrown exception counts as failure. On a normal return isJD
                            // becomes true and the URL is consumed, whatever JdOpenCallback later
                            // receives.
                            JdOpener.open(url, JdOpenCallback(), activity, JdSettings, 15000)
                            isJD = true
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Log.e("跳转京东app失败", e.message.toString())
                            ToastUtils.showShort("打开京东app失败")
                        }
                        if (!isJD && openWebOnFail) {
                            val bundle = Bundle()
                            bundle.putString("url", url)
                            routeTo(activity, "/common/activity/web/common", bundle)
                        }
                        // On failure this branch falls through to the scheme check at the end, so
                        // an http(s) link is then loaded in the WebView.
                        if (isJD) return true
                    }
                    host.contains("yangkeduo") -> {
                        // When PddLauncher.open returns false, the URL also falls through to the
                        // final check.
                        if (PddLauncher.open(url, fallbackToWeb = false)) return true
                    }
                }
                return !(url.contains("http://") || url.contains("https://"))
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                showLoading()
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                // The state change is posted to the view's queue rather than run inline; with a
                // null view, no error state is shown.
                view?.post { showErrorState() }
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // Any SSL error cancels the load, so a page with a certificate error is never
                // displayed.
                handler?.cancel()
            }
        })
    }

    /**
     * These five handler names are the contract with the page's JavaScript; each maps to one
     * private handler below.
     */
    override fun registerJsBridges() {
        webView.addJavascriptHandler("getUserInfo") { data, callback -> handleGetUserInfo(data, callback) }
        webView.addJavascriptHandler("setProdRecommendRemind") { data, callback -> handleSetProdRecommendRemind(data, callback) }
        webView.addJavascriptHandler("getProdRecommendIsReminded") { data, callback -> handleGetProdRecommendIsReminded(data, callback) }
        webView.addJavascriptHandler("getUrl") { data, callback -> handleGetUrl(data, callback) }
        webView.addJavascriptHandler("getShareParams") { data, callback -> handleGetShareParams(data, callback) }
    }

    override fun initView() {
        // Any type not listed here leaves the title as the layout sets it.
        when (mType) {
            "aboutUs" -> mBinding.tvTittleCenter.text = "关于我们"
            "userInfoShareList" -> mBinding.tvTittleCenter.text = "个人信息第三方共享清单"
            "unboxingAgreement" -> mBinding.tvTittleCenter.text = "用户晒单须知"
            "type_rule" -> mBinding.tvTittleCenter.text = "规则"
            "aboutPrivacyPolicy" -> mBinding.tvTittleCenter.text = "隐私权协议"
            "aboutUserDestoryAgreement" -> mBinding.tvTittleCenter.text = "账号注销协议"
            "userInfoCollectList" -> mBinding.tvTittleCenter.text = "个人信息采集与使用清单"
            "aboutUserAgreement" -> mBinding.tvTittleCenter.text = "用户使用协议"
        }
        // A non-empty URL is loaded directly, and mType is then used only for the title. The
        // analytics event carries the URL and the page class name.
        if (mUrl != "") {
            webView.loadUrl(mUrl)
            val params = hashMapOf("url" to webView.url.toString(), "page" to this.javaClass.simpleName)
            if (params.isNotEmpty()) {
                MobclickAgent.onEvent(appContext(), "xmx_click_web_url", params)
            } else {
                MobclickAgent.onEvent(appContext(), "xmx_click_web_url")
            }
        } else {
            // With neither a url nor a type, the page loads nothing.
            if (mType != "") {
                // The type is both logged and passed to fetchConfigs, whose result reaches
                // onConfigsResource through the observer.
                val params = hashMapOf("type" to mType, "page" to this.javaClass.simpleName)
                if (params.isNotEmpty()) {
                    MobclickAgent.onEvent(appContext(), "xmx_click_web_url", params)
                } else {
                    MobclickAgent.onEvent(appContext(), "xmx_click_web_url")
                }
                (viewModel as WebViewModel).fetchConfigs(mType)
            }
        }
        // The share icon depends on the injected mUrl, not on later navigation inside the WebView.
        if (WebLauncher.isXmxUrl(mUrl)) {
            mBinding.ivShare.visibility = View.VISIBLE
        } else {
            mBinding.ivShare.visibility = View.GONE
        }
    }

    fun onBackClick(it: View?) {
        // Closes the page outright instead of stepping back through the WebView history.
        finish()
    }

    fun onShareClick(it: View?) {
        if (!shareUrl.isNullOrEmpty()) {
            ShareHelper.share(shareTitle, shareUrl, shareContent, shareImage)
        }
    }

    fun onConfigsResource(it: Resource<ConfigsBean>) {
        // An error shows the error state. Success renders the first non-empty HTML field in a
        // fixed order, from aboutUs through userInfoShareList, regardless of mType. For example, a
        // response with both aboutUs and aboutUserAgreement set shows aboutUs even for type
        // "aboutUserAgreement". If every field is empty, the content view is shown with nothing
        // loaded.
        it.handleResource(
            onError = { showErrorState() },
            onSuccess = { data ->
                showContent()
                val rules = data.aboutUs
                if (!rules.isNullOrEmpty()) {
                    // With a null base URL the HTML loads as about:blank, so relative links inside
                    // it have no base to resolve against.
                    webView.loadDataWithBaseURL(null, rules, "text/html", "UTF-8", null)
                } else {
                    val rules2 = data.aboutUserAgreement
                    if (!rules2.isNullOrEmpty()) {
                        webView.loadDataWithBaseURL(null, rules2, "text/html", "UTF-8", null)
                    } else {
                        val rules3 = data.aboutPrivacyPolicy
                        if (!rules3.isNullOrEmpty()) {
                            webView.loadDataWithBaseURL(null, rules3, "text/html", "UTF-8", null)
                        } else {
                            val rules4 = data.aboutUserDestoryAgreement
                            if (!rules4.isNullOrEmpty()) {
                                webView.loadDataWithBaseURL(null, rules4, "text/html", "UTF-8", null)
                            } else {
                                val rules5 = data.unboxingAgreement
                                if (!rules5.isNullOrEmpty()) {
                                    webView.loadDataWithBaseURL(null, rules5, "text/html", "UTF-8", null)
                                } else {
                                    val rules6 = data.userInfoCollectList
                                    if (!rules6.isNullOrEmpty()) {
                                        webView.loadDataWithBaseURL(null, rules6, "text/html", "UTF-8", null)
                                    } else {
                                        val rules7 = data.userInfoShareList
                                        if (!rules7.isNullOrEmpty()) {
                                            webView.loadDataWithBaseURL(null, rules7, "text/html", "UTF-8", null)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        )
    }

    private fun handleGetUserInfo(data: String?, callback: BridgeCallback?) {
        // Runs on the UI thread because it changes views and reads webView.url.
        this.runOnUiThread({
            if (data != null) {
                try {
                    // An optional "navTitle" in the request replaces the title. Bad JSON is
                    // printed and ignored, and the callback still runs.
                    val navTitle = JSON.parseObject(data).getString("navTitle")
                    if (navTitle != null) {
                        mBinding.tvTittleCenter.visibility = View.VISIBLE
                        mBinding.tvTittleCenter.text = navTitle
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            val pageUrl = webView.url
            // User info is returned only to pages whose current URL passes WebLauncher.isXmxUrl;
            // all other pages receive "{}".
            if (!pageUrl.isNullOrEmpty() && WebLauncher.isXmxUrl(pageUrl)) {
                callback?.onResult(webView.getUserInfo().toJSONString())
            } else {
                callback?.onResult(JSONObject().toJSONString())
            }
        })
    }

    private fun handleSetProdRecommendRemind(data: String?, callback: BridgeCallback?) {
        // Each path answers the callback once with {"status":200} or {"status":500}, and only the
        // granted path stores the reminder.
        val result = JSONObject()
        if (data.isJson()) {
            try {
                val bean = JsonUtils.fromJson(data, ProdRecommendBean::class.java)
                // A bean without activityStartTime gets 500 without any permission prompt.
                if (bean != null && bean.activityStartTime != null) {
                    // Both calendar permissions are requested together, and the outcome arrives
                    // through onGranted or onDenied.
                    PermissionHelper.request(
                        this,
                        arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR),
                        onGranted = {
                            CalendarHelper.addReminder(
                                this,
                                bean.title,
                                "https://shop.example/xmx/prodRecommend/${bean.id}",
                                bean.activityStartTime.sec,
                                1
                            )
                            UserSession.putBoolean("prodRecommend_remind_${bean.id}", true)
                            ToastUtils.showShort("设置提醒成功~")
                            result.put("status", 200)
                            callback?.onResult(result.toString())
                        },
                        onDenied = {
                            result.put("status", 500)
                            callback?.onResult(result.toString())
                            ToastUtils.showShort("您没有开启使用日历使用权限哦~")
                        }
                    )
                } else {
                    result.put("status", 500)
                    callback?.onResult(result.toString())
                }
            } catch (e: Exception) {
                // Parse errors inside the try report 500 with a toast, the same as non-JSON input
                // below.
                result.put("status", 500)
                callback?.onResult(result.toString())
                ToastUtils.showShort("设置失败~")
            }
        } else {
            result.put("status", 500)
            callback?.onResult(result.toString())
            ToastUtils.showShort("设置失败~")
        }
    }

    private fun handleGetProdRecommendIsReminded(data: String?, callback: BridgeCallback?) {
        // Answers with a map from each requested id to its stored flag. For example,
        // {"ids":["12","34"]} with only 12 reminded gives {"12":true,"34":false}. Non-JSON input,
        // or missing or empty ids, gives "{}".
        val result = JSONObject()
        if (data.isJson()) {
            val bean = JSON.parseObject(data)
            val arr = bean.getJSONArray("ids")
            if (arr != null) {
                if (arr.isNotEmpty()) {
                    val list = JSON.parseArray(arr.toString(), String::class.java)
                    if (!list.isNullOrEmpty()) {
                        for (id in list) {
                            // Reads the same prodRecommend_remind_ key that
                            // handleSetProdRecommendRemind writes, defaulting to false.
                            result[id.toString()] = UserSession.getBoolean("prodRecommend_remind_$id", false)
                        }
                    }
                }
            }
        }
        callback?.onResult(result.toJSONString())
    }

    private fun handleGetUrl(data: String?, callback: BridgeCallback?) {
        // Accepts either a bare URL or JSON with a "url" field, then navigates; the callback is
        // never answered.
        var url = data
        Logger.log("getUrl", url)
        if (url.isNullOrEmpty()) return
        // JSON without a "url" field turns url into "".
        if (url.isJson()) url = JSON.parseObject(url).getString("url") ?: ""
        // Matching URLs open in the shop web route and skip the dismiss check below.
        if (url.contains("shop.example/merchant") || url.contains("6798")) {
            navigate(
                "/common/activity/web/shop",
                ParamUtils.paramsOf("url", url)
            )
        } else {
            val uri = Uri.parse(url)
            uri.port
            // A URL without a path returns here and launches nothing.
            val path = uri.path ?: return
            when {
                path.contains("unboxingReward") ->
                    navigate("/mine/activity/feedback")
                else ->
                    WebLauncher.launch(this, url)
            }
            // The query flag closes this page after the launch; for example,
            // ".../unboxingReward?isNeedDismissPreVC=true" opens feedback and then finishes.
            if (uri.getQueryParameter("isNeedDismissPreVC") == "true") {
                finish()
            }
        }
    }

    private fun handleGetShareParams(data: String?, callback: BridgeCallback?) {
        // Fields are assigned in order, so an exception midway keeps the ones already set. The
        // callback is not answered.
        try {
            val bean = JSON.parseObject(data)
            shareTitle = bean.getString("title")
            shareUrl = bean.getString("url")
            shareContent = bean.getString("content")
            shareImage = bean.getString("image")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * start only delegates to WebLauncher.open, which decides the screen that shows the URL.
     */
    companion object {
        /** Opens [url] in this page. */
        fun start(context: android.content.Context, url: String?) = WebLauncher.open(context, url)
    }
}
