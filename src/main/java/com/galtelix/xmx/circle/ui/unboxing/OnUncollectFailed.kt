/*
 * Failure callback that disregards the error and shows one fixed short toast message.
 */
package com.galtelix.xmx.circle.ui.unboxing

import com.blankj.utilcode.util.ToastUtils
import com.galtelix.xmx.repository.network.fetch.ApiErrorData

object OnUncollectFailed : (ApiErrorData?) -> Unit {
    override fun invoke(error: ApiErrorData?) { ToastUtils.showShort("取消收藏失败") }
}
