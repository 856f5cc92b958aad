/*
 * LiveEventBus event; as a data class, equality and copy use only position.
 */
package com.galtelix.xmx.repository.entity.event.circle

import com.jeremyliao.liveeventbus.core.LiveEvent

data class UnboxingListBackTopEvent(var position: Int) : LiveEvent
