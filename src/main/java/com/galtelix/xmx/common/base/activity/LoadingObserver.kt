// Stands in for the app's missing LoadingObserver: BaseActivity's observer of the ViewModel's
// loading flag.
package com.galtelix.xmx.common.base.activity

import androidx.lifecycle.Observer

/** true shows the loading popup with its default text, false dismisses it. */
class LoadingObserver(private val activity: BaseActivity<*, *>) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (value) activity.showLoading(null) else activity.dismissLoading()
    }
}
