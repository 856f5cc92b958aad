// Stands in for the app's missing ThreadHelper: runs a block on the main thread.
package com.galtelix.xmx.common.web.page

import com.blankj.utilcode.util.ThreadUtils

object ThreadHelper {
    fun runOnMainThread(block: () -> Unit) = ThreadUtils.runOnUiThread(block)
}
