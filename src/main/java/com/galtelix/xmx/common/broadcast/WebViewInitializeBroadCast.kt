/*
 * On receipt, creates preloadCount new XmxWebView objects and pushes each onto the views of the
 * shared WebViewPool.
 */
package com.galtelix.xmx.common.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.MutableContextWrapper
import com.galtelix.xmx.common.util.Logger
import com.galtelix.xmx.common.web.WebViewPool
import com.galtelix.xmx.common.web.XmxWebView

class WebViewInitializeBroadCast : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Logger.log("WebViewPool", "WebViewInitializeBroadCast init")
        val instance = WebViewPool.getInstance()
        // fill the pool with preloaded web views
        for (i in 0 until instance.preloadCount) {
            // Each view gets its own wrapper of the receiving context.
            val mxwebView = XmxWebView(MutableContextWrapper(context), null)
            instance.views.push(mxwebView)
        }
    }
}
