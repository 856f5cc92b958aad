/*
 * A LiveEvent that carries one mutable Boolean delete flag to its subscribers.
 */
package com.galtelix.xmx.repository.entity.event

import com.jeremyliao.liveeventbus.core.LiveEvent

class DeleteFlagMessage(var deleteStateFlag:Boolean):LiveEvent {
}
