/*
 * Hosts a web page in a fragment reached through ARouter, loading the injected URL and exposing
 * named native handlers that the page's scripts can call. Handlers are registered in initData and
 * again in onReload, each time before loadUrl. They route links to native screens, restart a
 * shared dog-feeding countdown, run tasks and report them through WebViewModel, and add calendar
 * reminders once calendar permissions are granted, answering the page with JSON status codes.
 * Pull-to-refresh asks the page to refresh itself, and every resume after the first forwards
 * resume and show notifications to the page.
 */
package com.galtelix.xmx.common.web.page

import com.galtelix.xmx.common.util.JsonUtils
import com.galtelix.xmx.common.util.Logger
import com.galtelix.xmx.common.web.page.ThreadHelper
import com.galtelix.xmx.common.ext.getAppContext
import com.galtelix.xmx.common.ext.isJson
import com.galtelix.xmx.common.ext.navigation
import com.galtelix.xmx.common.base.BaseWebFragment
import com.galtelix.xmx.common.databinding.CommonFragmentWebBinding
import com.galtelix.xmx.common.util.CalendarUtils
import com.galtelix.xmx.common.web.page.DogEatCountDownTimer
import com.galtelix.xmx.common.web.page.DogTimerHolder
import com.galtelix.xmx.common.util.PermissionHelper
import com.galtelix.xmx.common.util.EventTracker as RouteNavigator
import com.galtelix.xmx.common.util.SpUtils
import com.galtelix.xmx.common.web.page.TaskHelper
import com.galtelix.xmx.util.web.WebLauncher as WebRouter

import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup

import androidx.fragment.app.viewModels

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.common.R
import com.galtelix.xmx.repository.entity.ResoltBean
import com.galtelix.xmx.repository.entity.common.ProdRecommendBean
import com.galtelix.xmx.repository.entity.event.dog.DogEatEvent
import com.umeng.analytics.MobclickAgent

@Route(path = "/common/fragment/web")
class WebFragment : BaseWebFragment() {

    /**
     * The first onResume sets this to false, so only later resumes notify the page.
     */
    private var firstResume = true
    /**
     * Page address loaded by initData and onReload; if the "url" argument is absent it stays
     * empty.
     */
    @JvmField
    @Autowired(name = "url")
    var mUrl: String = ""

    @JvmField
    @Autowired(name = "bottomMargin")
    var mBottomMargin: Int = 0

    @JvmField
    @Autowired(name = "version")
    var mVersionCode : String = ""

    override fun getWebContainer(): ViewGroup {
        return (getBinding() as CommonFragmentWebBinding).rlWebContainer
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_web
    }

    override fun initData() {
        // Handlers are registered before loadUrl so that scripts running during page load can
        // already reach them.
        registerJsHandlers()
        getWebView().loadUrl(mUrl)

        // The analytics event is sent as "xmx_click_web_url", tagged with the loaded URL and this
        // class's simple name.
        val eventId = "click_web_url"
        val map = hashMapOf(
            "url" to mUrl,
            "page" to WebFragment::class.java.simpleName
        )
        if (map.isNotEmpty()) {
            MobclickAgent.onEvent(getAppContext(), "xmx_" + eventId, map)
        } else {
            MobclickAgent.onEvent(getAppContext(), "xmx_" + eventId)
        }

    }

    override fun initListener() {
        (getBinding() as CommonFragmentWebBinding).refreshLayout.setOnRefreshListener {
            refreshData()
        }
    }

    override fun initView() {
        bindRefreshLayout((getBinding() as CommonFragmentWebBinding).refreshLayout)
    }

    override fun initObserver() {
        (getViewModel() as WebViewModel).resultLiveData.observe(this) {
        }
    }

    override fun createViewModel(): AbsViewModel {
        return viewModels<WebViewModel>().value
    }

    override fun initParam(bundle: Bundle?) {

    }

    override fun onVisible() {

    }

    override fun onInvisible() {

    }

    override fun onReload() {
        // Rebuilds the web view, then repeats initData's registration and load in the same order.
        resetWebView()
        registerJsHandlers()
        getWebView().loadUrl(mUrl)
    }

