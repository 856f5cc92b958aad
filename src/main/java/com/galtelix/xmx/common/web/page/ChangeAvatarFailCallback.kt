/*
 * Shows a short fixed toast when changing the dog avatar fails, ignoring the error data.
 */
package com.galtelix.xmx.common.web.page

import com.blankj.utilcode.util.ToastUtils
import com.galtelix.xmx.repository.network.fetch.ApiErrorData

internal val ChangeAvatarFailCallback: (ApiErrorData) -> Unit = {
    ToastUtils.showShort("更换头像失败")
}
