/*
 * Shows the server's error message as a short toast after a failed publish, with fixed Chinese
 * text as the fallback.
 */
package com.galtelix.xmx.circle.ui.unboxing.publish

import com.blankj.utilcode.util.ToastUtils
import com.galtelix.xmx.repository.network.fetch.ApiErrorData

object PublishErrorHandler : (ApiErrorData?) -> Unit {
    override fun invoke(errorData: ApiErrorData?) {
        val message = errorData?.message ?: "发布晒单失败"
        ToastUtils.showShort(message)
    }
}
