// Stands in for the app's missing XmxWebChromeClient, the chrome client type XmxWebView takes; [pageId] is the
// id of the content the page shows, when there is one.
package com.galtelix.xmx.common.web.client

import android.webkit.WebChromeClient

open class XmxWebChromeClient(val pageId: String? = null) : WebChromeClient()
