// Stands in for the app's missing XmxWebViewClient: the JsBridge web view client of XmxWebView (any
// BridgeWebView), with hooks for a finished page and for URL loading.
package com.galtelix.xmx.common.web.client

import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.BridgeWebViewClient

open class XmxWebViewClient(protected val webView: BridgeWebView) : BridgeWebViewClient(webView) {

    /** The bridge is set up by super first, so [onPageLoaded] can use it. */
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        onPageLoaded(view, url)
    }

    open fun onPageLoaded(view: WebView?, url: String?) {
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean =
        super.shouldOverrideUrlLoading(view, request) || shouldOverrideUrl(request?.url?.toString())

    /** Loads a non-empty [url] in this web view; an empty one is dropped. Either way the URL is consumed. */
    open fun shouldOverrideUrl(url: String?): Boolean {
        if (!url.isNullOrEmpty()) webView.loadUrl(url)
        return true
    }
}
