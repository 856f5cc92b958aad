// Stands in for the app's missing LinkMovementHelper: the movement method that lets a comment's link spans be clicked.
package com.galtelix.xmx.circle.ui.comment

import android.text.method.LinkMovementMethod
import android.text.method.MovementMethod

object LinkMovementHelper {
    @JvmStatic
    fun instance(): MovementMethod = LinkMovementMethod.getInstance()
}
