package com.galtelix.xmx.repository.entity.event.circle

import com.jeremyliao.liveeventbus.core.LiveEvent

/**
 * Posted through LiveEventBus; carries the index of the deleted message.
 */
class DeleteMessageEvent(val index: Int) : LiveEvent
