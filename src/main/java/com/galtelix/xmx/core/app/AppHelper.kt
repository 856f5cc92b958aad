// Stands in for the app's missing AppHelper (lib.common.AppHelper): the Application and the name of the
// process the code runs in.
package com.galtelix.xmx.core.app

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

object AppHelper {

    @JvmStatic
    fun app(): Application = AppContextHolder.getApplication()

    /** The current process name, e.g. "com.galtelix.xmx" or "com.galtelix.xmx:push"; null if unknown. */
    @JvmStatic
    fun currentProcessName(): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return Application.getProcessName()
        val manager = app().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return manager.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
    }
}
