// Stands in for the missing picker helper of the avatar popup, over PictureSelector.
package com.galtelix.xmx.mine.ui.popup

import android.app.Activity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType

object ImageCropHelper {

    /**
     * Opens the gallery for up to [maxCount] images, cropped to [cropWidth]:[cropHeight] when
     * [crop] is set; the result comes back to [activity] with [requestCode].
     */
    fun startPicker(activity: Activity, maxCount: Int, requestCode: Int, crop: Boolean, cropWidth: Int, cropHeight: Int) {
        PictureSelector.create(activity)
            .openGallery(PictureMimeType.ofImage())
            .maxSelectNum(maxCount)
            .selectionMode(if (maxCount > 1) PictureConfig.MULTIPLE else PictureConfig.SINGLE)
            .isEnableCrop(crop)
            .withAspectRatio(cropWidth, cropHeight)
            .forResult(requestCode)
    }
}
