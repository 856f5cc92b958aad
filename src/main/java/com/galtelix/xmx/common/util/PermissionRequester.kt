// Stands in for the app's missing PermissionRequester: the permission request of PermissionHelper under the
// names its callers use.
package com.galtelix.xmx.common.util

import android.content.Context

object PermissionRequester {

    @JvmStatic
    @JvmOverloads
    fun request(context: Context?, permissions: Array<String>, onAllGranted: () -> Unit, onDenied: () -> Unit = {}) =
        PermissionHelper.request(context, permissions, onAllGranted, onDenied)

    @JvmStatic
    @JvmOverloads
    fun requestPermissions(context: Context?, permissions: Array<String>, onAllGranted: () -> Unit, onDenied: () -> Unit = {}) =
        PermissionHelper.request(context, permissions, onAllGranted, onDenied)
}
