package com.galtelix.xmx.core.loadsir

import com.galtelix.xmx.R
import com.kingja.loadsir.callback.Callback

/**
 * Stands in for the app's missing LoadSir timeout page (layout_callback_timeout layout).
 */
class TimeoutCallback : Callback() {
    override fun onCreateView(): Int = R.layout.layout_callback_timeout
}
