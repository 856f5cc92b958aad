// Stands in for the app's missing activity-stack singleton (ActivityStack, and the same thing imported as
// AppManager, ActivityStackManager, AppActivityManager, ActivityManager, ActivityHolder, ActivityTracker and XmxActivityManager,
// which are aliases of it below). Activities are tracked through ActivityLifecycleCallbacks, registered by
// AppContextHolder.init.
package com.galtelix.xmx.common.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class ActivityStack private constructor() : Application.ActivityLifecycleCallbacks {

    private val activities = mutableListOf<Activity>()
    private var resumed: AppCompatActivity? = null

    /**
     * The most recently created AppCompatActivity still alive (the app's own screens, which the
     * popups are built on), or null when there is none.
     */
    val topActivity: AppCompatActivity?
        @JvmName("topActivityOrNull") get() = synchronized(activities) {
            activities.lastOrNull { it is AppCompatActivity } as AppCompatActivity?
        }

    /** The top activity; throws when none is alive. */
    fun topActivity(): AppCompatActivity = topActivity ?: throw IllegalStateException("no activity is running")

    fun getTopActivity(): AppCompatActivity = topActivity()

    fun findTopActivity(): AppCompatActivity = topActivity()

    /** The activity in front (the resumed one), else the top of the stack. */
    fun currentActivity(): AppCompatActivity = resumed ?: topActivity()

    /** The newest live instance of the given activity class, or null. */
    fun findActivity(cls: Class<*>): Activity? =
        synchronized(activities) { activities.lastOrNull { it.javaClass == cls } }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        synchronized(activities) { activities.add(activity) }
    }

    override fun onActivityResumed(activity: Activity) {
        if (activity is AppCompatActivity) resumed = activity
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
typealias XmxActivityManager = ActivityStack
