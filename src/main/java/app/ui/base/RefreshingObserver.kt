// Stands in for the app's missing fragment RefreshingObserver: BaseBindingFragment's observer of the view
// model's refreshing flag.
package app.ui.base

import androidx.lifecycle.Observer

/** true puts the LoadSir page in its loading state, false shows the content again. */
class RefreshingObserver(private val fragment: BaseBindingFragment<*, *>) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (value) fragment.showLoading() else fragment.showContent()
    }
}
