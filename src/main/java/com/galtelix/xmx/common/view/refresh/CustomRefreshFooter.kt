/*
 * Replaces the classic footer's status texts for each loading phase and clears its background with
 * a fully transparent color. It also shrinks the progress indicator to a 20 dp square.
 */
package com.galtelix.xmx.common.view.refresh

import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.util.SmartUtil
import android.content.Context
import android.graphics.Color
import com.scwang.smart.refresh.footer.ClassicsFooter

class CustomRefreshFooter(context: Context) : ClassicsFooter(context), RefreshFooter {
    init {
        setBackgroundColor(Color.parseColor("#00ffffff"))
        mTextPulling = "上拉加载更多"
        mTextRelease = "释放立即加载"
        mTextRefreshing = "正在刷新..."
        mTextLoading = "正在加载中..."
        mTextFinish = "加载完成"
        mTextFailed = "加载失败了"
        mTextNothing = "就这么多了哦"
        // The progress view's existing layout params are edited and then assigned back, so the
        // view requests a layout with the new size.
        mProgressView.apply {
            val lp = layoutParams
            val size = SmartUtil.dp2px(20F)
            lp.width = size
            lp.height = size
            layoutParams = lp
        }
    }
}
