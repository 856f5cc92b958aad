// Stands in for the app's missing finishLoad extension: ends a list's refresh and load-more once a page has come.
package com.galtelix.xmx.repository.network

import com.scwang.smart.refresh.layout.SmartRefreshLayout

/** Ends the refresh and the load-more; [noMoreData] (a short or empty page) stops further loading. */
fun SmartRefreshLayout.finishLoad(noMoreData: Boolean) {
    finishRefresh()
    finishLoadMore(0, true, noMoreData)
}
