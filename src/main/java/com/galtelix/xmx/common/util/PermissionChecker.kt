// Stands in for the app's missing PermissionChecker. Its callers use it as the login check before customer
// service (the same (context, isJump) form as LoginGuard.check), so it is the login check of LoginHelper.
package com.galtelix.xmx.common.util

import android.content.Context

object PermissionChecker {

    @JvmStatic
    fun check(context: Context?, isJump: Boolean): Boolean = LoginHelper.checkLogin(context, isJump)

    @JvmStatic
    fun checkPermission(context: Context?, isJump: Boolean): Boolean = LoginHelper.checkLogin(context, isJump)
}
