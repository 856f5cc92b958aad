/*
 * LiveEventBus event with a range string and a skip count defaulting to zero.
 */
package com.galtelix.xmx.repository.entity.event.search

import com.jeremyliao.liveeventbus.core.LiveEvent

data class SearchEvent(var range: String, var skip: Int = 0) : LiveEvent
