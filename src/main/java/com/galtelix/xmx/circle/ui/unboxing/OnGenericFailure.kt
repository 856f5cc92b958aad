/*
 * Failure callback ignoring its error argument; each call shows the same fixed short toast.
 */
package com.galtelix.xmx.circle.ui.unboxing

import com.blankj.utilcode.util.ToastUtils
import com.galtelix.xmx.repository.network.fetch.ApiErrorData

object OnGenericFailure : (ApiErrorData?) -> Unit {
    override fun invoke(error: ApiErrorData?) { ToastUtils.showShort("操作失败") }
}
