/*
 * Shows a short fixed toast for a failed request and ignores the error data.
 */
package com.galtelix.xmx.common.web.page

import com.blankj.utilcode.util.ToastUtils
import com.galtelix.xmx.repository.network.fetch.ApiErrorData

internal val BrowseRecordFailCallback: (ApiErrorData) -> Unit = {
    ToastUtils.showShort("浏览记录失败")
}
