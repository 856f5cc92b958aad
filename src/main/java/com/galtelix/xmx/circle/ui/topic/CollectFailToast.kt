/*
 * Shows a fixed short toast saying collecting failed, whatever ApiErrorData is passed in.
 */
package com.galtelix.xmx.circle.ui.topic

import com.blankj.utilcode.util.ToastUtils
import com.galtelix.xmx.repository.network.fetch.ApiErrorData

object CollectFailToast : (ApiErrorData?) -> Unit {
    override fun invoke(error: ApiErrorData?) {
        ToastUtils.showShort("收藏失败")
    }
}
