// Stands in for the app's missing BridgeCallback: the answer callback a page's JsBridge handler gets, JsBridge's
// CallBackFunction like JsCallback (answered with onResult).
package com.galtelix.xmx.common.web.page

import com.github.lzyzsd.jsbridge.CallBackFunction

typealias BridgeCallback = CallBackFunction
