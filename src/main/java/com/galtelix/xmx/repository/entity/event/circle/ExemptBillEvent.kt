/*
 * LiveEventBus event carrying a mutable type string to its receivers.
 */
package com.galtelix.xmx.repository.entity.event.circle

import com.jeremyliao.liveeventbus.core.LiveEvent

class ExemptBillEvent(var type: String) : LiveEvent
