// Stands in for the app's missing StorageUtils: the file helpers XmxWebView uses to empty its cache folder.
package com.galtelix.xmx.common.web

import java.io.File

object StorageUtils {

    /** The file at [path], or null for a null or empty path. */
    fun toFile(path: String?): File? = if (path.isNullOrEmpty()) null else File(path)

    /** Deletes [dir] with everything below it; true when it is gone. */
    fun deleteDir(dir: File): Boolean = dir.deleteRecursively()
}
