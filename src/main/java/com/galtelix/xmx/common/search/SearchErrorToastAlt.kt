/*
 * Shows the same fixed short toast for any API error, ignoring its details; the result list uses
 * it for failed cancels.
 */
package com.galtelix.xmx.common.search

import com.blankj.utilcode.util.ToastUtils
import com.galtelix.xmx.repository.network.fetch.ApiErrorData

object SearchErrorToastAlt : (ApiErrorData) -> Unit {
    override fun invoke(apiErrorData: ApiErrorData) {
        ToastUtils.showShort("想团失败")
    }
}
