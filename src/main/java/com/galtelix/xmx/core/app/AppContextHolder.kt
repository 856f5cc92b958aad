// Stands in for the app's missing Application holder (imported under many scrambled packages as AppContextHolder):
// one place that keeps the running Application, set by the Application at start.
package com.galtelix.xmx.core.app

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import com.galtelix.xmx.common.util.ActivityStack

object AppContextHolder {

    private var application: Application? = null

    /**
     * Called once by the Application in onCreate. Also registers the activity stack, so the
     * current/top activity is known from then on.
     */
    @JvmStatic
    fun init(app: Application) {
        if (application === app) return
        application = app
        app.registerActivityLifecycleCallbacks(ActivityStack.instance)
    }

    @JvmStatic
    fun getApplication(): Application =
        application ?: throw IllegalStateException("AppContextHolder.init(application) was not called")

    @JvmStatic
    fun getInstance(): Application = getApplication()

    /** The Application, for callers that pass it where an Application is needed. */
    val instance: Application
        @JvmName("instanceApplication") get() = getApplication()

    /** The holder itself, for callers that then ask it for the app context. */
    @JvmStatic
    fun instance(): AppContextHolder = this

    fun getAppContext(): Context = getApplication().applicationContext

    val appContext: Context
        @JvmName("appContextValue") get() = getAppContext()

    object LoggingConfig {
        @JvmStatic
        fun getInstance(): Application = getApplication()

        /** True when the installed app is a debuggable build. */
        @JvmStatic
        fun isDebug(): Boolean =
            (getApplication().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    }
}
