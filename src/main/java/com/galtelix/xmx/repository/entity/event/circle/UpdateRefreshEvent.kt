/*
 * LiveEventBus event passing one mutable type string to whoever observes it.
 */
package com.galtelix.xmx.repository.entity.event.circle

import com.jeremyliao.liveeventbus.core.LiveEvent

class UpdateRefreshEvent(var type: String) : LiveEvent
