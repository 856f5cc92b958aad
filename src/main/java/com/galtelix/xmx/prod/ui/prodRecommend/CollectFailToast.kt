/*
 * Error callback singleton that ignores the ApiErrorData it is given and always shows the same
 * fixed short toast.
 */
package com.galtelix.xmx.prod.ui.prodRecommend

import com.blankj.utilcode.util.ToastUtils
import com.galtelix.xmx.repository.network.fetch.ApiErrorData

object CollectFailToast	: (ApiErrorData?) -> Unit {
	override fun invoke(toastBean: ApiErrorData?) {
		ToastUtils.showShort("收藏失败")
	}


}
