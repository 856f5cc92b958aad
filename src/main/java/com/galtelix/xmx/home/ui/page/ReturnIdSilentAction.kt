/*
 * Callback that takes a ReturnIdBean and ignores it, behaving the same as ReturnIdNoOpAction.
 */
package com.galtelix.xmx.home.ui.page

import com.galtelix.xmx.repository.entity.common.ReturnIdBean

object ReturnIdSilentAction : (ReturnIdBean) -> Unit {
    override fun invoke(bean: ReturnIdBean) = Unit
}
