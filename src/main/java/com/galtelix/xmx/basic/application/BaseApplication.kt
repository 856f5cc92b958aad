// Stands in for the app's missing Application base (imported under the scrambled name
// com.galtelix.xmx.core.UserNeedMainBinding): keeps the running Application in AppContextHolder before the
// initializers run, and gives WorkManager its configuration when it is first asked for (the app has no
// androidx.startup provider that would initialize it).
package com.galtelix.xmx.basic.application

import android.app.Application
import androidx.work.Configuration
import com.galtelix.xmx.core.app.AppContextHolder

abstract class BaseApplication : Application(), Configuration.Provider {

    override fun onCreate() {
        super.onCreate()
        AppContextHolder.init(this)
    }

    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()
}
