// Stands in for the app's missing login check (LoginHelper; LoginGuard, LoginChecker, PermissionChecker and
// CheckLoginStatusCallback delegate here): logged in means UserSession has a user; when not, the login page
// is opened through ARouter.
package com.galtelix.xmx.common.util

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.galtelix.xmx.common.login.LoginActivity

object LoginHelper {

    const val LOGIN_PATH = "/common/activity/login"

    /** True while the login page opened by toLoginPage has not reported back (see release). */
    @Volatile
    private var openingLogin = false

    /**
     * True when a user is logged in. Otherwise, with isJump the login page is opened (once, until
     * release), with showMsg a toast asks to log in; false is returned.
     */
    @JvmStatic
    @JvmOverloads
    fun checkLogin(context: Context?, isJump: Boolean = true, showMsg: Boolean = false): Boolean {
        if (UserSession.isLogin()) return true
        if (showMsg) ToastUtils.showShort("请先登录~")
        // a login page opened here blocks another only while it is alive: after backing out, the next check opens it again
        if (isJump && (!openingLogin || ActivityStack.instance.findActivity(LoginActivity::class.java) == null)) {
            openingLogin = true
            ARouter.getInstance().build(LOGIN_PATH).navigation(context)
        }
        return false
    }

    /** Same as checkLogin: true when logged in, else opens the login page (with isJump). */
    @JvmStatic
    fun toLoginPage(context: Context?, isJump: Boolean): Boolean = checkLogin(context, isJump)

    /** Called when the login flow ends, so the next check may open the login page again. */
    @JvmStatic
    fun release() {
        openingLogin = false
    }
}
