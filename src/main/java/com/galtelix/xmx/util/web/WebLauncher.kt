// Stands in for the app's missing WebLauncher: opens H5 pages in the app's web page
// (CommonWebActivity, route /common/activity/web/common, extras "url" and "type").
package com.galtelix.xmx.util.web

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import com.galtelix.xmx.common.ext.navigate

class WebLauncher {

    companion object {

        private const val WEB_PAGE = "/common/activity/web/common"

        /** Opens [url] in the web page; [type] goes along as its "type" extra when given. */
        fun open(context: Context?, url: String?, type: String? = null) =
            openUrl(context, url, extras = type?.let { bundleOf("type" to it) })

        fun launch(context: Context?, url: String?) = open(context, url)

        /**
         * Opens [url] with [extras] added and, when given, a "title" extra. [newTask] starts it from the
         * application context, so in a task of its own.
         */
        fun openUrl(context: Context?, url: String?, title: String = "", extras: Bundle? = null, newTask: Boolean = false) {
            val bundle = Bundle()
            if (extras != null) bundle.putAll(extras)
            bundle.putString("url", url)
            if (title.isNotEmpty()) bundle.putString("title", title)
            navigate(if (newTask) context?.applicationContext else context, WEB_PAGE, bundle)
        }

        /** The app's own H5 pages, which carry "xmx" in their address (the rule XmxWebView uses for links). */
        fun isXmxUrl(url: String?): Boolean = url != null && url.contains("xmx")
    }
}
