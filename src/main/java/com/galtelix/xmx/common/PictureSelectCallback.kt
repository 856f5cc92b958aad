// Stands in for the app's missing PictureSelectCallback: what a screen using PictureSelectHelper tells it -
// the grid that shows the picked images, how many may be picked, and the request code of the gallery.
package com.galtelix.xmx.common

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.config.PictureMimeType

interface PictureSelectCallback {

    fun getSelectorView(): RecyclerView?

    fun getMaxSelectCount(): Int

    fun getRequestCode(): Int

    fun getSelectMimeType(): Int = PictureMimeType.ofImage()

    fun createSelectorLayoutManager(context: Context): RecyclerView.LayoutManager = GridLayoutManager(context, 3)
}
