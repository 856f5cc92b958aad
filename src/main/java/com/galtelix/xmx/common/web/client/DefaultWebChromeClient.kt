// Stands in for the app's missing DefaultWebChromeClient: the plain XmxWebChromeClient of the detail pages.
package com.galtelix.xmx.common.web.client

open class DefaultWebChromeClient : XmxWebChromeClient()
