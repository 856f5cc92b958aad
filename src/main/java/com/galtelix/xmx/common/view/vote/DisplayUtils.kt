// Stands in for the app's missing DisplayUtils of the vote views: dp/sp to px over the common.ext conversion.
package com.galtelix.xmx.common.view.vote

import com.galtelix.xmx.common.ext.dpToPx

object DisplayUtils {

    fun sp2px(value: Float): Float = com.galtelix.xmx.common.ext.sp2px(value)

    fun dp2px(value: Float): Float = value.dpToPx()

    fun dp2pxInt(value: Int): Int = value.dpToPx()
}
