/*
 * Extends XPopup's ImageViewerPopupView to supply its own layout and to override onDestroy before
 * delegating to the library's cleanup.
 */
package com.galtelix.xmx.common.popup

import android.widget.FrameLayout
import com.lxj.xpopup.core.ImageViewerPopupView
import com.galtelix.xmx.common.R
import com.galtelix.xmx.common.base.activity.BaseActivity

class PreviewImagePopup(activity: BaseActivity<*, *>) : ImageViewerPopupView(activity) {
    override fun onDestroy() {
        val flContainer: FrameLayout = findViewById(R.id.flContainer)
        super.onDestroy()

    }

    /**
     * Inflated by the viewer as its implementation layout in place of the built-in one.
     */
    override fun getImplLayoutId() = R.layout.common_popup_preview_image

}
