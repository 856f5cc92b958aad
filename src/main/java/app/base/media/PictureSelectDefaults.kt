package app.base.media

// Stands in for the project's missing picture-select defaults (imported under a scrambled name):
// the select mime type and selector layout manager a PictureSelectCallback uses unless it
// overrides them.

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtelix.xmx.common.PictureSelectCallback
import com.luck.picture.lib.config.PictureMimeType

object PictureSelectDefaults {

    /** Pictures only. */
    @JvmStatic
    fun getDefaultSelectMimeType(callback: PictureSelectCallback): Int = PictureMimeType.ofImage()

    /** The picked pictures in a grid of three columns. */
    @JvmStatic
    fun createDefaultLayoutManager(callback: PictureSelectCallback, context: Context): RecyclerView.LayoutManager =
        GridLayoutManager(context, 3)
}
