// Stands in for the app's missing BridgeCallback: the answer callback a page's JsBridge handler gets, JsBridge's
// CallBackFunction like JsCallback (answered with onResult).
package com.galtelix.xmx.common.web.page

import com.galtelix.xmx.common.web.registerBridge
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.CallBackFunction

typealias BridgeCallback = CallBackFunction

/** The web pages' name for registering a JsBridge handler (XmxWebView.registerBridge). */
fun BridgeWebView.addJavascriptHandler(name: String, handler: (data: String?, callback: BridgeCallback?) -> Unit) =
    registerBridge(name, handler)
