// Stands in for the app's missing WebLink: a web link written into the editor, its shown text and its url.
package com.galtelix.xmx.common.view.editor

data class WebLink(val text: String, val url: String)
