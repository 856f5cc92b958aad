// Stands in for the app's missing ErrorObserver: BaseActivity's observer of the ViewModel's error
// flag.
package com.galtelix.xmx.common.base.activity

import androidx.lifecycle.Observer

/** true shows the error state; false leaves the page as it is. */
class ErrorObserver(private val activity: BaseActivity<*, *>) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (value) activity.showErrorState()
    }
}
