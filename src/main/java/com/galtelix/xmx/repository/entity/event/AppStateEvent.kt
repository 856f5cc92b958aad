/*
 * A LiveEvent that carries the app state as a plain String, with companion constants naming the
 * BACKGROUND and FOREGROUND values.
 */
package com.galtelix.xmx.repository.entity.event

import com.jeremyliao.liveeventbus.core.LiveEvent

class AppStateEvent(var state:String):LiveEvent {
    companion object{
        const val BACKGROUND="BACKGROUND"
        const val FOREGROUND="FOREGROUND"
    }
}
