/*
 * LiveEventBus event with no payload, so receivers react only to its delivery.
 */
package com.galtelix.xmx.repository.entity.event.dog

import com.jeremyliao.liveeventbus.core.LiveEvent

class DogEatEvent : LiveEvent
