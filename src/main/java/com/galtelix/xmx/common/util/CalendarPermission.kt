// Stands in for the app's missing CalendarPermission: asks for the calendar permissions through PermissionHelper.
package com.galtelix.xmx.common.util

import android.content.Context

object CalendarPermission {

    @JvmStatic
    fun request(context: Context?, permissions: Array<String>, onGranted: () -> Unit, onDenied: () -> Unit) =
        PermissionHelper.request(context, permissions, onGranted, onDenied)
}
