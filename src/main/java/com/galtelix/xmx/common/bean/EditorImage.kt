// Stands in for the app's missing EditorImage: a picture put into the unboxing editor, by its file path.
package com.galtelix.xmx.common.bean

data class EditorImage(val path: String? = null)
