package com.galtelix.xmx.common.view.refresh

import OooOO0.OooOOo0.OooO00o.OooO0O0.OooO0O0.OooO0O0.OooO0OO
import OooOO0.OooOOo0.OooO00o.OooO0O0.OooO0O0.OooO0o.OooO0O0
import android.content.Context
import android.graphics.Color
import com.scwang.smart.refresh.footer.ClassicsFooter

class CustomRefreshFooter(context: Context) : ClassicsFooter(context), OooO0OO {
    init {
        // Alpha 00 makes the footer background fully transparent.
        setBackgroundColor(Color.parseColor("#00ffffff"))
        OooOooO = "上拉加载更多"
        OooOooo = "释放立即加载"
        Oooo00O = "正在刷新..."
        Oooo000 = "正在加载中..."
        Oooo00o = "加载完成"
        Oooo0 = "加载失败了"
        Oooo0O0 = "就这么多了哦"
        OooOO0O.apply {
            val lp = layoutParams
            val size = OooO0O0.OooO0OO(20F)
            // Width and height get the same value, so OooOO0O stays square.
            lp.width = size
            lp.height = size
            layoutParams = lp
        }
    }
}
