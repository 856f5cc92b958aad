// Stands in for the app's missing colour lookup (ColorResolver, also imported as ColorHelper and ColorKit,
// aliases below): a colour resource of the app as an int.
package com.galtelix.xmx.common.util

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.galtelix.xmx.core.app.AppContextHolder

object ColorResolver {

    @JvmStatic
    @ColorInt
    fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(AppContextHolder.getAppContext(), id)
}

typealias ColorHelper = ColorResolver
typealias ColorKit = ColorResolver
