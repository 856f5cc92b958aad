// Stands in for the app's missing appContext()/getAppContext() top-level functions: the app context from
// AppContextHolder.
package com.galtelix.xmx.common.ext

import android.content.Context
import com.galtelix.xmx.core.app.AppContextHolder

fun appContext(): Context = AppContextHolder.getAppContext()

fun getAppContext(): Context = appContext()
