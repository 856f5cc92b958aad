package com.galtelix.xmx.mine.ui.settings

import com.blankj.utilcode.util.ToastUtils
import com.galtelix.xmx.repository.network.fetch.ApiErrorData

/**
 * Shows the error message of a failed name change, or a default one.
 */
object ErrorToastHandler: (ApiErrorData?) -> Unit {
    override fun invoke(data: ApiErrorData?) {
        // Falls back to the default text when data or its message is null.
        val msg = data?.message ?: "修改失败，请重试~"
        ToastUtils.showShort(msg)
    }
}
