// Stands in for the app's missing SizeUtil: the static-style dp2px of this package's density helpers.
package com.galtelix.xmx.common.ext

object SizeUtil {

    fun dp2px(value: Int): Int = value.dp2px()
}
