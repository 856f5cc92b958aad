// Stands in for the app's missing PictureSelectorLauncher: opens PictureSelector's image gallery for up to
// maxCount images; the result comes back to the activity under requestCode.
package com.galtelix.xmx.common.view.editor.popup

import android.app.Activity
import com.galtelix.xmx.common.GlideEngine
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType

object PictureSelectorLauncher {

    @JvmStatic
    fun openGallery(activity: Activity, maxCount: Int, requestCode: Int) {
        if (maxCount <= 0) return
        PictureSelector.create(activity)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine)
            .maxSelectNum(maxCount)
            .isCamera(true)
            .forResult(requestCode)
    }

    /** One gallery pick of up to [maxCount] images, cropped to [aspectX]:[aspectY] when [crop]. */
    @JvmStatic
    fun openGallery(activity: Activity, maxCount: Int, requestCode: Int, crop: Boolean, aspectX: Int, aspectY: Int) {
        PictureSelector.create(activity)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine)
            .maxSelectNum(maxCount)
            .isEnableCrop(crop)
            .withAspectRatio(aspectX, aspectY)
            .forResult(requestCode)
    }
}
