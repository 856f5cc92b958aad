/*
 * Toasts a fixed tag-load failure message and ignores the error data, including any server
 * message.
 */
package com.galtelix.xmx.circle.ui.unboxing.publish

import com.blankj.utilcode.util.ToastUtils
import com.galtelix.xmx.repository.network.fetch.ApiErrorData

object TagLoadErrorHandler : (ApiErrorData?) -> Unit {
    override fun invoke(errorData: ApiErrorData?) {
        ToastUtils.showShort("获取晒单标签失败")
    }
}
