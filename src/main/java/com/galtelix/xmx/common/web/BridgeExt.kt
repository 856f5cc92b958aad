// Stands in for the app's missing JsBridge registration helper of XmxWebView: registers a handler the page calls
// by [name], given the page's data and the callback that answers it.
package com.galtelix.xmx.common.web

import com.galtelix.xmx.common.web.page.JsCallback
import com.github.lzyzsd.jsbridge.BridgeWebView

fun BridgeWebView.registerBridge(name: String, handler: (data: String?, callBack: JsCallback?) -> Unit) {
    registerHandler(name) { data, function -> handler(data, function) }
}

