// Stands in for the app's missing ActivityCallback, the per-activity lifecycle callback that
// BaseActivity registers in onCreate (with ActivityCallbacks.register) and drops in onDestroy.
package com.galtelix.xmx.common.base.activity

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Follows only its own activity: when that activity is paused on its way out, the loading popup
 * is dismissed, so no popup window outlives it.
 */
class ActivityCallback(private val activity: BaseActivity<*, *>) : Application.ActivityLifecycleCallbacks {
    override fun onActivityPaused(activity: Activity) {
        if (activity === this.activity && activity.isFinishing) this.activity.dismissLoading()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
