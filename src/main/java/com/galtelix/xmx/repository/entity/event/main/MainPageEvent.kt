/*
 * LiveEventBus event carrying a mutable module string to its observers.
 */
package com.galtelix.xmx.repository.entity.event.main

import com.jeremyliao.liveeventbus.core.LiveEvent

class MainPageEvent(var module: String) : LiveEvent
