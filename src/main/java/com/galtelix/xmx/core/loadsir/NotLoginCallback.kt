package com.galtelix.xmx.core.loadsir

import com.galtelix.xmx.R
import com.kingja.loadsir.callback.Callback

/**
 * Stands in for the app's missing LoadSir not-logged-in page (layout_callback_not_login layout).
 */
class NotLoginCallback : Callback() {
    override fun onCreateView(): Int = R.layout.layout_callback_not_login
}
