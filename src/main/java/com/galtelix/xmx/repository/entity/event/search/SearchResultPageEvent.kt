/*
 * LiveEventBus event; as a data class, equality compares only type.
 */
package com.galtelix.xmx.repository.entity.event.search

import com.jeremyliao.liveeventbus.core.LiveEvent

data class SearchResultPageEvent(var type: String) : LiveEvent
