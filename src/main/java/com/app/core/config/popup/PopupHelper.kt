// Stands in for the project's missing PopupHelper: a popup's builder is the activity on top, which the popups are
// built on.
package com.app.core.config.popup

import com.galtelix.xmx.common.util.ActivityStack

object PopupHelper {
    fun getInstance() = this

    fun createBuilder() = ActivityStack.getInstance().getTopActivity()
}
