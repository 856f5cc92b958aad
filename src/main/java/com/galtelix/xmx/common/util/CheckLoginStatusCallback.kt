// Stands in for the app's missing CheckLoginStatusCallback: commonHandle is the login check of LoginHelper.
package com.galtelix.xmx.common.util

import android.content.Context

object CheckLoginStatusCallback {

    @JvmStatic
    fun commonHandle(context: Context?, isJump: Boolean): Boolean = LoginHelper.checkLogin(context, isJump)
}
