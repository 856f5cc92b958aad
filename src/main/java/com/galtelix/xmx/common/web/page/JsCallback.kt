// Stands in for the app's missing JsCallback: the answer callback of a JsBridge handler, which is JsBridge's
// CallBackFunction itself, so handlers pass theirs on and XmxWebView.callHandler takes one.
package com.galtelix.xmx.common.web.page

import com.github.lzyzsd.jsbridge.CallBackFunction

typealias JsCallback = CallBackFunction

/** Sends [data] back to the page. */
operator fun JsCallback.invoke(data: String?) = onCallBack(data)

fun JsCallback.onResult(data: String?) = onCallBack(data)
