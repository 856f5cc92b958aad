/*
 * Shows a fixed short toast saying a vote failed, ignoring the error argument.
 */
package com.galtelix.xmx.circle.ui.topic

import com.blankj.utilcode.util.ToastUtils
import com.galtelix.xmx.repository.network.fetch.ApiErrorData

object VoteFailToast : (ApiErrorData?) -> Unit {
    override fun invoke(error: ApiErrorData?) {
        ToastUtils.showShort("投票失败！")
    }
}
