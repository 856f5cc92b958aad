/*
 * Supplies the activity's default ViewModel factory, read each time it is invoked rather than at
 * construction.
 */
package app.main.core.viewmodel.lazy.activity.producer

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ActivityDefaultFactory(val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
