// Stands in for the app's missing ImageSaveUtil: loads the image at a URL and saves it to the photo album.
package com.galtelix.xmx.common.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

object ImageSaveUtil {

    /** Saves the image at [url] to the album; [title] names it in the toast. */
    fun saveImg(context: Context, url: String?, title: String?) {
        Glide.with(context.applicationContext).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                val file = ImageUtils.save2Album(resource, Bitmap.CompressFormat.JPEG)
                ToastUtils.showShort(if (file != null) "${title.orEmpty()}已保存到相册" else "保存失败")
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                ToastUtils.showShort("保存失败")
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }
}
