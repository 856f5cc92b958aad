/*
 * Hosts an H5 game page in a WebView and gives it native features through named JS bridge
 * handlers, each routed to a companion function that receives the activity, the raw string payload
 * and a JsCallback. Several handlers answer with a JSON string carrying a status code: 200 for
 * success, 500 for failure and 403 when calendar permission is denied. Other handlers never
 * answer. Two flows are asynchronous and park their callback in a field until a result arrives.
 * The avatar flow runs from the gallery to an IO-thread upload, then updateDogAvatar, then the
 * dogAvatarResult observer. The skin flow runs through SkinChanger and is answered from its
 * listener. Each parked callback is nulled right after it is invoked, so it fires at most once.
 * Other shared state includes the right-bar URL, the single eat timer kept in DogEatTimer and
 * SpUtils keys that remember reminders.
 */
package com.galtelix.xmx.common.web.page

import com.galtelix.xmx.common.ext.appContext
import com.galtelix.xmx.home.ui.detail.filePath as availablePath
import com.galtelix.xmx.common.ext.gone as div
import com.galtelix.xmx.common.ext.isJson
import com.galtelix.xmx.common.ext.navigate
import com.galtelix.xmx.repository.network.handleResource as receive
import com.galtelix.xmx.common.ext.visible
import com.galtelix.xmx.common.web.page.JsCallback
import com.galtelix.xmx.common.ext.bundleOf as bundleOfString
import com.galtelix.xmx.common.web.base.BaseWebActivity
import com.galtelix.xmx.common.databinding.ActivityGameWebBinding
import com.galtelix.xmx.common.util.CalendarHelper
import com.galtelix.xmx.common.web.page.DogEatCountDownTimer
import com.galtelix.xmx.common.web.page.DogTimerHolder as DogEatTimer
import com.galtelix.xmx.common.web.page.OssUploadTask
import com.galtelix.xmx.common.util.PermissionHelper
import com.galtelix.xmx.common.view.editor.popup.PictureSelectorLauncher as PictureSelectorHelper
import com.galtelix.xmx.common.util.EventTracker as RouteNavigator
import com.galtelix.xmx.common.util.ShareHelper
import com.galtelix.xmx.common.web.page.SkinChanger
import com.galtelix.xmx.common.util.SpUtils
import com.galtelix.xmx.common.web.page.TaskHelper
import com.galtelix.xmx.common.web.page.CommonWebActivity
import com.galtelix.xmx.core.AppConfig as H5Pages
import com.galtelix.xmx.core.AppConfig as ShareDefaults
import com.galtelix.xmx.common.util.JsonUtils
import com.galtelix.xmx.common.util.Logger
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.thread.PictureThreadUtils
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.common.R
import com.galtelix.xmx.repository.entity.ResoltBean
import com.galtelix.xmx.repository.entity.SkinBean
import com.galtelix.xmx.repository.entity.common.ProdRecommendBean
import com.galtelix.xmx.repository.entity.common.ReturnIdBean
import com.galtelix.xmx.repository.entity.event.dog.DogEatEvent
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.cancel
import skin.support.SkinCompatManager

/**
 * Reachable through ARouter at this path. onRightClick navigates to the same path, so the right
 * bar can open a second instance of this activity with another URL.
 */
@Route(path = "/common/activity/web/game")
class GameWebActivity : BaseWebActivity<ActivityGameWebBinding, WebViewModel>() {

    /**
     * Filled from the "url" extra by the Autowired injector. A null or empty value makes initView
     * load H5Pages.gamePage, and any other value is loaded directly with the native title hidden.
     */
    @JvmField @Autowired(name = "url") var mUrl: String? = ""

    override fun getLayoutId() = R.layout.common_activity_web_game
    /**
     * Set by the setRightBar bridge. While it is empty, onRightClick opens
     * H5Pages.gameRightBarPage in a new GameWebActivity instead of opening a CommonWebActivity.
     */
    private var rightBarUrl = ""
    private var firstResume = true  // 用于跳过首次 onResume 刷新

    // ======================== 回调暂存 ========================

    private var userInfoCallback: JsCallback? = null

