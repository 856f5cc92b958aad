/*
 * Error callback singleton that toasts ApiErrorData.message, or a fixed fallback text when the
 * data or its message is null.
 */
package com.galtelix.xmx.prod.ui.prodRecommend

import com.blankj.utilcode.util.ToastUtils
import com.galtelix.xmx.repository.network.fetch.ApiErrorData

object OperationFailToast	: (ApiErrorData?) -> Unit {
	override fun invoke(toastBean: ApiErrorData?) {

		ToastUtils.showShort(toastBean?.message ?: "操作失败")
	}


}
