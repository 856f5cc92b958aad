/*
 * Shows a fixed short toast saying cancelling a follow failed; the error argument is never read.
 */
package com.galtelix.xmx.circle.ui.topic

import com.blankj.utilcode.util.ToastUtils
import com.galtelix.xmx.repository.network.fetch.ApiErrorData

object CancelFollowFailToast : (ApiErrorData?) -> Unit {
    override fun invoke(error: ApiErrorData?) {
        ToastUtils.showShort("取消关注失败")
    }
}
