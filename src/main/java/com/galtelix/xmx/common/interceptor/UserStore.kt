// Stands in for the app's missing UserStore (imported as app.ui.click.data.account.UserStore): the logged-in
// user as UserSession keeps it.
package com.galtelix.xmx.common.interceptor

import com.galtelix.xmx.common.util.UserSession
import com.galtelix.xmx.repository.entity.common.UserInfoBean

class UserStore private constructor() {

    /** The logged-in user; null when nobody is logged in. */
    val currentUser: UserInfoBean?
        get() = UserSession.getUserInfo()

    companion object {
        private val instance = UserStore()

        @JvmStatic
        fun getInstance(): UserStore = instance
    }
}
