// Stands in for the app's missing ScreenUtils (also imported as ScreenUtil, alias below): screen size in
// pixels and colour lookup.
package com.galtelix.xmx.common.util

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import com.galtelix.xmx.core.app.AppContextHolder

object ScreenUtils {

    @JvmStatic
    fun getScreenWidth(): Int = AppContextHolder.getAppContext().resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(): Int = AppContextHolder.getAppContext().resources.displayMetrics.heightPixels

    @JvmStatic
    @ColorInt
    fun getColor(@ColorRes id: Int): Int = ColorResolver.getColor(id)
}

typealias ScreenUtil = ScreenUtils
