/*
 * Decides where a child's request to stop touch interception goes by checking whether the
 * content's scrollable view has nested scrolling enabled. If it does, the refresh layout records
 * the flag and applies the request itself. Otherwise the request is passed straight to this
 * layout's parent, and this layout keeps intercepting.
 */
package com.galtelix.xmx.common.view.refresh

import androidx.core.view.ViewCompat
import com.scwang.smart.refresh.layout.wrapper.RefreshContentWrapper
import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class ExSmartRefreshLayout : SmartRefreshLayout {
    constructor(context: Context) :this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        // handle the request here only when the scrollable content allows it, otherwise hand it to the parent
        val scrollableView = (mRefreshContent as RefreshContentWrapper).scrollableView
        if (ViewCompat.isNestedScrollingEnabled(scrollableView)) {
            mEnableDisallowIntercept = disallowIntercept
            super.requestDisallowInterceptTouchEvent(disallowIntercept)
        } else {
            parent?.requestDisallowInterceptTouchEvent(disallowIntercept)
        }
    }
}
