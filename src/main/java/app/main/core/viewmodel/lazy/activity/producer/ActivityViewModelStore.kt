/*
 * Supplies the activity's ViewModelStore on demand, reading it when invoked rather than when
 * built.
 */
package app.main.core.viewmodel.lazy.activity.producer

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStore(val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
