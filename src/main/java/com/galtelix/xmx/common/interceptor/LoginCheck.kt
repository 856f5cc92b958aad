// Stands in for the app's missing LoginCheck (imported as app.ui.click.common.user.LoginCheck): whether a user
// counts as logged in.
package com.galtelix.xmx.common.interceptor

import com.galtelix.xmx.common.util.UserSession
import com.galtelix.xmx.repository.entity.common.UserInfoBean

object LoginCheck {

    /** True when [user] is there; with [checkToken] its session token must be kept too. */
    @JvmStatic
    fun isLoggedIn(user: UserInfoBean?, checkToken: Boolean): Boolean =
        user != null && (!checkToken || UserSession.getString(UserSession.KEY_USER_TOKEN).isNotEmpty())
}
