/*
 * Error callback that ignores the ApiErrorData and shows a short toast saying the hug failed.
 */
package com.galtelix.xmx.home.ui.page

import com.blankj.utilcode.util.ToastUtils
import com.galtelix.xmx.repository.network.fetch.ApiErrorData

object HugFailureAction : (ApiErrorData) -> Unit {
    override fun invoke(data: ApiErrorData) {
        ToastUtils.showShort("拥抱失败~")
    }
}
