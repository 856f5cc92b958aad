// Stands in for the app's missing fragment LoadingObserver: BaseBindingFragment's observer of the view
// model's loading flag.
package app.ui.base

import androidx.lifecycle.Observer

/** true shows the LoadSir loading page, false the content. */
class LoadingObserver(private val fragment: BaseBindingFragment<*, *>) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (value) fragment.showLoading() else fragment.showContent()
    }
}
