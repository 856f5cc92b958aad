// Stands in for the app's missing permission request helper (PermissionHelper; PermissionRequester and
// CalendarPermission delegate here): runs onGranted at once when every permission is held, otherwise asks
// for them through blankj PermissionUtils.
package com.galtelix.xmx.common.util

import android.content.Context
import androidx.core.content.ContextCompat
import android.content.pm.PackageManager
import com.blankj.utilcode.util.PermissionUtils
import com.galtelix.xmx.core.app.AppContextHolder

object PermissionHelper {

    @JvmStatic
    fun instance(): PermissionHelper = this

    /** The context permission requests are made from: the activity in front. */
    fun permissions(): Context = ActivityStack.instance.currentActivity()

    /** True when the app holds every one of the permissions. */
    @JvmStatic
    fun isGranted(context: Context, permissions: Array<String>): Boolean = permissions.all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    @JvmStatic
    @JvmOverloads
    fun request(context: Context?, permissions: Array<String>, onGranted: () -> Unit, onDenied: () -> Unit = {}) {
        val ctx = context ?: AppContextHolder.getAppContext()
        if (isGranted(ctx, permissions)) {
            onGranted()
            return
        }
        PermissionUtils.permission(*permissions)
            .callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() = onGranted()
                override fun onDenied() = onDenied()
            })
            .request()
    }

    @JvmStatic
    @JvmOverloads
    fun requestPermissions(context: Context?, permissions: Array<String>, onGranted: () -> Unit, onDenied: () -> Unit = {}) =
        request(context, permissions, onGranted, onDenied)
}
