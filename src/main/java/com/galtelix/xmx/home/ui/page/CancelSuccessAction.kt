/*
 * Success callback for a ReturnIdBean that ignores its contents and shows a short, fixed
 * cancel-success toast.
 */
package com.galtelix.xmx.home.ui.page

import com.blankj.utilcode.util.ToastUtils
import com.galtelix.xmx.repository.entity.common.ReturnIdBean

object CancelSuccessAction : (ReturnIdBean) -> Unit {
    override fun invoke(bean: ReturnIdBean) {
        ToastUtils.showShort("取消成功！")
    }
}
