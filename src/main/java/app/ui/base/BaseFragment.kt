package app.ui.base

// Stands in for the project's missing app.ui.base.BaseFragment, the base of BaseBindingFragment
// (same package, so no import). BaseBindingFragment inflates the binding, makes the ViewModel and
// calls the hooks itself; this class only declares them.

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.galtelix.xmx.common.base.BaseViewModel

abstract class BaseFragment<B : ViewDataBinding, VM : BaseViewModel> : Fragment() {

    abstract fun getLayoutId(): Int

    abstract fun createViewModel(): VM

    /** Reads the arguments; runs in onCreate after the route arguments are injected. */
    open fun initParams(savedInstanceState: Bundle?) {}

    /** Sets up the status bar once the view is inflated. */
    open fun initStateBar() {}

    open fun initListeners() {}

    open fun initObservers() {}

    /** The first time the page is shown, and each time after. */
    open fun onFirstShow() {}

    open fun onShow() {}

    /** When the page leaves the screen. */
    open fun onPageStopped() {}

    /** Drops the views kept for the current view. */
    open fun clearCachedViews() {}
}
