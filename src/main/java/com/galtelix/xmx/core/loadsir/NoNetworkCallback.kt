package com.galtelix.xmx.core.loadsir

import com.galtelix.xmx.R
import com.kingja.loadsir.callback.Callback

/**
 * Stands in for the app's missing LoadSir no-network page (layout_callback_no_network layout).
 */
class NoNetworkCallback : Callback() {
    override fun onCreateView(): Int = R.layout.layout_callback_no_network
}
