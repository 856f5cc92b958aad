// The app's missing resColor: the color of a color resource.
package com.galtelix.xmx.common.ext

import com.galtelix.xmx.common.util.ColorResolver

fun Int.resColor(): Int = ColorResolver.getColor(this)
