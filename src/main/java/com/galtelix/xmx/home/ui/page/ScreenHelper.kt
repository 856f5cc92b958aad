package com.galtelix.xmx.home.ui.page

// Stands in for the missing ScreenHelper: the screen size, through blankj's ScreenUtils.

import com.blankj.utilcode.util.ScreenUtils

object ScreenHelper {
    fun screenWidth(): Int = ScreenUtils.getScreenWidth()

}
