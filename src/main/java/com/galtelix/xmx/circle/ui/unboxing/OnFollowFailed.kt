/*
 * Failure callback that toasts the error's message, or a fixed fallback when either is null.
 */
package com.galtelix.xmx.circle.ui.unboxing

import com.blankj.utilcode.util.ToastUtils
import com.galtelix.xmx.repository.network.fetch.ApiErrorData

object OnFollowFailed : (ApiErrorData?) -> Unit {
    override fun invoke(error: ApiErrorData?) { ToastUtils.showShort(error?.message ?: "关注失败") }
}
