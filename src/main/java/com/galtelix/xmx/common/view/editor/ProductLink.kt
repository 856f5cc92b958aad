// Stands in for the app's missing ProductLink: a shop product link written into the editor, its shown text and its url.
package com.galtelix.xmx.common.view.editor

data class ProductLink(val text: String, val url: String)
