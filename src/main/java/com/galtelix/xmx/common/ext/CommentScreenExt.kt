// Stands in for the app's missing list-screen helpers: a picked picture's file path, and ending a refresh
// with or without more pages.
package com.galtelix.xmx.common.ext

import com.luck.picture.lib.entity.LocalMedia
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/** 选中图片的本地路径：压缩后的优先，其次 Android Q 的沙盒副本，最后原路径 */
fun getRealPath(media: LocalMedia): String = media.compressPath ?: media.androidQToPath ?: media.realPath ?: media.path

/** 结束刷新；noMoreData 时不再加载更多 */
fun SmartRefreshLayout.finishRefresh(noMoreData: Boolean) {
    if (noMoreData) finishRefreshWithNoMoreData() else finishRefresh()
}

/** getRealPath under the name the unboxing detail uses. */
fun LocalMedia.compatPath(): String = getRealPath(this)

fun LocalMedia.mediaPath(): String = getRealPath(this)

/** Ends a refresh and a load-more: failed, finished with no more pages, or finished. */
fun SmartRefreshLayout.finishLoad(success: Boolean = true, noMoreData: Boolean = false) {
    finishRefresh(success)
    if (noMoreData) finishLoadMoreWithNoMoreData() else finishLoadMore(success)
}

/** finishLoad under the name the bulletin detail uses. */
fun SmartRefreshLayout.finishRefreshOrLoadMore(success: Boolean = true, noMoreData: Boolean = false) =
    finishLoad(success, noMoreData)

/** finishLoad under the name the help-request detail uses. */
fun SmartRefreshLayout.finishRefreshState(success: Boolean = true, noMoreData: Boolean = false) = finishLoad(success, noMoreData)

/** getRealPath under the name the unboxing editor uses. */
fun LocalMedia.toImagePath(): String = getRealPath(this)
