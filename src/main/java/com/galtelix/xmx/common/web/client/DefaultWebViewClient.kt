// Stands in for the app's missing DefaultWebViewClient: the plain XmxWebViewClient of the detail pages.
package com.galtelix.xmx.common.web.client

import com.github.lzyzsd.jsbridge.BridgeWebView

open class DefaultWebViewClient(webView: BridgeWebView) : XmxWebViewClient(webView)
