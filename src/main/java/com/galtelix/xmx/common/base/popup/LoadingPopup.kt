/*
 * Loading indicator: XPopup's LoadingPopupView using this module's common_popup_loading layout.
 */
package com.galtelix.xmx.common.base.popup

import android.content.Context
import com.lxj.xpopup.impl.LoadingPopupView
import com.galtelix.xmx.common.R

class LoadingPopup(c: Context) : LoadingPopupView(
    c, R.layout.common_popup_loading
) {

}
