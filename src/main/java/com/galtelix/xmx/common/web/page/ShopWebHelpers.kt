// Stands in for the app's missing helpers of ShopWebActivity: the JsBridge answer (respond), the share of a shop
// page (ShareLauncher, through ShareHelper) and the link base of an auction (RouteConfig).
package com.galtelix.xmx.common.web.page

import com.galtelix.xmx.common.util.ShareHelper
import com.github.lzyzsd.jsbridge.CallBackFunction

/** Answers the page's call with [data]. */
fun CallBackFunction.respond(data: String?) = onCallBack(data)

object ShareLauncher {
    fun share(title: String?, url: String?, summary: String?, cover: String?) = ShareHelper.share(title, url, summary, cover)
}

object RouteConfig {
    /** The shop's auction pages, one per auction id. */
    const val routeBase = "https://shop.example/merchant/auction"
}
