/*
 * A LiveEvent that pairs a login Boolean with an optional UserInfoBean, which defaults to null
 * when omitted.
 */
package com.galtelix.xmx.repository.entity.event

import com.jeremyliao.liveeventbus.core.LiveEvent
import com.galtelix.xmx.repository.entity.common.UserInfoBean

class LoginStatusEvent(
    var isLogin: Boolean,
    var user: UserInfoBean? = null
) : LiveEvent {
}
