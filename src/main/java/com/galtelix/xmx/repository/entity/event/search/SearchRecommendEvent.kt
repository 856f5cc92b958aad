/*
 * LiveEventBus event wrapping a SearchRecommendBean; the empty class body adds no members.
 */
package com.galtelix.xmx.repository.entity.event.search

import com.jeremyliao.liveeventbus.core.LiveEvent
import com.galtelix.xmx.repository.entity.common.SearchRecommendBean

class SearchRecommendEvent(var searchRecommendBean: SearchRecommendBean) : LiveEvent {
}
