/*
 * Carries a WeChat login outcome with its user info as a LiveEvent, so LiveEventBus can deliver
 * it.
 */
package com.galtelix.xmx.repository.entity

import com.jeremyliao.liveeventbus.core.LiveEvent
import com.galtelix.xmx.repository.entity.common.UserInfoBean

class WeChatLoginSuccessBean(var isLoginSuccess: Boolean, var userInfoBean: UserInfoBean): LiveEvent
