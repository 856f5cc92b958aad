/*
 * Error callback that ignores the ApiErrorData and shows a short, generic failure toast with fixed
 * text.
 */
package com.galtelix.xmx.home.ui.page

import com.blankj.utilcode.util.ToastUtils
import com.galtelix.xmx.repository.network.fetch.ApiErrorData

object FailureToastAction : (ApiErrorData) -> Unit {
    override fun invoke(data: ApiErrorData) {
        ToastUtils.showShort("失败")
    }
}
