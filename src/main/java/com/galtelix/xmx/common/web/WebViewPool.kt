// Stands in for the app's missing WebViewPool: reuses XmxWebViews (preloaded by WebViewInitializeBroadCast)
// so a page does not build a new WebView each time.
package com.galtelix.xmx.common.web

import android.content.Context
import android.content.MutableContextWrapper
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.Utils
import java.io.File
import java.util.Stack

object WebViewPool {

    /** How many views WebViewInitializeBroadCast preloads; also the most the pool keeps. */
    var preloadCount = 2

    val views = Stack<XmxWebView>()

    fun getInstance(): WebViewPool = this

    fun acquire(): WebViewPool = this

    /**
     * A pooled view (or a new one) now running on [context]; with [asTemplate] it is kept for reuse on destroy.
     * A LifecycleOwner context drives the view's pause/resume/destroy.
     */
    fun obtain(context: Context, asTemplate: Boolean): XmxWebView {
        val view = if (views.isEmpty()) XmxWebView(MutableContextWrapper(context)) else views.pop()
        (view.context as? MutableContextWrapper)?.baseContext = context
        view.setAsTemplate(asTemplate)
        if (context is LifecycleOwner) view.setLifecycleOwner(context)
        return view
    }

    /** Takes [view] back, off its page's context, while the pool has room. */
    fun recycle(view: XmxWebView) {
        val context = view.context
        if (context is MutableContextWrapper) context.baseContext = context.applicationContext
        if (views.size < preloadCount && !views.contains(view)) views.push(view)
    }

    /** Result of the clearData() script run on a view that goes back to the pool; nothing to do with it. */
    fun onJsResult(value: String?) {
    }

    /** The folder of the web views' cache files. */
    fun getCachePath(): String = File(Utils.getApp().cacheDir, "webview").absolutePath
}
