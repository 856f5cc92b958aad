/*
 * Has the same shape as DeleteFlagMessage, one mutable Boolean, but is a separate LiveEvent type.
 */
package com.galtelix.xmx.repository.entity.event

import com.jeremyliao.liveeventbus.core.LiveEvent

class DeleteFlagState(var deleteStateFlag:Boolean):LiveEvent {
}
