package com.galtelix.xmx.core.loadsir

import com.galtelix.xmx.R
import com.kingja.loadsir.callback.Callback

/**
 * Stands in for the app's missing LoadSir error page (layout_callback_error layout).
 */
class ErrorCallback : Callback() {
    override fun onCreateView(): Int = R.layout.layout_callback_error
}
