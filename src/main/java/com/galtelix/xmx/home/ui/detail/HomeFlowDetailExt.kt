// Stands in for the missing helpers of the home activity-flow detail: lazyFast (a lazy value built on
// the main thread only), filePath (the file a picked picture stands in) and OutlineHelper (a seal
// applied locally to the detail's SealDetails).
package com.galtelix.xmx.home.ui.detail

import com.galtelix.xmx.common.ext.updateSeal
import com.galtelix.xmx.repository.entity.common.SealDetails
import com.luck.picture.lib.entity.LocalMedia

fun <T> lazyFast(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)

/** The compressed file when there is one, else the real path, else the content path. */
fun LocalMedia.filePath(): String = when {
    isCompressed && !compressPath.isNullOrEmpty() -> compressPath
    !realPath.isNullOrEmpty() -> realPath
    else -> path
}

object OutlineHelper {
    fun updateSeal(details: SealDetails, delta: Int, isSealed: Boolean) = details.updateSeal(delta, isSealed)
}