    /**
     * Holds the page callback between useOrCancelSkin and the SkinChanger listener. It is nulled
     * after one answer, and a second change request overwrites an unanswered first one.
     */
    private var skinCallback: JsCallback? = null

    /**
     * Its result listener is attached in initView, and it is cancelled in onDestroy.
     */
    private val skinChanger = SkinChanger(this)

    // ======================== 生命周期 ========================

    override fun createViewModel(): AbsViewModel {
        // Uses the androidx viewModels() delegate, so this activity gets the same WebViewModel
        // back across configuration changes.
        val model: WebViewModel by viewModels()
        return model
    }

    // ======================== 抽象方法 ========================

    override fun initBundle(savedInstanceState: Bundle?) {}
    /**
     * Loads either the default game page or mUrl, wires the skin result listener and logs a
     * page-view event. When a custom URL is given the title is hidden, and only getUserInfo's
     * navTitle makes it visible again.
     */
    override fun initView() {
        addWebView(mBinding.rlWebContainer)
        mBinding.tvBarRight.div()
        if (mUrl.isNullOrEmpty()) {
            webView.loadUrl(H5Pages.gamePage)
        } else {
            webView.loadUrl(mUrl)
            mBinding.tvBarTitle.visibility = View.GONE
        }
        // 皮肤回调
        skinChanger.listener = object : SkinChanger.SkinCallback {
            // Closes the loading dialog opened by useOrCancelSkin and shows the message as a
            // toast. It then sends the same message to the page with status 500 and drops the
            // callback so it is answered only once.
            override fun onFail(msg: String) {
                hideLoading()
                ToastUtils.showShort(msg)
                skinCallback?.invoke(JSONObject().apply {
                    put("status", 500)
                    put("message", msg)
                }.toJSONString())
                skinCallback = null
            }

            // Answers with status 200 before hiding the loading dialog. Clearing skinCallback
            // afterwards keeps a later listener event from reaching the same page callback again.
            override fun onSuccess() {
                skinCallback?.invoke(JSONObject().apply {
                    put("status", 200)
                    put("message", "更换皮肤成功")
                }.toJSONString())
                hideLoading()
                skinCallback = null
            }
        }
        // 页面访问统计
        val eventId = "click_web_url"
        // The event carries the WebView's current URL and this class's simple name; a null URL
        // becomes the text "null" through toString.
        val pairs = arrayOf(
            "url" to webView.url.toString(),
            "page" to GameWebActivity::class.java.simpleName
        )
        val map = hashMapOf(*pairs)
        if (map.isNotEmpty()) {
            // The id is prefixed, so the event is recorded as "xmx_click_web_url".
            MobclickAgent.onEvent(appContext(), "xmx_$eventId", map)
        } else {
            MobclickAgent.onEvent(appContext(), "xmx_$eventId")
        }
    }

