/*
 * Shared base for the coordinated scrolling behaviors. It finds the content NestedScrollView, the
 * comment container and the comment RecyclerView by matching each view's tag against string
 * resources. It also keeps the SmartRefreshLayout when one wraps the CoordinatorLayout. Subclasses
 * call findNestedViews before they touch these references. The checked getters throw
 * IllegalStateException for a view that was never found.
 */
package com.galtelix.xmx.common.behavior

import com.blankj.utilcode.util.StringUtils
import kotlin.NotImplementedError
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galtelix.xmx.common.R

/**
 * 功能描述：嵌套滚动 Behavior 基类
 *          通过 findNestedViews 方法按 tag 获取内容区域、评论区域和评论列表的引用
 */

open class XmxBaseNestedBehavior(context: Context, attrs: AttributeSet?) :
    CoordinatorLayout.Behavior<View>(context, attrs) {

    // 刷新控件
    @JvmField
    var refreshLayout: SmartRefreshLayout? = null

    // 内容区域
    @JvmField
    var nestedScrollView: NestedScrollView? = null

    // 评论区域
    @JvmField
    var commentContainer: View? = null

    // 评论列表
    @JvmField
    var commentList: RecyclerView? = null

    override fun onInterceptTouchEvent(
        parent: CoordinatorLayout,
        child: View,
        ev: MotionEvent
    ): Boolean {
        // 在动作开始的时候停止嵌套滑动
        if (ev.action == MotionEvent.ACTION_DOWN) {
            // Halting nested scrolls on each new press stops a fling left over from the last
            // gesture from moving views while a new one starts.
            parent.stopNestedScroll()
            child.stopNestedScroll()
        }
        // Never intercepts, so touches still reach the children.
        return false
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
        // 如果父容器为 SmartRefreshLayout，获取SmartRefreshLayout
        if (parent.parent != null && parent.parent is SmartRefreshLayout) {
            // Kept so subclasses can switch pull-to-refresh on or off as views translate.
            refreshLayout = parent.parent as SmartRefreshLayout
        }
        // 查找需要绑定嵌套滚动的子View
        findNestedViews(parent)
        // Returning false lets CoordinatorLayout lay out the child itself.
        return false
    }

    /**
     * 查找需要绑定嵌套滚动的子View
     */
    fun findNestedViews(parent: ViewGroup) {
        // The tree walk runs only while any of the three references is still null, and it descends
        // depth-first into every ViewGroup. A tagged view at any nesting level is found, and a
        // later match overwrites an earlier one.
        if (nestedScrollView == null || commentContainer == null || commentList == null) {
            val childCount = parent.childCount
            for (index in 0 until childCount) {
                val child = parent.getChildAt(index)
                if (child.tag != null) {
                    when (child.tag) {
                        StringUtils.getString(R.string.xmx_nest_detail_page_content_container) -> {
                            if (child !is NestedScrollView) {
                                // A tagged view of the wrong type fails at once rather than being
                                // stored.
                                throw NotImplementedError("详情页内容部分不是 NestedScrollView!")
                            }
                            nestedScrollView = child
                        }

                        StringUtils.getString(R.string.xmx_nest_detail_page_comment_container) -> {
                            commentContainer = child
                        }

                        StringUtils.getString(R.string.xmx_nest_detail_page_comment_list) -> {
                            if (child !is RecyclerView) {
                                throw NotImplementedError("评论列表部分不是 RecyclerView!")
                            }
                            commentList = child
                        }
                    }
                }
                if (child is ViewGroup) {
                    findNestedViews(parent = child)
                }
            }
        }
    }

    /**
     * 当评论列表惯性滑动到底部时，停止评论列表的滑动
     */
    fun stopScrollAtEnd() {
        // Only a fling in the settling state is checked, so a finger drag at the bottom is left
        // alone.
        if (getCommentList().scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
            val offset = getCommentList().computeVerticalScrollOffset()
            val extent = getCommentList().computeVerticalScrollExtent()
            val range = getCommentList().computeVerticalScrollRange()
            // 滑到底部
            if (range != 0 && offset + extent >= range) {
                getCommentList().stopScroll()
            }
        }
    }

    fun getCommentList() = checkNotNull(commentList)
    fun getNestedScrollView() = checkNotNull(nestedScrollView)
}