    fun registerJsHandlers() {
        // Opens the given address in the shop web activity; a null address is ignored.
        getWebView().registerHandler("getAddress") { p, _ ->
            if (p != null) {
                val bundle = Bundle()
                bundle.putString("url", p)
                navigation(this@WebFragment, "/common/activity/web/shop", bundle)
            }
        }

        getWebView().registerHandler("noticeAppAteFoodTime") { p, d ->
            val l = p.toLong()
            SpUtils.put("SP_KEY_DOG_EAT_TIME", l)

            // The old timer is cancelled first so it stops ticking, and its finish callback is
            // then run directly before a new DogEatCountDownTimer for the new time takes its place
            // in the shared holder.
            DogTimerHolder.countDownTimer?.cancel()
            DogTimerHolder.countDownTimer?.onFinish()

            DogTimerHolder.countDownTimer = DogEatCountDownTimer(l)
            DogTimerHolder.countDownTimer?.start()

            // Listeners subscribed to DogEatEvent learn that the feeding time changed.
            LiveEventBus.get(DogEatEvent::class.java).post(DogEatEvent())

        }

        getWebView().registerHandler("getUserInfo") { p, d ->
            if (p != null && d != null) {
                // Answers only when the page sends both a parameter and a callback.
                d.onCallBack(getWebView().getUserInfo().toJSONString())
            }
        }

        getWebView().registerHandler("doTask") { work, d ->
            if (work == null) {
                return@registerHandler
            }
            // Gson maps the page's JSON into ResoltBean. TaskHelper's callback hands back a task
            // type, which is reported inside a view-model coroutine.
            val resoltBean: ResoltBean = Gson().fromJson(work, ResoltBean::class.java)

            TaskHelper.doTask(getFragmentContext(), resoltBean) {
                val type = it
                val model = getViewModel() as WebViewModel
                model.launch {
                    model.reportTask(type)
                }
            }
            // The page is told "success" as soon as the task is handed off, without waiting for
            // the report.
            d?.onCallBack("success")

        }
        getWebView().registerHandler("getUrl") { p, d ->

            Logger.d("getUrl", p)
            if (p.isNullOrEmpty()) return@registerHandler

            // Accepts either a JSON object with a url field or a raw address; a JSON object
            // without url yields an empty string.
            val json = if (isJson(p)) {
                val jsonObj = JSON.parseObject(p)
                jsonObj.getString("url") ?: ""
            } else {
                p
            }

            // Addresses containing either marker open in the shop web activity and skip the rest
            // of the handler.
            if (json.contains("shop.example/merchant")
                || json.contains("6798")
            ) {
                val bundle = Bundle()
                bundle.putString("url", json)
                navigation(this@WebFragment, "/common/activity/web/shop", bundle)
                return@registerHandler
            }

            val uri = Uri.parse(json)
            val port = uri.port
            val path = uri.path
            if (path != null) {

                if (path.contains("unboxingReward")) {
                    navigation(this@WebFragment, "/mine/activity/feedback")
                } else {
                        WebRouter.openUrl(getFragmentContext(), json)
                }
                // Finishing comes after navigation, so the new screen is started before the
                // current activity closes.
                if (uri.getQueryParameter("isNeedDismissPreVC") == "true") {
                    getFragmentContext().finish()
                }
            }
        }
        getWebView().registerHandler("dogMessageClick") { p, _ ->
            val json = JSON.parseObject(p)
            val routeName = json.getString("routeName")
            val routeParams = json.getJSONObject("routeParams")
            if (routeName != null && routeParams != null) {
                if (routeParams.getString("routeId") != null) {
                    RouteNavigator.navigate(getFragmentContext(), routeName, routeParams.getString("routeId"))
                } else {
                    if (routeParams.containsKey("url")) {
                        RouteNavigator.navigate(getFragmentContext(), routeName, routeParams.getString("url"))
                    }
                }
            }

        }

        getWebView().registerHandler("christmasOpenGiftBox") { _, _ ->

        }

        getWebView().registerHandler("setClockRemind") { p, jsCallback ->
            var respBody = JSONObject()
            if (p != null && isJson(p)) {
                // The permission request and the calendar work that follows run on the main
                // thread.
                ThreadHelper.runOnMainThread {
                    val dataJson = JSON.parseObject(p)
                    PermissionHelper.request(
                        getFragmentContext(),
                        arrayOf<String>(
                            android.Manifest.permission.READ_CALENDAR,
                            android.Manifest.permission.WRITE_CALENDAR
                        ),
                        {
                            val clockStartTime = dataJson.getLong("clockStartTime")
                            // Times are in seconds. The reminder fires at clockStartTime's UTC+8
                            // midnight plus remindTime, converted to milliseconds for the
                            // calendar. For example, clockStartTime 100000 gives day start 57600,
                            // and remindTime 3600 puts the first reminder at 61200 s, which is
                            // 61200000 ms.
                            val dayStart = getDayStart(clockStartTime)
                            val remindTime = dataJson.getLong("remindTime")

                            val remindStart = dayStart + remindTime

                            // The recurrence rule repeats the event daily, clockDayCount times.
                            val result = CalendarUtils.addRepeatEvent(
                                getFragmentContext(),
                                "示例商城-Flag广场打卡提醒",
                                dataJson.getString("remindText").toString(),
                                remindStart * 1000,
                                "FREQ=DAILY;COUNT=" + dataJson.getLong("clockDayCount")
                            )

                            if (result) {
                                respBody["status"] = 200
                                respBody["message"] = "设置提醒成功~"
                            } else {
                                respBody["status"] = 500
                                respBody["message"] = "未知错误"
                            }
                            jsCallback?.onCallBack(respBody.toString())
                        },
                        {
                            respBody["status"] = 403
                            respBody["message"] = "您没有开启使用日历使用权限哦~"
                            jsCallback?.onCallBack(respBody.toString())
                        }
                    )
                }
            }
        }

        getWebView().registerHandler("setProdRecommendRemind") { p, d ->
            val jsonObject = JSONObject()
            // Non-JSON input, a missing start time, or an exception while parsing or requesting
            // permission all answer status 500; only a granted permission yields 200.
            if (isJson(p)) {
                try {
                    val prodRecommendBean = JsonUtils.fromJson(p, ProdRecommendBean::class.java)
                    if (prodRecommendBean?.activityStartTime == null) {
                        jsonObject.put("status", 500)
                        d?.onCallBack(jsonObject.toString())
                        return@registerHandler
                    }
                    PermissionHelper.request(
                        getFragmentContext(),
                        arrayOf<String>(
                            android.Manifest.permission.READ_CALENDAR,
                            android.Manifest.permission.WRITE_CALENDAR
                        ),
                        {
                            CalendarUtils.addEvent(
                                getFragmentContext(),
                                prodRecommendBean.title,
                                "https://shop.example/xmx/prodRecommend/" + prodRecommendBean.id,
                                prodRecommendBean.activityStartTime.sec,
                                1
                            )
                            // getProdRecommendIsReminded reads this flag back for the same id.
                            SpUtils.put(
                                "prodRecommend_remind_${prodRecommendBean.id}",
                                true
                            )
                            ToastUtils.showShort("设置提醒成功~")

                            jsonObject.put("status", 200)
                            d?.onCallBack(jsonObject.toString())
                        },
                        {
                            jsonObject.put("status", 500)
                            d?.onCallBack(jsonObject.toString())
                            ToastUtils.showShort("您没有开启使用日历使用权限哦~")
                        }
                    )
                } catch (e: Exception) {
                    jsonObject.put("status", 500)
                    d?.onCallBack(jsonObject.toString())
                    ToastUtils.showShort("设置失败~")
                }
            } else {
                jsonObject.put("status", 500)
                d?.onCallBack(jsonObject.toString())
                ToastUtils.showShort("设置失败~")
            }
        }
        getWebView().registerHandler("getProdRecommendIsReminded") { p, d ->
            val jsonObject = JSONObject()
            // Answers an object keyed by product id that says whether a reminder was stored. For
            // example, {"ids":[3,5]} with only 3 set returns {"3":true,"5":false}. Missing or
            // empty ids, or non-JSON input, return {}.
            if (isJson(p)) {
                val jsonObj = JSON.parseObject(p)
                val idArray = jsonObj.getJSONArray("ids")
                if (!idArray.isNullOrEmpty()) {
                    val ids = JSON.parseArray(idArray.toString(), String::class.java)
                    if (!ids.isNullOrEmpty()) {
                        ids.forEach { prodId ->
                            jsonObject.put(prodId.toString(), SpUtils.getBoolean("prodRecommend_remind_${prodId}", false))
                        }
                    }
                }
            }
            d?.onCallBack(jsonObject.toJSONString())
        }
    }

    /**
     * Start of the day (UTC+8) for a timestamp in seconds.
     */
    private fun getDayStart(time: Long): Long {
        val oneDay = 24 * 60 * 60
        // Adding 8 hours before taking the remainder aligns days to UTC+8. For example, 100000
        // gives 128800 % 86400 = 42400, so the result is 57600, which is 16:00 UTC.
        return time - (time + 8 * 60 * 60) % oneDay
    }

    private fun refreshData() {
        // The page's answer is ignored, and the spinner stops after 1500 ms whether or not the
        // page responds.
        getWebView().callHandler("refreshData", "", ::onRefreshDataResult)
        (getBinding() as CommonFragmentWebBinding).refreshLayout.postDelayed({
            (getBinding() as CommonFragmentWebBinding).refreshLayout.finishRefresh()
        }, 1500)
    }

    private fun onRefreshDataResult(data: String) {
    }

    override fun onResume() {
        super.onResume()
        // The first resume follows the initial load and is skipped. Later resumes tell the page it
        // is resumed and then shown, in that order.
        if (firstResume) {
            firstResume = false
        } else {
            getWebView().notifyResume()
            getWebView().notifyShow()
        }

    }

}
