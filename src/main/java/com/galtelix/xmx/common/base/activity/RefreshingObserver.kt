// Stands in for the app's missing RefreshingObserver: BaseActivity's observer of the ViewModel's
// refreshing flag.
package com.galtelix.xmx.common.base.activity

import androidx.lifecycle.Observer

/** true puts the LoadSir page in its loading state, false shows the content again. */
class RefreshingObserver(private val activity: BaseActivity<*, *>) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (value) activity.showLoadingState() else activity.showContent()
    }
}
