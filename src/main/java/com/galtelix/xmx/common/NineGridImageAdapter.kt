// Stands in for the app's missing NineGridImageAdapter: shows the nine-grid's images (stored names, loaded
// under the given url prefix) and opens the full-screen preview of all of them on a click.
package com.galtelix.xmx.common

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.ActivityUtils
import com.galtelix.xmx.common.ext.loadImage
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia

open class NineGridImageAdapter(private val urlPrefix: String) {

    /** 完整地址原样使用，否则加上前缀 */
    fun imageUrl(name: String): String = if (name.startsWith("http")) name else urlPrefix + name

    open fun onDisplayImage(context: Context, imageView: ImageView, url: String) {
        imageView.loadImage(imageUrl(url), R.color.f2)
    }

    open fun onItemImageClick(context: Context, index: Int, list: List<String>) {
        val activity = ActivityUtils.getActivityByContext(context) ?: return
        val medias = list.map { name -> LocalMedia().apply { path = imageUrl(name) } }
        PictureSelector.create(activity).themeStyle(com.luck.picture.lib.R.style.picture_default_style)
            .imageEngine(GlideEngine).openExternalPreview(index, medias)
    }
}
