/*
 * Hosts a local HTML template in a WebView, pushes content into it through JavaScript calls, and
 * bridges page messages to native analytics and user data. Content comes in through setHtmlData or
 * its aliases and is escaped for a JS template literal. renderData pushes it only once
 * canLoadDetailData is true, so content and page readiness may arrive in either order. After each
 * render, a delayed check draws the view into a small bitmap and fires BlankExceptionCallback if
 * nearly every pixel is white; onContentLoaded or onLoadFinished cancels that check. Once attached
 * to a LifecycleOwner, the view follows resume and stop, and on destroy it is cleared and handed
 * back to WebViewPool, by one of two cleanup paths.
 */
package com.galtelix.xmx.common.web

import com.galtelix.xmx.common.web.TaskExecutor
import com.galtelix.xmx.common.util.UserSession
import com.galtelix.xmx.common.web.WebViewPool
import com.galtelix.xmx.common.web.client.XmxWebChromeClient
import com.galtelix.xmx.common.web.client.XmxWebViewClient
import com.galtelix.xmx.common.web.page.JsCallback
import com.galtelix.xmx.common.web.StorageUtils
import com.galtelix.xmx.common.ext.logger
import app.service.connection.LazyFactory

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.WebViewClient

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.galtelix.xmx.common.web.core.NestedScrollWebView
import com.galtelix.xmx.repository.entity.common.VotesBean
import com.umeng.analytics.MobclickAgent

import org.jsoup.Jsoup

class XmxWebView : NestedScrollWebView, LifecycleEventObserver {

    /**
     * Shared by registerJsBridges and getUserInfo, which return and fill the same object; fields
     * are written only while a user is signed in, so after sign-out it still holds the last
     * values.
     */
    private val userInfo = JSONObject()

    /**
     * Calls the page handler named refreshData with the argument "refresh"; the default callback
     * ignores the reply.
     */
    fun refreshData(callBack: JsCallback = JsCallback { }) {
        callHandler("refreshData", "refresh", callBack)
    }

    fun refreshTaskList(callBack: JsCallback = JsCallback { }) {
        callHandler("refreshTaskList", "refresh", callBack)
    }

    /** Tells the page that its host came back to the front. */
    fun notifyResume() = callHandler("notifyResume", "", JsCallback { })

    /** Tells the page that it is shown again. */
    fun notifyShow() = callHandler("notifyShow", "", JsCallback { })

    /** Registers a handler that the page calls by [name] (the detail pages' name for registerBridge). */
    fun addJsHandler(name: String, handler: (data: String?, callBack: JsCallback?) -> Unit) = registerBridge(name, handler)

    /** The detail pages' names: the content to render, the page's report that it rendered, a fresh load. */
    fun loadContent(html: String, resourceBase: String? = null, votes: List<VotesBean>? = null) = setHtmlData(html, resourceBase, votes)

    /**
     * Cancels the pending blank-page check, so a page that reports it rendered is not flagged as
     * blank.
     */
    fun onContentLoaded() = stopBlankMonitor()

    /** The unboxing detail's names for loadContent, onContentLoaded and reloadPage. */
    fun loadDetail(html: String, resourceBase: String? = null, votes: List<VotesBean>? = null) = setHtmlData(html, resourceBase, votes)

    fun onLoadFinished() = stopBlankMonitor()

    fun reloadContent() = reloadPage()

    /**
     * Empties the WebViewPool cache folder before reloading the current page.
     */
    fun reloadPage() {
        clearCacheFiles()
        reload()
    }

    constructor(context: Context) : this(context, null)

