/*
 * Hosts a shop web page in a WebView and answers the page's bridge calls: user and merchant info,
 * data carried in the launch string, address and order steps, navigation, sharing, calendar
 * reminders and auction reminders. The launch string in mOriginalUrl is either a plain address or
 * a JSON object. initBundle must derive resolvedUrl from it before initView loads that address,
 * and several handlers parse it again for its "datas" field. Address steps open further instances
 * of this same route for a result. Those instances finish with result code 1, 2 or 3, which
 * onActivityResult turns into a page refresh or a setAddress call back into the page. Auction
 * reminders are saved, deleted and reloaded through WebViewModel, and a list posted to
 * auctionRemindLive becomes one delayed AuctionWork job for the earliest upcoming auction.
 */
package com.galtelix.xmx.common.web.page

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup

import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf

import com.galtelix.xmx.common.ext.appContext
import com.galtelix.xmx.repository.network.handle
import com.galtelix.xmx.repository.network.Resource
import androidx.lifecycle.Observer
import com.galtelix.xmx.common.ext.hasText
import com.galtelix.xmx.common.ext.isJson
import com.galtelix.xmx.common.ext.navigate
import com.galtelix.xmx.common.ext.navigateForResult
import com.galtelix.xmx.common.web.base.BaseWebActivity
import com.galtelix.xmx.common.databinding.CommonActivityWebShopBinding as WebShopBinding
import com.galtelix.xmx.common.util.CalendarHelper
import com.galtelix.xmx.prod.ui.prodRecommend.KfChatStartAction as CustomServiceAction
import com.galtelix.xmx.common.util.PermissionChecker
import com.galtelix.xmx.common.util.PermissionRequester
import com.galtelix.xmx.common.web.page.ShareLauncher
import com.galtelix.xmx.util.web.WebLauncher
import com.galtelix.xmx.common.web.page.DeleteAuctionReminds
import com.galtelix.xmx.common.web.page.LoadAuctionRemind
import com.galtelix.xmx.common.web.page.RefreshAuctions
import com.galtelix.xmx.common.web.page.SaveAuctionReminds
import com.galtelix.xmx.common.web.page.RouteConfig

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.m7.imkfsdk.KfStartHelper
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.common.R
import com.galtelix.xmx.common.work.AuctionWork
import com.galtelix.xmx.repository.entity.AuctionRemindBean
import com.galtelix.xmx.repository.entity.AuctionRemindSetBean
import com.galtelix.xmx.repository.entity.ListIndexJsonBean
import com.umeng.analytics.MobclickAgent

import java.util.ArrayList
import java.util.Comparator
import java.util.concurrent.TimeUnit

import kotlin.jvm.internal.Ref

@Route(path = "/common/activity/web/shop")
class ShopWebActivity : BaseWebActivity<WebShopBinding, WebViewModel>() {

    /**
     * The layout's rlWebContainer is the ViewGroup handed to the base class as the web view's
     * container; initView passes the same container to initWebView.
     */
    override fun getContainer(): ViewGroup =
        requireBinding<WebShopBinding>().rlWebContainer

    /**
     * Address that is actually loaded: the "url" field when mOriginalUrl is JSON, otherwise
     * mOriginalUrl itself. It stays empty when nothing was passed, which sends initView to
     * onEmptyUrl.
     */
    @JvmField
    var resolvedUrl = ""

    /**
     * Raw "url" extra from the route, filled in by the router's injector; drawBack, getOrderInfo
     * and updateAddressSource parse it again as JSON to read its "datas" field.
     */
    @JvmField
    @Autowired(name = "url")
    var mOriginalUrl = ""

    override fun getLayoutId(): Int = R.layout.common_activity_web_shop

    override fun createViewModel(): AbsViewModel {
        // viewModels() scopes the model to this activity, so it outlives configuration changes of
        // the activity.
        val viewModel: WebViewModel by viewModels()
        return viewModel
    }


