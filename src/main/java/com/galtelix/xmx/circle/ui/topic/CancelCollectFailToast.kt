/*
 * Shows a fixed short toast saying cancelling a collect failed, ignoring the ApiErrorData passed
 * in.
 */
package com.galtelix.xmx.circle.ui.topic

import com.blankj.utilcode.util.ToastUtils
import com.galtelix.xmx.repository.network.fetch.ApiErrorData

object CancelCollectFailToast : (ApiErrorData?) -> Unit {
    override fun invoke(error: ApiErrorData?) {
        ToastUtils.showShort("取消收藏失败")
    }
}
