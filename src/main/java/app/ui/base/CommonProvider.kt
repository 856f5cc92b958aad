// Stands in for the app's missing CommonProvider: the one shared provider BaseBindingFragment hands to its
// view model (BaseViewModel.provider).
package app.ui.base

class CommonProvider private constructor() {

    companion object {
        @Volatile
        private var instance: CommonProvider? = null

        @JvmStatic
        fun getInstance(): CommonProvider =
            instance ?: synchronized(this) { instance ?: CommonProvider().also { instance = it } }
    }
}
