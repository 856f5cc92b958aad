// Stands in for the app's missing AppHolder (com.core.app.global.holder.AppHolder): gives the app context
// through AppContextHolder.
package com.galtelix.xmx.common.util

import android.content.Context
import com.galtelix.xmx.core.app.AppContextHolder

object AppHolder {

    @JvmStatic
    val instance: AppHolder
        get() = this

    val context: Context
        get() = AppContextHolder.getAppContext()
}
