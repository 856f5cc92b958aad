/*
 * Callback that accepts a ReturnIdBean and discards it without any effect.
 */
package com.galtelix.xmx.home.ui.page

import com.galtelix.xmx.repository.entity.common.ReturnIdBean

object ReturnIdNoOpAction : (ReturnIdBean) -> Unit {
    override fun invoke(bean: ReturnIdBean) = Unit
}
