// Stands in for the app's missing PddLauncher: opens a yangkeduo.com (Pinduoduo) link in the Pinduoduo app, or in
// the app's web page when asked and the app is missing; answers whether it opened the link.
package com.galtelix.xmx.common.web.page

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.galtelix.xmx.common.ext.navigate
import com.galtelix.xmx.common.util.ActivityStack

object PddLauncher {
    fun open(url: String, fallbackToWeb: Boolean): Boolean {
        val activity = ActivityStack.getActivityList().lastOrNull() ?: return false
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage("com.xunmeng.pinduoduo")
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        } else if (fallbackToWeb) {
            navigate(activity, "/common/activity/web/common", Bundle().apply { putString("url", url) })
        } else {
            return false
        }
        return true
    }
}
