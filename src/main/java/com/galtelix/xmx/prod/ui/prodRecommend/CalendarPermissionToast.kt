/*
 * Singleton callable that shows one fixed short toast whenever it is invoked.
 */
package com.galtelix.xmx.prod.ui.prodRecommend

import com.blankj.utilcode.util.ToastUtils

object CalendarPermissionToast	: () -> Unit {
	override fun invoke() {
		ToastUtils.showShort("您没有开启使用日历使用权限哦~")
	}


}
