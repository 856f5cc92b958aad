// Stands in for the app's missing ImageClickSpan: the "查看图片" entry of a reply; a click shows the image full screen.
package com.galtelix.xmx.common.view.editor

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.galtelix.xmx.common.GlideEngine
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia

class ImageClickSpan(val imageUrl: String) : ClickableSpan() {

    override fun onClick(widget: View) {
        val activity = ActivityUtils.getActivityByContext(widget.context) ?: return
        val media = LocalMedia()
        media.path = imageUrl
        PictureSelector.create(activity).themeStyle(com.luck.picture.lib.R.style.picture_default_style)
            .imageEngine(GlideEngine).openExternalPreview(0, listOf(media))
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = Color.parseColor("#4A90E2")
        ds.isUnderlineText = false
    }
}
