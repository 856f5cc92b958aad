/*
 * Shows a fixed short delete-success toast, ignoring the ReturnIdBean it receives.
 */
package com.galtelix.xmx.circle.ui.topic

import com.blankj.utilcode.util.ToastUtils
import com.galtelix.xmx.repository.entity.common.ReturnIdBean

object DeleteSuccessToast : (ReturnIdBean) -> Unit {
    override fun invoke(result: ReturnIdBean) {
        ToastUtils.showShort("删除成功!")
    }
}
