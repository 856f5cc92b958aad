// Stands in for the app's missing LoginChecker: the login check of LoginHelper under the names its callers use.
package com.galtelix.xmx.common.util

import android.content.Context

object LoginChecker {

    @JvmStatic
    val checker: LoginChecker
        get() = this

    @JvmStatic
    fun checkLogin(context: Context?, isJump: Boolean): Boolean = LoginHelper.checkLogin(context, isJump)

    @JvmStatic
    fun check(context: Context?, isJump: Boolean): Boolean = LoginHelper.checkLogin(context, isJump)
}
