/*
 * Success callback for a VotesBean result that ignores the bean and shows a short toast with a
 * fixed bargain-success message.
 */
package com.galtelix.xmx.home.ui.page

import com.blankj.utilcode.util.ToastUtils
import com.galtelix.xmx.repository.entity.common.VotesBean

object BargainSuccessAction : (VotesBean) -> Unit {
    override fun invoke(bean: VotesBean) {
        ToastUtils.showShort("砍价成功！")
    }
}
