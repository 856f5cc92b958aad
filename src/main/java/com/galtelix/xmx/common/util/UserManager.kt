// Stands in for the app's missing UserManager: the logged-in user's fields, read from UserSession.
package com.galtelix.xmx.common.util

import com.galtelix.xmx.repository.entity.common.UserInfoBean

object UserManager {

    @JvmStatic
    fun getUserId(): String = UserSession.currentUserId()

    @JvmStatic
    fun getUsername(): String = UserSession.username

    @JvmStatic
    fun getAvatar(): String = UserSession.avatar

    @JvmStatic
    fun getLoginUser(): UserInfoBean? = UserSession.getUserInfo()
}
