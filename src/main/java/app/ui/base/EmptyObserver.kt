// Stands in for the app's missing fragment EmptyObserver: BaseBindingFragment's observer of the view model's
// empty flag.
package app.ui.base

import androidx.lifecycle.Observer

/** true shows the LoadSir empty page; false leaves the page as it is. */
class EmptyObserver(private val fragment: BaseBindingFragment<*, *>) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (value) fragment.showEmpty()
    }
}
