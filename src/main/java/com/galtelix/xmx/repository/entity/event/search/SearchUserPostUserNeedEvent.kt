/*
 * LiveEventBus event carrying a word string, with data-class equality and copy.
 */
package com.galtelix.xmx.repository.entity.event.search

import com.jeremyliao.liveeventbus.core.LiveEvent

data class SearchUserPostUserNeedEvent(var word: String) : LiveEvent
