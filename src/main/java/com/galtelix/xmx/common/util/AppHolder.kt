// Stands in for the app's missing AppHolder (com.core.app.global.holder.AppHolder): its context is the
// activity in front (popups are built on it), from ActivityStack.
package com.galtelix.xmx.common.util

import androidx.appcompat.app.AppCompatActivity

object AppHolder {

    @JvmStatic
    val instance: AppHolder
        get() = this

    val context: AppCompatActivity
        get() = ActivityStack.instance.currentActivity()
}
