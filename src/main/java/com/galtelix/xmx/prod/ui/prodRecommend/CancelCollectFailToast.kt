/*
 * Error callback singleton that shows a fixed short toast and ignores the ApiErrorData it
 * receives, including its message.
 */
package com.galtelix.xmx.prod.ui.prodRecommend

import com.blankj.utilcode.util.ToastUtils
import com.galtelix.xmx.repository.network.fetch.ApiErrorData

object CancelCollectFailToast:(ApiErrorData?)->Unit{
	override fun invoke(toastBean: ApiErrorData?) {
		ToastUtils.showShort("取消收藏失败")
	}


}
