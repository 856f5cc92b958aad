// Stands in for the app's missing ImageItem: an image of the rich-text editor, by its src.
package com.galtelix.xmx.common.view.editor

data class ImageItem(val src: String)