    override fun initObserver() {
        // Only auctions whose startTime in seconds is now or later are kept. For example, at now =
        // 1000, starts 990 and 1005 leave only 1005, which is handed to scheduleAuctionRemind. An
        // empty filtered list schedules nothing, and error and loading states are ignored.
        requireViewModel<WebViewModel>().auctionRemindLive.observe(this) { resource ->
            resource.handle(onSuccess = { data ->
                val resultList: ArrayList<AuctionRemindBean> = arrayListOf()
                val currentTimeS = System.currentTimeMillis() / 1000
                data.forEach {
                    if (it.startTime >= currentTimeS) {
                        resultList.add(it)
                    }
                }
                if (resultList.size > 0) {
                    scheduleAuctionRemind(resultList)
                }
            }, onError = {}, onLoading = {})
        }
    }

    override fun initBundle(data: Bundle?) {
        // For a launch string like {"url": X, "datas": [...]}, resolvedUrl becomes X; a non-JSON
        // string is used as is.
        resolvedUrl = if (mOriginalUrl.isJson()){
            JSON.parseObject(mOriginalUrl).getString("url")
        }else{
            mOriginalUrl
        }
    }

    /**
     * 注册Js通信
     */
    override fun registerJsBridges() {
        requireWeb().run {
            // Replies with getUserInfo() as JSON only when the page sent some payload; a null
            // payload gets no reply.
            registerHandler("getUserInfo") { data, function ->
                if (data != null) {
                    function?.respond(getUserInfo().toJSONString())
                }
            }

            // Always answers {"version":2}, whatever the page sent.
            registerHandler("getMerchantInfo") { _, function ->
                val obj = JSONObject()
                obj.put("version", 2)
                function?.respond(obj.toJSONString())
            }

            // Storage permissions are requested only after PermissionChecker.check passes; once
            // all are granted, CustomServiceAction runs with the Ref holding a KfStartHelper built
            // for this activity. No reply is sent to the page.
            registerHandler("customService") { _, _ ->
                if (PermissionChecker.check(this@ShopWebActivity, true)) {
                    val ref = Ref.ObjectRef<KfStartHelper>()
                    ref.element = KfStartHelper(this@ShopWebActivity)
                    PermissionRequester.request(
                        this@ShopWebActivity,
                        arrayOf(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ),
                        onAllGranted = CustomServiceAction(this@ShopWebActivity, ref)
                    )
                }
            }

            // Closes this page without setting a result.
            registerHandler("onBack") { _, function ->
                finish()
            }

            registerHandler(
                "drawBack"
            ) { _, function ->
                try {
                    // Replies with the "datas" value of the launch string as text. An empty launch
                    // string or one without "datas" gets no reply, and a non-JSON launch string
                    // throws into the empty catch, also with no reply.
                    val datas: JSONObject? = if (TextUtils.isEmpty(mOriginalUrl)) {
                        null
                    } else {
                        JSON.parseObject(mOriginalUrl)
                    }
                    if (datas == null) {
                        return@registerHandler
                    }
                    val datasJson = datas.getString("datas")
                    if (datasJson != null) {
                        function?.respond(datasJson)
                    }
                } catch (e: Exception) {
                }

            }

            registerHandler("getOrderInfo") { data, function ->
                try {
                    if (mOriginalUrl != null) {
                        // Replies with the "datas" array when it has items, while an empty array
                        // closes this page instead. A missing array or an unparsable launch string
                        // ends in the catch with no reply.
                        val datas: JSONArray = JSON.parseObject(mOriginalUrl).getJSONArray("datas")
                        if (datas.size != 0) {
                            function?.respond(datas.toJSONString())
                        } else {
                            finish()
                        }
                    }
                } catch (e: Exception) {
                }

            }

            registerHandler("addNewAddress") { data, function ->
                if (data != null) {
                    // Opens another instance of this route with request code 153, loading the
                    // "url" field of the payload; the child's answer arrives through
                    // onActivityResult.
                    val url = JSON.parseObject(data).getString("url")
                    val bundle = bundleOf("url" to url)
                    navigateForResult(
                        "/common/activity/web/shop",
                        bundle,
                        153
                    )
                }
            }

            // Result code 1 makes the opening instance re-enable JavaScript and refresh its page
            // in onActivityResult.
            registerHandler(
                "saveAddress"
            ) { _, _ ->
                setResult(1)
                finish()
            }

            // Unlike addNewAddress, the whole payload becomes the child's "url" extra, so a JSON
            // payload is split again by the child's initBundle.
            registerHandler("haveResultAddress") { data, _ ->
                data?.let { url ->
                    val bundle = bundleOf("url" to url)
                    navigateForResult(
                        "/common/activity/web/shop",
                        bundle,
                        153
                    )
                }
            }
            // Result code 2 is handled like code 1 by the opening instance: JavaScript is switched
            // on and the page is refreshed.
            registerHandler("confirmUpdate") { _, _ ->
                setResult(2)
                finish()
            }
            registerHandler("updateAddressSource") { data, function ->
                try {
                    // Replies with the "datas" object of the launch string; a missing object gets
                    // no reply, and any parse error is swallowed.
                    val datas = JSON.parseObject(mOriginalUrl).getJSONObject("datas")
                    if (datas != null) {
                        function?.respond(datas.toJSONString())
                    }
                } catch (e: Exception) {
                }
            }

            // Same as haveResultAddress: opens a child instance for a result, with the raw payload
            // as its launch string.
            registerHandler("getAddress") { data, function ->
                data?.let { url ->
                    val bundle = bundleOf("url" to url)
                    navigateForResult(
                        "/common/activity/web/shop",
                        bundle,
                        153
                    )
                }
            }

            // Hands the payload back as the "address" extra with result code 3; the opener
            // forwards it to its own page through the setAddress handler.
            registerHandler("resultAddress") { data, function ->
                data?.let { url ->
                    val intent = Intent()
                    intent.putExtra("address", url)
                    setResult(3, intent)
                    finish()
                }
            }

            // Opens the settlement step as another instance of this route for a result, again with
            // the raw payload as its launch string.
            registerHandler("setTlement") { data, _ ->
                data?.let { url ->
                    val bundle = bundleOf("url" to url)
                    navigateForResult(
                        "/common/activity/web/shop",
                        bundle,
                        153
                    )
                }
            }

            // Opens the pay route with the payload and closes this page, so going back from the
            // pay screen does not return here.
            registerHandler("submitGoods") { data, _ ->
                data?.let { url ->
                    navigate(
                        "/common/activity/web/shop/pay",
                        bundleOf("url" to url)
                    )
                    finish()
                }
            }

            // A JSON payload with an "action" goes to the refund screen, with "type" set to
            // "refund" or "returnProdAndRefund", and any other action value does nothing. Without
            // an action, WebLauncher opens the payload's "url" field, or the payload itself when
            // it is not JSON, and also receives the raw payload.
            registerHandler("getUrl") { data, _ ->
                data?.let { url ->
                    val obj = if (url.isJson()) {
                        JSON.parseObject(url)
                    } else {
                        null
                    }
                    if (obj?.getString("action") != null) {
                        when (obj.getString("action")) {
                            "refund" -> {
                                navigate(
                                    "/mine/activity/refund",
                                    bundleOf("shopUrlInfo" to url, "type" to "refund")
                                )
                            }

                            "returnProdAndRefund" -> {
                                navigate(
                                    "/mine/activity/refund",
                                    bundleOf(
                                        "shopUrlInfo" to url,
                                        "type" to "returnProdAndRefund"
                                    )
                                )
                            }
                        }
                    } else {
                        val urlS = if (obj != null) {
                            obj.getString("url")
                        } else {
                            url
                        }
                        WebLauncher.open(
                            appContext(),
                            urlS, url
                        )
                    }
                }
            }

            // Navigates to the main screen; this page is not closed.
            registerHandler("backHomeShop") { _, _ ->
                navigate("/app/activity/main")
            }
            // Reads title, url, summary and cover from the payload's "datas" object and passes
            // them to ShareLauncher. The payload must be JSON containing a "datas" object.
            registerHandler(
                "share"
            ) { data, function ->
                data?.let { url ->
                    val datas = JSON.parseObject(url).getJSONObject("datas")
                    val title = datas.getString("title")
                    val shopUrl = datas.getString("url")
                    val summary = datas.getString("summary")
                    val cover = datas.getString("cover")
                    ShareLauncher.share(title, shopUrl, summary, cover)
                }
            }

            // Always opens the unboxing editor. tag, trialId and applyTrialId are copied only when
            // the payload is JSON and the field has text, so a null or non-JSON payload opens the
            // editor with an empty bundle.
            registerHandler("unboxing") { data, function ->
                val bundle = Bundle()
                data?.let {json ->
                    if (json.isJson()) {
                        val datas = JSON.parseObject(json)
                        val tag = datas.getString("tag")
                        val trialId = datas.getString("trialId")
                        val applyTrialId = datas.getString("applyTrialId")
                        if (tag.hasText()) {
                            bundle.putString("tag", tag)
                        }
                        if (trialId.hasText()) {
                            bundle.putString("trialId", trialId)
                        }
                        if (applyTrialId.hasText()) {
                            bundle.putString("applyTrialId", applyTrialId)
                        }
                    }
                }
                navigate("/circle/activity/unboxing/publish/editor", bundle)
            }

            // Replies with a JSON array of the stored reminder ids; for example, beans with ids a
            // and b give ["a","b"]. An error or empty result replies "[]".
            registerHandler("getAuctionRemind") { data, function ->
                data?.let {
                    val jsCallback: JsCallback = object : JsCallback {
                        override fun onDataReceived(data: String) {
                            function?.respond(data)
                        }
                    }
                    val auctionRemindList: ArrayList<String> = arrayListOf()
                    val model = requireViewModel<WebViewModel>()
                    // this call answers once, with the list this load posts (not the last call's)
                    model.auctionRemindSale.value = null
                    model.fetchResource(LoadAuctionRemind(model, null))
                    // The null written above is skipped by the null check, and the observer
                    // removes itself on the first real value, so later posts do not reply again.
                    model.auctionRemindSale.observe(this@ShopWebActivity, object : Observer<Resource<List<AuctionRemindBean>>?> {
                        override fun onChanged(it: Resource<List<AuctionRemindBean>>?) {
                        if (it == null) return
                        model.auctionRemindSale.removeObserver(this)
                        it.handle(
                            onSuccess = { list ->
                                if (list.size > 0) {
                                    val nameList = arrayListOf<String>()
                                    list.forEach { bean ->
                                        nameList.add(bean.get_id())
                                    }
                                    auctionRemindList.addAll(nameList)
                                }
                                val json =
                                    Gson().toJson(auctionRemindList)
                                jsCallback.onDataReceived(json)

                            }, onError = { jsCallback.onDataReceived("[]") }, onEmpty = { jsCallback.onDataReceived("[]") }
                        )
                    }
                    })
                }
            }
            // The payload is parsed with Gson into AuctionRemindSetBean. A "type" of "add" saves
            // reminders and any other value deletes them; both paths end by asking the model to
            // refresh auctions.
            registerHandler("setAuctionRemind") { data, function ->
                data?.let {
                    val bean = Gson().fromJson<AuctionRemindSetBean>(
                        it,
                        object : TypeToken<AuctionRemindSetBean>() {}.type
                    )
                    val isAdd: Boolean = bean.type == "add"
                    if (isAdd) {
                        val gson = Gson()
                        val resultDataList: ArrayList<AuctionRemindBean> = arrayListOf()
                        bean.datas?.let { list ->
                            if (list.isNotEmpty()) {
                                if (bean.datas.isNotEmpty()) {
                                    // Each item becomes an AuctionRemindBean with its first image,
                                    // its start and end seconds, and "false" as the last field.
                                    // Every item therefore needs at least one image.
                                    bean.datas.indices.forEach { index ->
                                        val data = bean.datas[index]
                                        resultDataList.add(
                                            AuctionRemindBean(
                                                data.id,
                                                data.title,
                                                bean.datas[index].images[0],
                                                data.startTime.sec,
                                                data.endTime.sec,
                                            "false"
                                            )
                                        )
                                    }
                                }
                                val model = requireViewModel<WebViewModel>()
                                model.fetchResource(
                                    SaveAuctionReminds(
                                        model,
                                        resultDataList,
                                        null
                                    )
                                )
                                // The reply lists the ids of the built beans together with the
                                // page's index through ListIndexJsonBean. It is sent right after
                                // the save is requested, without waiting for the save's result.
                                val resultIdList = arrayListOf<String>()
                                resultDataList.indices.forEach {
                                    resultIdList.add(resultDataList[it].get_id())
                                }
                                function.respond(
                                    gson.toJson(
                                        ListIndexJsonBean(resultIdList, bean.index)
                                    )
                                )
                            }
                        }
                    } else {
                        val instance = WorkManager.getInstance(this@ShopWebActivity)
                        // Cancels any WorkManager job tagged with each item's id;
                        // scheduleAuctionRemind tags its job with the bean's get_id(), so
                        // cancelling works wherever the two match.
                        bean.datas.indices.forEach {
                            val id = bean.datas[it].id
                            instance.cancelAllWorkByTag(id)
                        }
                        val gson = Gson()
                        val resultIdList = arrayListOf<String>()
                        bean.datas?.let { list ->
                            if (list.isNotEmpty()) {
                                bean.datas.indices.forEach {
                                    resultIdList.add(bean.datas[it].id)
                                }
                                // The reply is sent before the delete is requested, and a null or
                                // empty datas list gets neither a reply nor a delete.
                                function.respond(
                                    gson.toJson(
                                        ListIndexJsonBean(resultIdList, bean.index)
                                    )
                                )
                                val model = requireViewModel<WebViewModel>()
                                model.fetchResource(
                                    DeleteAuctionReminds(
                                        model,
                                        resultIdList,
                                        null
                                    )
                                )
                            }
                        }
                    }
                    // Runs after both the add and delete branches, once the save or delete has
                    // been requested.
                    val model = requireViewModel<WebViewModel>()
                    model.fetchResource(RefreshAuctions(model, null))

                }

            }
            registerHandler("setNewUserWelfareRemind") { data, function ->
                data?.let {
                    if (it.isJson()) {
                        val respBody = JSONObject()
                        if (it.isJson()) {
                            // Parsing and the permission request run on the UI thread. A reply
                            // comes only from onAllGranted or onDenied: status 200 or 500 after
                            // trying to add the calendar event, and 403 when permission is denied.
                            runOnUiThread {
                                val dataJson = JSON.parseObject(it)
                                // The event uses remindText as both title and description,
                                // remindTime parsed as a Long, and the recurrence rule
                                // FREQ=DAILY;COUNT=1, which gives a single occurrence.
                                PermissionRequester.request(
                                    this@ShopWebActivity,
                                    arrayOf(
                                        Manifest.permission.READ_CALENDAR,
                                        Manifest.permission.WRITE_CALENDAR,
                                    ),
                                    onAllGranted = {
                                        val result = CalendarHelper.addEvent(
                                            appContext(),
                                            dataJson.getString("remindText").toString(),
                                            dataJson.getString("remindText").toString(),
                                            dataJson.getString("remindTime").toLong(),
                                            "FREQ=DAILY;COUNT=1"
                                        )
                                        if (result) {
                                            respBody["status"] = 200
                                            respBody["message"] = "设置提醒成功~"
                                        } else {
                                            respBody["status"] = 500
                                            respBody["message"] = "未知错误"
                                        }
                                        function?.respond(respBody.toJSONString())
                                    },
                                    onDenied = {
                                        respBody["status"] = 403
                                        respBody["message"] = "您没有开启使用日历使用权限哦~"
                                        function?.respond(respBody.toJSONString())
                                    }
                                )
                            }
                        } else {
                            respBody["status"] = 500
                            respBody["message"] = "未知错误"
                            function?.respond(respBody.toJSONString())
                        }
                    }


                }
            }


        }

    }

