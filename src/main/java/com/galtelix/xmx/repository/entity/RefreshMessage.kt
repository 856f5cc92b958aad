/*
 * A LiveEventBus event carrying a message, an optional code (-1 unless given) and a new-dialog
 * flag.
 */
package com.galtelix.xmx.repository.entity

import com.jeremyliao.liveeventbus.core.LiveEvent

class RefreshMessage(s: String, var isNewDialog: Boolean = false) :
    LiveEvent {

    var code = -1

    var message: String = s

    constructor(s: String, code: Int, isNewDialog: Boolean = false) : this(s) {
        this.code = code
        this.isNewDialog = isNewDialog
    }
}
