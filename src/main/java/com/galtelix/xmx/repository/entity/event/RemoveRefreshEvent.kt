package com.galtelix.xmx.repository.entity.event

import com.jeremyliao.liveeventbus.core.LiveEvent

/**
 * Stands in for the missing RemoveRefreshEvent: posted after a message is deleted, carrying the
 * list position of the removed row (-1 for none).
 */
class RemoveRefreshEvent(var position: Int) : LiveEvent {
}
