// Stands in for the app's missing ShareHelper: shares a web page through ShareSDK's one-tap share panel
// (cn.sharesdk.onekeyshare.OnekeyShare).
package com.galtelix.xmx.common.util

import cn.sharesdk.onekeyshare.OnekeyShare
import com.galtelix.xmx.core.app.AppContextHolder

object ShareHelper {

    /**
     * Opens the share panel for the page at webpageUrl, then runs onShared. userName/path name a
     * WeChat mini program; the panel has no mini-program form, so the web page is shared instead.
     */
    @JvmStatic
    @JvmOverloads
    fun share(
        title: String?,
        webpageUrl: String?,
        content: String?,
        imageUrl: String?,
        onShared: (() -> Unit)? = null,
        userName: String? = null,
        path: String? = null
    ) {
        val share = OnekeyShare()
        share.disableSSOWhenAuthorize()
        share.setTitle(title)
        share.setTitleUrl(webpageUrl)
        share.setText(content)
        share.setImageUrl(imageUrl)
        share.setUrl(webpageUrl)
        share.show(ActivityStack.instance.topActivity ?: AppContextHolder.getAppContext())
        onShared?.invoke()
    }
}
