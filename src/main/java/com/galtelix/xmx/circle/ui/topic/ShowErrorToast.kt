/*
 * Shows the error's own message as a short toast, or a fixed retry prompt when the error or its
 * message is null.
 */
package com.galtelix.xmx.circle.ui.topic

import com.blankj.utilcode.util.ToastUtils
import com.galtelix.xmx.repository.network.fetch.ApiErrorData

object ShowErrorToast : (ApiErrorData?) -> Unit {
    override fun invoke(error: ApiErrorData?) {
        val msg = error?.message ?: "失败，请重试!"
        ToastUtils.showShort(msg)
    }
}
