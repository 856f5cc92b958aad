// Stands in for the app's missing activity-stack singleton (ActivityStack, and the same thing imported as
// AppManager, ActivityStackManager, AppActivityManager, ActivityManager, ActivityHolder and ActivityTracker,
// which are aliases of it below). Activities are tracked through ActivityLifecycleCallbacks, registered by
// AppContextHolder.init.
package com.galtelix.xmx.common.util

import android.app.Activity
import android.app.Application
import android.os.Bundle

class ActivityStack private constructor() : Application.ActivityLifecycleCallbacks {

    private val activities = mutableListOf<Activity>()
    private var resumed: Activity? = null

    /** The most recently created activity still alive, or null when there is none. */
    val topActivity: Activity?
        @JvmName("topActivityOrNull") get() = synchronized(activities) { activities.lastOrNull() }

    /** The top activity; throws when no activity is alive. */
    fun topActivity(): Activity = topActivity ?: throw IllegalStateException("no activity is running")

    fun getTopActivity(): Activity = topActivity()

    /** The activity in front (the resumed one), else the top of the stack. */
    fun currentActivity(): Activity = resumed ?: topActivity()

    /** The newest live instance of the given activity class, or null. */
    fun findActivity(cls: Class<*>): Activity? =
        synchronized(activities) { activities.lastOrNull { it.javaClass == cls } }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        synchronized(activities) { activities.add(activity) }
    }

    override fun onActivityResumed(activity: Activity) {
        resumed = activity
    }

    override fun onActivityPaused(activity: Activity) {
        if (resumed === activity) resumed = null
    }

    override fun onActivityDestroyed(activity: Activity) {
        synchronized(activities) { activities.remove(activity) }
        if (resumed === activity) resumed = null
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        @JvmField
        val instance = ActivityStack()

        @JvmStatic
        fun instance(): ActivityStack = instance

        @JvmStatic
        fun getInstance(): ActivityStack = instance

        @JvmStatic
        fun get(): ActivityStack = instance

        /** A copy of the live activities, oldest first. */
        @JvmStatic
        fun getActivityList(): List<Activity> = synchronized(instance.activities) { instance.activities.toList() }

        /** Finishes every live activity of the given class. */
        @JvmStatic
        fun finishActivity(cls: Class<*>) {
            getActivityList().filter { it.javaClass == cls }.forEach { it.finish() }
        }
    }
}

typealias AppManager = ActivityStack
typealias ActivityStackManager = ActivityStack
typealias AppActivityManager = ActivityStack
typealias ActivityManager = ActivityStack
typealias ActivityHolder = ActivityStack
typealias ActivityTracker = ActivityStack
