// Stands in for the app's missing LinkItem: a web link and the text it is shown as (EditorLinkPopup,
// CommentActivity).
package com.galtelix.xmx.circle.bean

/** A web link: its URL and the text shown in its place. */
data class LinkItem(
    var url: String = "",
    var text: String = "",
)
