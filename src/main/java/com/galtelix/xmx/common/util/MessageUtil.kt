// Stands in for the app's missing MessageUtil: a short toast of a message.
package com.galtelix.xmx.common.util

import com.blankj.utilcode.util.ToastUtils

object MessageUtil {

    fun show(message: String) = ToastUtils.showShort(message)
}