    /**
     * Both constructors end here, so initWebView runs for every instance.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initWebView()
    }

    private fun initWebView() {
        setVerticalScrollBarEnabled(false)
        setHorizontalScrollBarEnabled(false)
    }

    /**
     * 注册原生和H5交互通讯
     */
    fun registerJsBridges() {
        // Fills the same three fields as getUserInfo, and only when a user is signed in.
        if (UserSession.getCurrentUser() != null) {
            userInfo["id"] = UserSession.getUserId()
            userInfo["_sessionToken"] = UserSession.getValue("user.x-xmx-user-token", "")
            userInfo["versionCodeAndroid"] = getVersionCode(context)
        }
        // Expects JSON with an action and optional type and typeId; any parse or analytics error
        // is printed and swallowed.
        registerBridge("MobDogClick") { data, callBack ->
            try {
                if (data != null) {
                    val jsonObject = JSON.parseObject(data)
                    val action = jsonObject.getString("action")
                    val type = jsonObject.getString("type")
                    val typeId = jsonObject.getString("typeId")

                    logger("Dog H5 mobClick_action =>", action)

                    // The map overload is chosen if either key is present, but only non-empty
                    // values go in; for example {"action":"a","type":""} sends an empty map.
                    if (type != null || typeId != null) {
                        val info = HashMap<String, String>()
                        if (!type.isNullOrEmpty()) info["type"] = type
                        if (!typeId.isNullOrEmpty()) info["typeId"] = typeId
                        logger("Dog H5 mobClick_info =>", info.toString())

                        MobclickAgent.onEvent(context, action, info)
                    } else {
                        MobclickAgent.onEvent(context, action)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // With a label, a label event is sent; otherwise the "attributes" field is parsed as a
        // JSON map of strings; failures are logged, not rethrown.
        registerBridge("UMAnalyticsMobClick") { data, _ ->
            if (data != null) {
                try {
                    val jsonObject = JSON.parseObject(data)
                    val eventId = jsonObject.getString("eventId")
                    val label = jsonObject.getString("label")
                    if (label != null) {
                        //普通事件统计
                        MobclickAgent.onEvent(context, eventId, label)
                    } else {
                        //自定义事件统计
                        val attributes: Map<String, String> =
                            JSON.parse(jsonObject.getString("attributes")) as Map<String, String>
                        MobclickAgent.onEvent(context, eventId, attributes)
                    }
                } catch (e: Exception) {
                    logger("call error => ", "UMAnalyticsMobClick => " + e.message)
                }
            }
        }
    }

    /**
     * Returns the live shared object rather than a copy, refreshed first when a user is signed in.
     */
    fun getUserInfo(): JSONObject {
        if (UserSession.getCurrentUser() != null) {
            userInfo["id"] = UserSession.getUserId()
            userInfo["_sessionToken"] = UserSession.getValue("user.x-xmx-user-token", "")
            userInfo["versionCodeAndroid"] = getVersionCode(context)
        }
        return userInfo
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onPause() {
        super.onPause()
        logger("XmxWebView lifecycle", "onPause")
        settings.javaScriptEnabled = true
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onResume() {
        super.onResume()
        logger("XmxWebView lifecycle", "onResume")
        settings.javaScriptEnabled = true
    }

    /**
     * ON_STOP rather than ON_PAUSE drives onPause; every event other than resume, stop and destroy
     * is ignored.
     */
    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                onResume()
            }
            Lifecycle.Event.ON_STOP -> {
                onPause()
            }
            Lifecycle.Event.ON_DESTROY -> {
                // Unregisters first, so no further events reach a view that is being recycled.
                source.lifecycle.removeObserver(this)
                logger("XmxWebView lifecycle", "onDestroy")

                // Clearing the callback matters because notifyBlankCallback reads it at delivery
                // time, so a pixel count still running in the background reports to nobody.
                blankExceptionCallback = null
                stopBlankMonitor()

                // Template views skip loading about:blank and clearing history: the page stays
                // loaded and only its data is wiped through clearData(), whose result goes to
                // WebViewPool.onJsResult.
                if (isTemplate) {
                    htmlData = null
                    resourceBase = null
                    votes = null
                    responseCallbacks.clear()
                    messageHandlers.clear()
                    val pool = WebViewPool.acquire()
                    setXmxWebViewClient(null)
                    setXmxWebViewChromeClient(null)
                    evaluateJavascript("javascript:clearData()", WebViewPool::onJsResult)
                    (parent as? ViewGroup)?.removeView(this)
                    removeAllViews()
                    pool.recycle(this)
                } else {
                    val pool = WebViewPool.acquire()
                    // Non-template views are fully emptied by releaseWebView before going back to
                    // the pool.
                    releaseWebView()
                    pool.recycle(this)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Detaches from the parent, stops loading, swaps the clients for a plain WebViewClient and
     * null, loads about:blank, clears history and drops the bridge callback and handler maps.
     */
    fun releaseWebView() {
        (parent as? ViewGroup)?.removeView(this)
        removeAllViews()
        stopLoading()
        setXmxWebViewClient(null)
        setXmxWebViewChromeClient(null)
        loadUrl("about:blank")
        clearHistory()
        responseCallbacks.clear()
        messageHandlers.clear()
    }

    /**
     * Files and subfolders are deleted in listing order; the first failure ends the loop and
     * leaves the rest in place.
     */
    fun clearCacheFiles() {
        // 删除 WebView 缓存目录下的文件，删除失败时停止
        val cacheFolder = StorageUtils.toFile(WebViewPool.getCachePath())
        // A missing path, or a path that is not a directory, means nothing is deleted.
        if (cacheFolder != null && cacheFolder.exists() && cacheFolder.isDirectory) {
            cacheFolder.listFiles()?.let {
                if (it.isNotEmpty()) {
                    for (f in it) {
                        if (f.isFile) {
                            if (!f.delete()) {
                                break
                            }
                        } else if (f.isDirectory) {
                            if (!StorageUtils.deleteDir(f)) {
                                break
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取当前应用程序的版本号。
     */
    fun getVersionCode(context: Context): Int {
        // Stays 0 when the package lookup throws.
        var versionCode = 0
        try {
            val packageManager = context.packageManager
            val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
            versionCode = packageInfo.versionCode
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return versionCode
    }

    /**
     * Pairs with the removeObserver call in ON_DESTROY.
     */
    fun setLifecycleOwner(owner: LifecycleOwner){
        owner.lifecycle.addObserver(this)
    }

    /**
     * Chooses which cleanup path ON_DESTROY takes.
     */
    private var isTemplate: Boolean = false

    fun setAsTemplate(isTemplate: Boolean) {
        this.isTemplate = isTemplate
    }

    // ////////////////////////////////////////////////////////////////
    // XmxWebViewClient
    fun setXmxWebViewClient(client: XmxWebViewClient?) {
        // A null client becomes a plain WebViewClient rather than null.
        if (client == null) {
            super.setWebViewClient(WebViewClient())
        } else {
            super.setWebViewClient(client)
        }
    }

    // ////////////////////////////////////////////////////////////////
    // XmxWebChromeClient
    fun setXmxWebViewChromeClient(client: XmxWebChromeClient?) {
        super.setWebChromeClient(client)
    }

    /**
     * Setting true calls renderData, so content stored before the page was ready is pushed now;
     * setting false only blocks later renders.
     */
    var canLoadDetailData = false
        set(value) {
            logger("xmxwebjs", "setCanLoadDetailData", value)
            field = value
            if (field) {
                renderData()
            }
        }
    //离线话题内容
    var htmlData: String? = null
    private var resourceBase: String? = null
    private var votes: List<VotesBean>? = null

    /**
     * Backslashes are escaped first so the ones added for ` and ${ are not doubled; for example
     * a`b${c}\d becomes a\`b\${c}\\d.
     */
    fun setHtmlData(html: String, resourceBase: String? = null, votes: List<VotesBean>? = null) {
        logger("xmxwebjs", "setHtmlData", html)
        // 转义后放入 JS 模板字符串
        htmlData = html.replace("\\", "\\\\").replace("`", "\\`").replace("\${", "\\\${")
        this.resourceBase = resourceBase
        this.votes = votes

        renderData()
    }

    /**
     * Does nothing unless the page is ready and content is non-empty; whichever of setHtmlData or
     * canLoadDetailData comes second triggers the real render.
     */
    private fun renderData() {
        if (canLoadDetailData && !htmlData.isNullOrEmpty()) {
            // Unless both a resource base and votes are present, the escaped HTML goes unchanged
            // to setData.
            if (resourceBase.isNullOrEmpty() || votes.isNullOrEmpty()) {
                evaluateJavascript("javascript:setData(`$htmlData`)") {

                }
            } else {
                var l = htmlData.toString()
                try {
                    val doc = Jsoup.parse(l)
                    for (ele in doc.getElementsByTag("a")) {
                        val path = ele.attr("href")
                        if (path.contains("xmx") && !(ele.attr("href").contains("https") || ele.attr("href").contains("http"))) {
                            ele.attr("href", "https:" + ele.attr("href"))
                        }
                        val statics = ele.attr("class")
                        // An anchor whose class contains "vote" is replaced by a vote element
                        // carrying the Gson JSON of the vote with the same id; anchors with no
                        // matching vote stay.
                        if (statics.contains("vote")) {
                            val position: Int =
                                votes!!.indices.firstOrNull { ele.attr("id") == votes!![it].id }
                                    ?: -1
                            if (position != -1) {
                                ele.before("<vote id = '${ele.attr("id")}':vote = '${
                                    Gson().toJson(votes!![position])
                                }' :connect-bridge='connectBridge' :is-in-app='true'></vote>")
                                ele.remove()
                            }
                        }
                    }
                    // Any exception in this block leaves l as the escaped HTML before rewriting.
                    l = doc.body().html()
                } catch (e: Exception) {
                }
                evaluateJavascript(
                """
                javascript:setDataWithResource(`$l`, `$resourceBase`)
            """.trimIndent()) {

                }
            }
            // The check is armed only when a callback is set, and it restarts on each render, so
            // one check stays pending, 4 seconds after the latest render.
            if (blankExceptionCallback != null) {
                removeCallbacks(mBlankMonitorRunnable)
                postDelayed(mBlankMonitorRunnable, blankMonitorDelay)
            }
        }
    }

    // ////////////////////////////////////////////////////////////////
    // Blank Exception
    var blankExceptionCallback: BlankExceptionCallback? = null

    fun setOnBlankExceptionCallback(callback: BlankExceptionCallback) {
        blankExceptionCallback = callback
    }

    private val blankMonitorDelay: Long = 4000L
    /**
     * The runnable is built on first use.
     */
    private val blankMonitorLazy = LazyFactory.create { BlankMonitorTask() }
    private val mBlankMonitorRunnable: BlankMonitorTask by blankMonitorLazy

    interface BlankExceptionCallback {
        fun onBlankException()
    }

    // The name the detail pages implement; setOnBlankExceptionCallback takes it as a BlankExceptionCallback.
    interface OnBlankExceptionCallback : BlankExceptionCallback

    private fun startBlankMonitor() {
        removeCallbacks(mBlankMonitorRunnable)
        postDelayed(mBlankMonitorRunnable, blankMonitorDelay)
    }

    /**
     * Removes only a queued check; a pixel count already running in the background can still post
     * its result.
     */
    fun stopBlankMonitor() {
        removeCallbacks(mBlankMonitorRunnable)
    }

    /**
     * 空白页面监测任务
     */
    private inner class BlankMonitorTask : Runnable {
        /**
         * Runs from postDelayed, so it runs on the main thread.
         */
        override fun run() {
            val view = this@XmxWebView
            checkBlankPage(view)
        }

        /** Runs on the main thread, as a WebView must be measured and drawn there; only the pixel count runs off it. */
        private fun checkBlankPage(view: XmxWebView) {
            // Step 1, check view size
            if (view.measuredWidth == 0 || view.measuredHeight == 0) {
                // A view with zero width or height counts as blank and is reported without
                // drawing.
                view.post { notifyBlankCallback(view) }
                return
            }
            // Step 2, extract bitmap from webView, at a sixth of its size
            val bitmap = Bitmap.createBitmap(
                view.measuredWidth / 6,
                view.measuredHeight / 6,
                Bitmap.Config.ARGB_8888
            )
            // The 1/6 scale fits the whole view into the smaller bitmap; a 1080x1920 view draws
            // into 180x320, which is 57,600 pixels.
            val canvas = Canvas(bitmap)
            canvas.scale(1 / 6f, 1 / 6f)
            view.draw(canvas)
            if (bitmap == null) {
                return
            }
            // The pixel count runs on TaskExecutor, and the bitmap is recycled once counting ends.
            TaskExecutor.execute {
                // Step 3, count the white pixels of the bitmap
                val size = bitmap.width * bitmap.height
                var whitePixels = 0
                var row = 0
                var col: Int
                // row walks x across the width and col walks y down the height, matching
                // getPixel(x, y).
                while (row < bitmap.width) {
                    col = 0
                    while (col < bitmap.height) {
                        // Only exact opaque white matches; near-white anti-aliased pixels do not
                        // count.
                        if (Color.WHITE == bitmap.getPixel(row, col)) {
                            whitePixels++
                        }
                        col++
                    }
                    row++
                }
                bitmap.recycle()
                // With no white pixels at all, such as a fully dark page, nothing is reported.
                if (whitePixels == 0) {
                    return@execute
                }
                // Step 4, verify blank page
                val pixelPercent = whitePixels / size.toFloat() * 100
                if (pixelPercent > 95f) {
                    // Posted back so the callback runs on the main thread.
                    view.post { notifyBlankCallback(view) }
                }
            }
        }

        /**
         * Reads the callback at delivery time, so one cleared in ON_DESTROY receives nothing.
         */
        private fun notifyBlankCallback(view: XmxWebView) {
            if (view.blankExceptionCallback != null) {
                view.blankExceptionCallback?.onBlankException()
            }
        }
    }
}
