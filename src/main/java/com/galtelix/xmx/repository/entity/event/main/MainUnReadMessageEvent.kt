/*
 * LiveEventBus event whose module property starts empty, then init copies the constructor
 * argument.
 */
package com.galtelix.xmx.repository.entity.event.main

import com.jeremyliao.liveeventbus.core.LiveEvent

class MainUnReadMessageEvent(module: String) : LiveEvent {
    var module: String = ""

    init {
        this.module = module
    }

}
