/*
 * A LiveEvent that carries one mutable Boolean, deleteFlag, to its subscribers.
 */
package com.galtelix.xmx.repository.entity.event

import com.jeremyliao.liveeventbus.core.LiveEvent

class DeleteFootSuccessEvent(var deleteFlag:Boolean):LiveEvent {
}
