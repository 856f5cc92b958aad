/*
 * Accepts a ReturnIdBean and does nothing; GameWebActivity uses it for successful skin results.
 */
package com.galtelix.xmx.common.web.page

import com.galtelix.xmx.repository.entity.common.ReturnIdBean

internal val ReturnIdConsumer: (ReturnIdBean) -> Unit = {
}
