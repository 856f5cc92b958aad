package com.galtelix.xmx.home.ui.popup

// Stands in for the missing SaveBitmapCallback: run once the storage permissions are granted, it
// saves the popup's blessing picture to the album and says whether that worked.

import android.graphics.Bitmap
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.core.BasePopupView

class SaveBitmapCallback(private val popup: BasePopupView, private val bitmap: Bitmap) : () -> Unit {
    override fun invoke() {
        if (ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.PNG) != null) {
            ToastUtils.showShort("保存成功")
        } else {
            ToastUtils.showShort("保存失败")
        }
    }
}
