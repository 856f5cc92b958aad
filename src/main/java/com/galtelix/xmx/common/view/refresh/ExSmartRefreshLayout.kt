package com.galtelix.xmx.common.view.refresh

import OooO0oo.OooO.OooOO0.o000000O
import OooOO0.OooOOo0.OooO00o.OooO0O0.OooO0O0.OooO0oO.OooOo
import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class ExSmartRefreshLayout : SmartRefreshLayout {
    constructor(context: Context) :this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        // handle the request here only when the scrollable content allows it, otherwise hand it to the parent
        val scrollableView = (o0Oo0oo as OooOo).OooO0oo
        if (o000000O.Oooo0o0(scrollableView)) {
            OooOo0 = disallowIntercept
            super.requestDisallowInterceptTouchEvent(disallowIntercept)
        } else {
            parent?.requestDisallowInterceptTouchEvent(disallowIntercept)
        }
    }
}
