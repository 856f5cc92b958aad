// Stands in for the app's missing PictureSelectCallback: what a screen or popup that picks pictures through
// PictureSelectHelper tells it (the grid to show them in, how many, which kind, the request code).
package com.galtelix.xmx.common

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.base.media.IconVisibilityHelper
import com.luck.picture.lib.config.PictureConfig

interface PictureSelectCallback {

    /** The grid the picked pictures are shown in, with the add cell. */
    fun getSelectorView(): RecyclerView?

    fun getMaxSelectCount(): Int

    /** A PictureMimeType kind; pictures unless overridden. */
    fun getSelectMimeType(): Int = IconVisibilityHelper.getDefaultSelectMimeType(this)

    /** The request code the picker's result comes back with. */
    fun getRequestCode(): Int = PictureConfig.CHOOSE_REQUEST

    fun createSelectorLayoutManager(context: Context): RecyclerView.LayoutManager =
        IconVisibilityHelper.createDefaultLayoutManager(this, context)
}
