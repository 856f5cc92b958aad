/*
 * A function object that resolves the CreationExtras used when a ViewModel is created.
 */
package fragment.viewmodel


import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class FragmentCreationExtras(
    extrasProducer: (() -> CreationExtras?)?,
    val host: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    // The passed producer is kept; extras come from it first, then the owner
    val extrasProducer: (() -> CreationExtras?)? = extrasProducer

    /**
     * The producer's result is used if it is non-null. Otherwise the owner's default extras are
     * used when the owner implements HasDefaultViewModelProviderFactory, and CreationExtras.Empty
     * when it does not. Reading host.value initializes the lazy owner.
     */
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: host.value.let { cl ->
            if (cl is HasDefaultViewModelProviderFactory) {
                cl.defaultViewModelCreationExtras
            } else
                null
        } ?: CreationExtras.Empty
    }
}
