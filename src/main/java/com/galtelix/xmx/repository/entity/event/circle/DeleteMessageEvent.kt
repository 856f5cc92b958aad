package com.galtelix.xmx.repository.entity.event.circle

import com.jeremyliao.liveeventbus.core.LiveEvent

/**
 * Posted through LiveEventBus; the index argument is passed only at construction.
 */
class DeleteMessageEvent(index: Int) : LiveEvent
