// Stands in for the app's missing ProdLink: the product link that EditorProdPopup hands back.
package com.galtelix.xmx.circle.ui.popup

/** A product link: its URL and the name shown for it. */
data class ProdLink(
    var url: String,
    var name: String,
) {
    /** The name, as the unboxing editor reads it. */
    val text: String get() = name
}
