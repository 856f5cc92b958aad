/*
 * LiveEventBus event with no fields; only its arrival carries any meaning.
 */
package com.galtelix.xmx.repository.entity.event.home

import com.jeremyliao.liveeventbus.core.LiveEvent

class HomeTabRefreshEvent : LiveEvent
