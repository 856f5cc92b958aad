/*
 * Picks the ViewModel factory: the host's default when it provides one, otherwise the fragment's
 * own default.
 */
package fragment.viewmodel


import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class FragmentDefaultFactory(
    val fragment: Fragment,
    val host: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading host.value resolves the lazy owner on the first call. An owner without a default
        // factory falls back to the fragment's factory.
        val cl = host.value
        val defaultFactory: ViewModelProvider.Factory? =
            (cl as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
        return defaultFactory ?: fragment.defaultViewModelProviderFactory
    }
}
