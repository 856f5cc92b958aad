/*
 * LiveEventBus event carrying a type string; the companion's four constants are values for it,
 * though any string is accepted.
 */
package com.galtelix.xmx.repository.entity.event.main

import com.jeremyliao.liveeventbus.core.LiveEvent

class MainNavRefreshEvent(var type: String) : LiveEvent{
    companion object {
        const val REFRESH_TOPIC = "REFRESH_TOPIC"
        const val REFRESH_UNBOXING = "REFRESH_UNBOXING"
        const val REFRESH_PROD = "REFRESH_PROD"
        const val REFRESH_HOME = "REFRESH_HOME"
    }

}
