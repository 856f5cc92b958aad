// Stands in for the app's missing PictureSelectorUtils: opens the gallery (PictureSelectorLauncher) for up to
// maxCount pictures; they come back under PictureConfig.CHOOSE_REQUEST (188).
package com.galtelix.xmx.common.util

import android.app.Activity
import com.galtelix.xmx.common.view.editor.popup.PictureSelectorLauncher
import com.luck.picture.lib.config.PictureConfig

object PictureSelectorUtils {
    fun openGallery(activity: Activity, maxCount: Int, isGif: Boolean = false) =
        PictureSelectorLauncher.openGallery(activity, maxCount, PictureConfig.CHOOSE_REQUEST)
}
