/*
 * Wraps an activity so invoking it returns that activity's ViewModelStore, fetched anew at each
 * call.
 */
package app.client.core.mine.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
