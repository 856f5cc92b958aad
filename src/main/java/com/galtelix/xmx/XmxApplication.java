// Stands in for the old Java app's missing Application class com.galtelix.xmx.XmxApplication: only the statics
// its callers read (the app context, LeakCanary's RefWatcher). It is not the manifest's Application; the
// context comes from AppContextHolder.
package com.galtelix.xmx;

import android.app.Application;
import android.content.Context;

import com.galtelix.xmx.core.app.AppContextHolder;
import com.squareup.leakcanary.RefWatcher;

public class XmxApplication extends Application {

    /** LeakCanary's watcher; the disabled one, as no leak analysis runs in this build. */
    public static RefWatcher refWatcher = RefWatcher.DISABLED;

    public static Context getContext() {
        return AppContextHolder.INSTANCE.getAppContext();
    }
}
