/*
 * Error callback that ignores the ApiErrorData and shows a short toast saying that cancelling the
 * hug failed.
 */
package com.galtelix.xmx.home.ui.page

import com.blankj.utilcode.util.ToastUtils
import com.galtelix.xmx.repository.network.fetch.ApiErrorData

object CancelHugErrorAction : (ApiErrorData) -> Unit {
    override fun invoke(data: ApiErrorData) {
        ToastUtils.showShort("取消拥抱失败~")
    }
}
