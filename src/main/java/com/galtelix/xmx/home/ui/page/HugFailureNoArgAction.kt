/*
 * No-argument version of HugFailureAction that shows the same hug-failure toast text.
 */
package com.galtelix.xmx.home.ui.page

import com.blankj.utilcode.util.ToastUtils

object HugFailureNoArgAction : () -> Unit {
    override fun invoke() {
        ToastUtils.showShort("拥抱失败~")
    }
}
