// Stands in for the app's missing LoginGuard: the login check of LoginHelper under the names its callers use.
package com.galtelix.xmx.common.util

import android.content.Context

object LoginGuard {

    @JvmStatic
    @JvmOverloads
    fun checkLogin(context: Context?, isJump: Boolean = true, showMsg: Boolean = false): Boolean =
        LoginHelper.checkLogin(context, isJump, showMsg)

    @JvmStatic
    fun check(context: Context?, isJump: Boolean): Boolean = LoginHelper.checkLogin(context, isJump)

    @JvmStatic
    fun isLogin(context: Context?, isJump: Boolean): Boolean = LoginHelper.checkLogin(context, isJump)
}
