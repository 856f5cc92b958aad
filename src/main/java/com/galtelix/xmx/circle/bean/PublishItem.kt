// Stands in for the app's missing PublishItem: one entry of the publish menu (PublishPopup).
package com.galtelix.xmx.circle.bean

import android.os.Bundle

/**
 * An entry of the publish menu: its icon, title and route, an optional short text shown under the
 * title, and optional extras passed with the route.
 */
data class PublishItem(
    val icon: Int,
    val title: String,
    val path: String,
    val desc: String = "",
    val bundle: Bundle? = null,
)
