// Stands in for the app's missing EmptyObserver: BaseActivity's observer of the ViewModel's empty
// flag.
package com.galtelix.xmx.common.base.activity

import androidx.lifecycle.Observer

/** true shows the empty state; false leaves the page as it is. */
class EmptyObserver(private val activity: BaseActivity<*, *>) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (value) activity.showEmptyState()
    }
}