    /**
     * Lets the getAuctionRemind observer reply to the page through the bridge callback it
     * captured.
     */
    interface JsCallback {
        fun onDataReceived(data: String)
    }

    /**
     * initWebView must run on the container before requireWeb() loads resolvedUrl. An empty
     * resolvedUrl skips loading and calls onEmptyUrl instead.
     */
    override fun initView() {
        requireBinding<WebShopBinding>().rlWebContainer.let {
            initWebView(it)
        }
        if (resolvedUrl.isEmpty()) {
            onEmptyUrl()
        } else {
            requireWeb().loadUrl(resolvedUrl)
            // Each load logs an "xmx_click_web_url" analytics event carrying the loaded address
            // and this class's simple name.
            val pageName = ShopWebActivity::class.java.simpleName
            val eventId = "click_web_url"
            val params = kotlin.collections.hashMapOf("url" to resolvedUrl, "page" to pageName)
            if (params.isNotEmpty()) {
                MobclickAgent.onEvent(appContext(), "xmx_$eventId", params)
            } else {
                MobclickAgent.onEvent(appContext(), "xmx_$eventId")
            }
        }

    }

    /**
     * Enqueues one AuctionWork job for the earliest auction that starts strictly after now, after
     * sorting by startTime, and the recursion drops past or current auctions one by one. For
     * example, at now = 1000, starts 1200, 990 and 1005 sort to 990, 1005, 1200. 990 is dropped
     * and a job is delayed 5 seconds for 1005. The removals change the caller's list.
     */
    fun scheduleAuctionRemind(auctionList: ArrayList<AuctionRemindBean>) {
        if (auctionList.size > 0) {
            if (auctionList.size > 1) {
                auctionList.sortWith(AuctionStartTimeComparator())
            }
            val currentTimeS = System.currentTimeMillis() / 1000
            if (currentTimeS < auctionList[0].startTime) {
                val delayTime = auctionList[0].startTime - currentTimeS
                val bean = auctionList[0]
                val workManager = WorkManager.getInstance(this)
                // The job is tagged with the bean id so setAuctionRemind can cancel it. It carries
                // the route "link", a route id built from RouteConfig.routeBase and the id, and
                // the cover and title.
                val request = OneTimeWorkRequestBuilder<AuctionWork>()
                    .setInitialDelay(delayTime, TimeUnit.SECONDS)
                    .addTag(bean.get_id())
                    .setInputData(
                        workDataOf(
                            "routeName" to "link",
                            "routeId" to "${RouteConfig.routeBase}/${bean.get_id()}",
                            "id" to bean.get_id(),
                            "cover" to bean.image,
                            "title" to bean.title
                        )
                    )
                    .build()
                workManager.enqueue(request)
            } else {
                auctionList.removeAt(0)
                scheduleAuctionRemind(auctionList)
            }
        }
    }


    class AuctionStartTimeComparator : Comparator<AuctionRemindBean> {
        //比较时间大小
        override fun compare(o1: AuctionRemindBean, o2: AuctionRemindBean): Int {

            // Orders by startTime ascending, so index 0 holds the earliest start.
            return o1.startTime.compareTo(o2.startTime)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Branches on the result code, not the request code. Codes 1 and 2 come from saveAddress
        // and confirmUpdate in a child instance and refresh the page. Code 3 comes from
        // resultAddress and passes its "address" extra to the page's setAddress handler.
        when (resultCode) {
            1 -> {
                requireWeb().settings?.javaScriptEnabled = true
                requireWeb().refreshData()
            }

            2 -> {
                requireWeb().settings?.javaScriptEnabled = true
                requireWeb().refreshData()
            }

            3 -> {
                requireWeb().settings?.javaScriptEnabled = true
                val address = data?.getStringExtra("address")
                requireWeb().callHandler("setAddress", address) {

                }
            }

        }
    }

    override fun onResume() {
        super.onResume()
        // The page is refreshed on every resume, including the return from a child page.
        requireWeb().refreshData()
    }

    override fun initListener() {
    }

    fun initEvent() {
    }
}
