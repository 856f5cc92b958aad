/*
 * No-argument failure callback that shows the same cancel-hug failure toast as
 * CancelHugErrorAction.
 */
package com.galtelix.xmx.home.ui.page

import com.blankj.utilcode.util.ToastUtils

object CancelHugFailureAction : () -> Unit {
    override fun invoke() {
        ToastUtils.showShort("取消拥抱失败~")
    }
}
