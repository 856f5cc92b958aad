// Stands in for the app's missing PopupItem: one row of the block/report bottom popups.
package com.galtelix.xmx.common.model

/**
 * A row of a bottom popup list: the text shown and the key handed to the listener on a tap.
 */
data class PopupItem(
    val title: String,
    val type: String,
)
