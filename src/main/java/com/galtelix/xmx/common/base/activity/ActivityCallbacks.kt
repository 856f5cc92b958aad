// Stands in for the undecoded helper BaseActivity called as OooOO0.OooOOOo.OooO00o.OooO_2
// (OooO00o = register in onCreate, OooO0O0 = unregister in onDestroy): one lifecycle callback per
// activity, registered with the application.
package com.galtelix.xmx.common.base.activity

import android.app.Activity
import android.app.Application

object ActivityCallbacks {
    private val callbacks = HashMap<Activity, Application.ActivityLifecycleCallbacks>()

    /** Registers callback for activity; a callback registered before for it is replaced. */
    fun register(activity: Activity, callback: Application.ActivityLifecycleCallbacks) {
        unregister(activity)
        callbacks[activity] = callback
        activity.application.registerActivityLifecycleCallbacks(callback)
    }

    /** Drops the activity's callback; does nothing if none was registered. */
    fun unregister(activity: Activity) {
        val callback = callbacks.remove(activity) ?: return
        activity.application.unregisterActivityLifecycleCallbacks(callback)
    }
}
