/*
 * An empty LiveEvent type, so posting it signals only that it happened.
 */
package com.galtelix.xmx.repository.entity.event.splash

import com.jeremyliao.liveeventbus.core.LiveEvent

class PrivacyPolicyEvent : LiveEvent
