/*
 * Toasts a fixed tag-load failure message and takes no error details.
 */
package com.galtelix.xmx.circle.ui.unboxing.publish

import com.blankj.utilcode.util.ToastUtils

object TagLoadFailCallback : () -> Unit {
    override fun invoke() {
        ToastUtils.showShort("获取晒单标签失败")
    }
}
