// Stands in for the missing share settings of the points page's share task.
package com.galtelix.xmx.mine.ui.sign

import com.galtelix.xmx.core.AppConfig

object ShareConfig {

    /** The image shown with the app's share: the app's share logo. */
    fun shareImage(): String = AppConfig.shareImageUrl()
}