    /**
     * Second half of the avatar flow started by uploadDogAvatarClick. Only RESULT_OK (-1) with
     * request code 188, the same code passed to openGallery there, is handled.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == -1 && requestCode == 188) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            try {
                // The upload name is the user id followed by the current epoch milliseconds. For
                // example, user 42 at 1234 ms gives "421234" and object key "upload/dog/421234".
                // Only the bare name is later sent to updateDogAvatar.
                val fileName = "${SpUtils.getUserId()}${System.currentTimeMillis()}"
                showLoading("正在上传...")
                // An empty selection list throws at index 0, and the catch below shows the
                // selection error toast.
                val path = selectList[0].availablePath()
                val objectKey = "upload/dog/$fileName"
                // The upload runs as an IO task, so the view-model call is posted back to the UI
                // thread. Its result returns through dogAvatarResult in initObserver.
                val success: () -> Unit = {
                    runOnUiThread {
                        viewModel.updateDogAvatar(fileName)
                    }
                }
                val error: (String) -> Unit = {
                    hideLoading()
                    ToastUtils.showShort("更换头像失败~")
                }
                // A blank path fails at once without starting an upload.
                if (path.length == 0) {
                    error("路径错误，请重新选择")
                } else {
                    PictureThreadUtils.executeByIo(OssUploadTask(path, error, objectKey, success))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.showShort("选择图片发生错误，请稍后重试~")
            }
        }
    }

    /**
     * Every resume after the first calls refreshData and notifyResume on the WebView. The first
     * resume is skipped because initView has just issued loadUrl.
     */
    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
        } else {
            webView.refreshData()
            webView.notifyResume()
        }
    }

    /**
     * Cancels any skin change begun by useOrCancelSkin once the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        skinChanger.cancel()
    }

    // ======================== 回调 ========================

    private fun onRightClick() {
        // Uses the URL from setRightBar when one is set. Otherwise it opens this same route with
        // H5Pages.gameRightBarPage as its url extra.
        if (rightBarUrl != "") {
            CommonWebActivity.start(this, rightBarUrl)
        } else {
            val bundle = Bundle()
            bundle.putString("url", H5Pages.gameRightBarPage)
            navigate("/common/activity/web/game", bundle)
        }
    }

    /** 当天 0 点（东八区）的秒级时间戳 */
    private fun getDayStart(time: Long): Long = time - (28800 + time) % 86400

    /**
     * Page titles reported by the WebView change only the text; visibility is left to initView and
     * getUserInfo.
     */
    override fun onReceivedTitle(title: String) {
        mBinding.tvBarTitle.text = title
    }

    override fun initRequest() {}
    /**
     * Routes view-model results back to the page. dogAvatarResult finishes the avatar flow,
     * userInfoResult only refreshes, and a successful skinResult goes to ReturnIdConsumer, which
     * does nothing.
     */
    override fun initObserver() {
        // Loading is hidden before receive, so both success and error close the upload dialog. On
        // success the stored page callback gets the new id once and is cleared, then the page data
        // is refreshed.
        viewModel.dogAvatarResult.observe(this) { res ->
            hideLoading()
            res.receive(
                error = ChangeAvatarFailCallback,
                success = { bean: ReturnIdBean ->
                    userInfoCallback?.invoke(bean.id)
                    userInfoCallback = null
                    webView.refreshData()
                    ToastUtils.showShort("更换成功~")
                }
            )
        }

        // Errors use BrowseRecordFailCallback's toast. Success ignores the returned id and only
        // refreshes the page.
        viewModel.userInfoResult.observe(this) { res ->
            res.receive(
                error = BrowseRecordFailCallback,
                success = { _: ReturnIdBean ->
                    webView.refreshData()
                }
            )
        }
        viewModel.skinResult.observe(this) { res ->
            res.receive(success = ReturnIdConsumer)
        }
    }

    override fun initListener() {
        mBinding.ivBack.setOnClickListener { finish() }
        mBinding.tvBarRight.setOnClickListener { onRightClick() }
    }

    // ======================== BridgeWebChrome ========================

    override fun getContainer(): ViewGroup = mBinding.rlWebContainer

    override fun getProgressBar(): ProgressBar = mBinding.progressBar

    /**
     * Each H5 handler name maps to a companion function. Some names differ from their function,
     * such as getAddress going to openShop and finishedActivityTask going to noop, so search by
     * the string when tracing a call from the page.
     */
    override fun registerJsBridges() {
        webView.registerHandler("setRightBar") { data, function -> setRightBar(this, data, function) }              // 右边栏更改
        webView.registerHandler("getUserInfo") { data, function -> getUserInfo(this, data, function) }              // 获取用户基本信息
        webView.registerHandler("uploadDogAvatarClick") { data, function -> uploadDogAvatarClick(this, data, function) }  // 点击更换狗狗头像
        webView.registerHandler("getAddress") { data, function -> openShop(this, data, function) }                  // h5跳转新商城
        webView.registerHandler("noticeAppAteFoodTime") { data, function -> noticeAppAteFoodTime(data, function) }  // 狗狗上次进食时间
        // The finishedActivityTask call is accepted but does nothing and never answers the page.
        webView.registerHandler("finishedActivityTask") { data, function -> noop(data, function) }            // 完成活动任务
        webView.registerHandler("doTask") { data, function -> doTask(this, data, function) }                        // 任务执行
        webView.registerHandler("getUrl") { data, function -> getUrl(this, data, function) }                        // 跳转指定的页面
        webView.registerHandler("onBack") { data, function -> onBack(this, data, function) }                        // 返回
        webView.registerHandler("dogMessageClick") { data, function -> dogMessageClick(this, data, function) }      // 广场消息点击
        webView.registerHandler("setClockRemind") { data, function -> setClockRemind(this, data, function) }        // 设置打卡提醒
        webView.registerHandler("setProdRecommendRemind") { message, callback ->  setProdRecommendRemind(this, message, callback) }        // 设置商品推荐提醒
        webView.registerHandler("getProdRecommendIsReminded") { message, callback ->  getProdRecommendIsReminded(message, callback) }        // 获取商品推荐是否已设置提醒
        webView.registerHandler("useOrCancelSkin") { data, function -> useOrCancelSkin(this, data, function) }        // 更換或取消皮膚
        webView.registerHandler("share") { data, function -> share(data, function) }        // 分享
    }


    /**
     * Handlers are static and take the activity as self. From the companion they can still reach
     * its private members rightBarUrl, userInfoCallback, skinCallback, skinChanger and
     * getDayStart.
     */
    companion object {

        /** H5 设置右边栏 */
        @JvmStatic
        fun setRightBar(self: GameWebActivity, param: String?, callback: JsCallback?) {
            // Every key is optional and applied on its own. For example,
            // {"title":"Rules","fontSize":14,"color":"#333333"} shows the button with that text, a
            // 14sp size and that color. A missing fontSize reads as 0 and keeps the current size,
            // and a color without "#" is ignored. No reply is sent through callback.
            if (param != null && param != "") {
                val jsonObject = JSON.parseObject(param)
                val title = jsonObject.getString("title")
                val fontSize = jsonObject.getIntValue("fontSize")
                val color = jsonObject.getString("color")
                val url = jsonObject.getString("url")
                if (title != null && title != "") {
                    self.mBinding.tvBarRight.text = title
                    self.mBinding.tvBarRight.visible()
                }
                if (fontSize != 0) {
                    self.mBinding.tvBarRight.textSize = fontSize.toFloat()
                }
                if (color != null && color != "" && color.contains("#")) {
                    self.mBinding.tvBarRight.setTextColor(Color.parseColor(color))
                }
                // The URL is replaced only by a non-empty value, so a later call without a url
                // keeps the previous target.
                if (url != null && url != "") {
                    self.rightBarUrl = url
                }
            }
        }

        /** H5 获取用户信息 */
        @JvmStatic
        fun getUserInfo(self: GameWebActivity, param: String?, callback: JsCallback?) {
            // Runs on the UI thread because it restyles views. A parse or color error is caught,
            // so the page still receives webView.getUserInfo() as JSON, even when param is null.
            self.runOnUiThread {
                param?.let {
                    try {
                        val jsonObject = JSON.parseObject(it)
                        // 设置title
                        val barTitle = jsonObject.getString("navTitle")
                        if (barTitle != null) {
                            self.mBinding.tvBarTitle.visibility = View.VISIBLE
                            self.mBinding.tvBarTitle.text = barTitle
                        }

                        // 设置title颜色
                        val barTitleColor = jsonObject.getString("navTitleColor")
                        if (barTitleColor != null) {
                            self.mBinding.tvBarTitle.setTextColor(Color.parseColor(barTitleColor))
                        }

                        // 设置导航栏背景色
                        val barBgColor = jsonObject.getString("navBgColor")
                        // Setting statusBarWhiteText to true turns status-bar light mode off. The
                        // flag is read only when navBgColor is also given.
                        if (barBgColor != null) {
                            self.mBinding.barLayout.setBackgroundColor(Color.parseColor(barBgColor))
                            // 设置状态栏字体是否黑色
                            self.setStatusBarLightMode(!jsonObject.getBooleanValue("statusBarWhiteText"))
                        }

                        // 设置返回图标颜色
                        val backIconColor = jsonObject.getString("backIconColor")
                        if (backIconColor != null) {
                            self.mBinding.ivBack.imageTintList = ColorStateList.valueOf(Color.parseColor(backIconColor))
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                callback?.invoke(self.webView.getUserInfo().toJSONString())
            }
        }

        /** H5 狗狗点击更换头像图标 */
        @JvmStatic
        fun uploadDogAvatarClick(self: GameWebActivity, param: String?, callback: JsCallback?) {
            // Request code 188 is the one onActivityResult matches. The callback is kept until
            // dogAvatarResult succeeds, and a second click before then replaces it.
            PictureSelectorHelper.openGallery(self, 1, 188, true, 1, 1)
            self.userInfoCallback = callback
        }

        /**  h5跳转新商城 */
        @JvmStatic
        fun openShop(self: GameWebActivity, param: String?, callback: JsCallback?) {
            // The whole payload string is passed to the shop page as its url.
            param?.let {
                self.navigate("/common/activity/web/shop", bundleOfString("url", it))
            }
        }

        /** H5 狗狗上次进食时间 */
        @JvmStatic
        fun noticeAppAteFoodTime(param: String, callback: JsCallback?) {
            // The payload must be a number string; anything else throws before any state is
            // changed or saved.
            val eatTime = param.toLong()
            SpUtils.put("SP_KEY_DOG_EAT_TIME", eatTime)
            // DogEatTimer holds only one timer. The old one is cancelled and its onFinish is
            // called directly before the new timer replaces it.
            if (DogEatTimer.countDownTimer != null) {
                DogEatTimer.countDownTimer?.cancel()
                DogEatTimer.countDownTimer?.onFinish()
            }
            val timer = DogEatCountDownTimer(eatTime)
            DogEatTimer.countDownTimer = timer
            timer.start()
            // The event is posted only after the new timer has started.
            LiveEventBus.get(DogEatEvent::class.java).post(DogEatEvent())
        }

        /** 完成活动任务 */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun noop(param: String?, callback: JsCallback?) { /* 空操作 */ }

        /** 任务执行 */
        @JvmStatic
        fun doTask(self: GameWebActivity, param: String?, callback: JsCallback?) {
            // A null payload returns without answering. Gson maps the JSON onto ResoltBean, and of
            // the types TaskHelper reports through the lambda, only "share" is passed to the view
            // model.
            if (param == null) return
            val gson = Gson()
            val resolveBean = gson.fromJson(param, ResoltBean::class.java)
            TaskHelper.execute(self, resolveBean) { type ->
                if (type == "share") {
                    // 任务完成上报
                    self.viewModel.share(type)
                }
            }
            // The page gets "success" as soon as execute returns, whatever the lambda reports.
            callback?.invoke("success")
        }

        /** 打开指定的url */
        @JvmStatic
        fun getUrl(self: GameWebActivity, param: String?, callback: JsCallback?) {
            // Accepts either a bare URL or JSON with a url key. A JSON payload without url becomes
            // an empty string.
            Logger.d("getUrl", param)
            if (param.isNullOrEmpty()) return
            val url = if (param.isJson()) {
                val jsonObject = JSON.parseObject(param)
                jsonObject.getString("url") ?: ""
            } else {
                param
            }

            // 跳转商城，都换成新商城
            if (url.contains("shop.example/merchant") || url.contains("6798")) {
                // Shop URLs go to the shop page and return early, so isNeedDismissPreVC is never
                // checked for them.
                self.navigate("/common/activity/web/shop", bundleOfString("url", url))
                return
            }

            val uri = Uri.parse(url)
            uri.port
            // A URL without a path stops here with no navigation and no finish.
            val path = uri.path ?: return
            // For example, ".../unboxingReward?isNeedDismissPreVC=true" opens the feedback screen
            // and then finishes this activity. Any other path opens in CommonWebActivity.
            if (path.contains("unboxingReward")) {
                self.navigate("/mine/activity/feedback")
            } else {
                CommonWebActivity.start(self, url)
            }

            // 如果url中的参数中有包含isNeedDismissPreVC = true的情况下，则需要finish该页面
            if (uri.getQueryParameter("isNeedDismissPreVC") == "true") {
                self.finish()
            }
        }

        /** h5 返回 */
        @JvmStatic
        fun onBack(self: GameWebActivity, param: String?, callback: JsCallback?) { self.finish() }

        /** 广场消息点击 */
        @JvmStatic
        fun dogMessageClick(self: GameWebActivity, param: String?, callback: JsCallback?) {
            // Expects {"routeName":...,"routeParams":{...}}, where routeId takes precedence over
            // url. Nothing happens when routeName or routeParams is missing, or when neither key
            // is present. No reply is sent.
            val jsonObject = JSON.parseObject(param)
            val routeName = jsonObject.getString("routeName")
            val routerParams = jsonObject.getJSONObject("routeParams")
            if (routeName != null && routerParams != null) {
                if (routerParams.getString("routeId") != null) {
                    RouteNavigator.navigate(self, routeName, routerParams.getString("routeId"))
                } else if (routerParams.containsKey("url")) {
                    RouteNavigator.navigate(self, routeName, routerParams.getString("url"))
                }
            }
        }

        /** 设置打卡提醒 */
        @JvmStatic
        fun setClockRemind(self: GameWebActivity, param: String?, callback: JsCallback?) {
            // respBody is shared by both permission outcomes. A null or non-JSON payload sends no
            // reply.
            val respBody = JSONObject()
            if (param != null && param.isJson()) {
                self.runOnUiThread {
                    val dataJson = JSON.parseObject(param)
                    // 权限检查
                    PermissionHelper.request(
                        self,
                        arrayOf(android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR),
                        {
                            // 获取当天的0点时间戳
                            val startTime = self.getDayStart(dataJson.getLong("clockStartTime"))
                            // startTime is the UTC+8 midnight at or before clockStartTime, because
                            // getDayStart adds 28800 s (8 h) before taking the remainder of an
                            // 86400 s day. For example, 57600 gives (28800+57600)%86400 = 0, so
                            // 57600 is itself a midnight, while 0 gives -28800. remindTime is then
                            // added as a seconds offset from that midnight.
                            val eventTime = dataJson.getLong("remindTime") + startTime  // 秒
                            // For example, a clockDayCount of 7 gives "FREQ=DAILY;COUNT=7", a
                            // daily event repeated seven times.
                            val recurrenceRule = "FREQ=DAILY;COUNT=${dataJson.getLong("clockDayCount")}"
                            // 写入日历
                            val insertResult = CalendarHelper.addRecurringEvent(
                                self,
                                "示例商铺-Flag广场打卡提醒",
                                dataJson.getString("remindText").toString(),
                                eventTime * 1000,
                                recurrenceRule
                            )
                            // The event start was passed as eventTime * 1000, turning seconds into
                            // milliseconds. A false insert reports 500, and a permission denial
                            // reports 403.
                            if (insertResult) {
                                respBody["status"] = 200
                                respBody["message"] = "设置提醒成功~"
                            } else {
                                respBody["status"] = 500
                                respBody["message"] = "未知错误"
                            }
                            callback?.invoke(respBody.toJSONString())
                        },
                        {
                            respBody["status"] = 403
                            respBody["message"] = "您没有开启使用日历使用权限哦~"
                            callback?.invoke(respBody.toJSONString())
                        }
                    )
                }
            }
        }

        /** 设置商品推荐提醒 */
        @JvmStatic
        fun setProdRecommendRemind(self: GameWebActivity, param: String?, callback: JsCallback?) {
            // Replies carry only a status field, 200 or 500. A missing activityStartTime, a parse
            // error, non-JSON input or denied permission all give 500.
            val callbackBody: JSONObject = JSONObject()
            if (param.isJson()) {
                try {
                    val prodBean = JsonUtils.fromJson(param, ProdRecommendBean::class.java)
                    if (prodBean?.activityStartTime == null) {
                        callbackBody["status"] = 500
                        callback?.invoke(callbackBody.toString())
                        return
                    }
                    PermissionHelper.request(
                        self,
                        arrayOf(android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR),
                        {
                            // Once permission is granted, the event is written and the flag
                            // prodRecommend_remind_<id> is saved; getProdRecommendIsReminded reads
                            // that flag back.
                            CalendarHelper.addEvent(
                                self,
                                prodBean.title,
                                "https://shop.example/xmx/prodRecommend/${prodBean.id}",
                                prodBean.activityStartTime.sec,
                                1
                            )
                            // 存入记录
                            SpUtils.put("prodRecommend_remind_${prodBean.id}", true)
                            ToastUtils.showShort("设置提醒成功~")
                            callbackBody["status"] = 200
                            callback?.invoke(callbackBody.toString())
                        },
                        {
                            callbackBody["status"] = 500
                            callback?.invoke(callbackBody.toString())
                            ToastUtils.showShort("您没有开启使用日历使用权限哦~")
                        }
                    )
                } catch (e: Exception) {
                    callbackBody["status"] = 500
                    callback?.invoke(callbackBody.toString())
                    ToastUtils.showShort("设置失败~")
                }
            } else {
                callbackBody["status"] = 500
                callback?.invoke(callbackBody.toString())
                ToastUtils.showShort("设置失败~")
            }
        }

        /** 获取商品推荐是否已设置提醒 */
        @JvmStatic
        fun getProdRecommendIsReminded(param: String?, callback: JsCallback?) {
            // Maps each id to its saved reminder flag. For example, ids ["11","12"] with only 11
            // set give {"11":true,"12":false}, while non-JSON input or missing or empty ids give
            // {}.
            val callbackBody: JSONObject = JSONObject()
            if (param.isJson()) {
                val jsonObject = JSON.parseObject(param)
                val ids = jsonObject.getJSONArray("ids")
                if (ids != null && !ids.isEmpty()) {
                    val idList = JSON.parseArray(ids.toString(), String::class.java)
                    if (idList.isNullOrEmpty().not()) {
                        idList.forEach {
                            callbackBody[it.toString()] = SpUtils.getBoolean("prodRecommend_remind_$it", false)
                        }
                    }
                }
            }
            callback?.invoke(callbackBody.toJSONString())
        }

        /** 使用或者取消皮肤 */
        @JvmStatic
        fun useOrCancelSkin(self: GameWebActivity, param: String?, callback: JsCallback?) {
            // Any parse exception or null result is answered at once with status 500.
            val skinBean: SkinBean? = try {
                JsonUtils.fromJson(param, SkinBean::class.java)
            } catch (_: Exception) {
                null
            }
            if (skinBean == null) {
                callback?.invoke(JSONObject().apply {
                    put("status", 500)
                    put("message", "操作失败")
                }.toJSONString())
                return
            }
            // 取消皮肤
            if (skinBean.isCancel) {
                // Cancelling restores the default theme and answers immediately, without a loading
                // dialog or the listener.
                SkinCompatManager.getInstance().restoreDefaultTheme()
                callback?.invoke(JSONObject().apply { put("status", 200); put("message", "取消皮肤成功") }.toJSONString())
                return
            }
            // 更换皮肤，结果通过 listener 回调
            self.skinCallback = callback
            self.showLoading("正在更换皮肤...")
            self.skinChanger.changeSkin(skinBean)
        }

        /** 分享 */
        @JvmStatic
        fun share(param: String?, callback: JsCallback?) {
            // Missing fields default to empty strings, and the image defaults to
            // ShareDefaults.defaultImage(). Non-JSON input is ignored, and callback is never
            // answered.
            if (param.isJson()) {
                val jsonObject = JSON.parseObject(param)
                val title = jsonObject.getString("title") ?: ""
                val webpageUrl = jsonObject.getString("webpageUrl") ?: ""
                val content = jsonObject.getString("content") ?: ""
                val image = jsonObject.getString("image") ?: ShareDefaults.defaultImage()
                val userName = jsonObject.getString("userName") ?: ""
                val path = jsonObject.getString("path") ?: ""
                ShareHelper.share(
                    title = title,
                    webpageUrl = webpageUrl,
                    content = content,
                    imageUrl = image,
                    userName = userName,
                    path = path
                )
            }
        }
    }
}
