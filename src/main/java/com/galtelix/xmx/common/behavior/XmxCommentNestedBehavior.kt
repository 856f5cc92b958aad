/*
 * Drives the comment area from the content area. After each change to the NestedScrollView, the
 * comment view is placed directly under it. Vertical nested scrolls that start from the comment
 * container or the comment list are partly consumed by moving the NestedScrollView through
 * translationY. Scrolling up lifts the content until the container's translation reaches zero, and
 * scrolling down lowers it until that translation equals the content height. Pull-to-refresh is
 * enabled only while the content translation is exactly zero.
 */
package com.galtelix.xmx.common.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * 功能描述：评论区域的嵌套滚动 Behavior
 *          依赖内容区域(NestedScrollView)进行布局，并根据嵌套滚动量平移内容区域
 */

class XmxCommentNestedBehavior(context: Context, attrs: AttributeSet?) :
    XmxBaseNestedBehavior(context, attrs) {

    val label = "Child -->"

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        findNestedViews(parent)
        // Makes the NestedScrollView the dependency, so onDependentViewChanged runs whenever it
        // moves or resizes.
        return dependency == getNestedScrollView()
    }

    override fun onDependentViewChanged(
        parent: CoordinatorLayout,
        child: View,
        dependency: View
    ): Boolean {
        findNestedViews(parent)
        // Keeps the child on the content's bottom edge, e.g. height 1500 and translationY -300 put
        // the child at y 1200.
        child.y = dependency.translationY + dependency.measuredHeight
        return true
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        // The axes must equal vertical exactly, and the container reference must already be found
        // or checkNotNull throws.
        if (axes == ViewCompat.SCROLL_AXIS_VERTICAL) {
            if (target == checkNotNull(commentContainer) || target == getCommentList()) {
                return true
            }
        }
        return false
    }

    override fun onStopNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        type: Int
    ) {
    }

    override fun onNestedPreFling(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        return false
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        val commentContainerTranslationY = checkNotNull(commentContainer).translationY
        val nestedScrollHeight = getNestedScrollView().measuredHeight
        // 手指向上滑动
        if (dy > 0) {
            // 此时评论区域并没有完全展开
            if (commentContainerTranslationY != 0f) {
                // 当前评论区域的Y方向位移 - 向上滑动的dy，若此时Y方向偏移量大于0，记录下滑动的dy值
                if (commentContainerTranslationY - dy > 0) {
                    // On an up scroll, all of dy is consumed while the container stays above zero
                    // offset. Otherwise only what is left is consumed, e.g. translation 50 and dy
                    // 80 consume 50 and leave 30 for the list.
                    consumed[1] = dy
                    // 否则，记录当前评论区域的Y方向位移（取整）用于消耗滑动的dy
                } else {
                    consumed[1] = commentContainerTranslationY.toInt()
                }
                // 评论区域已经展开
            } else if (target == getCommentList()) {
                // 评论列表惯性滑动到底部时停止滑动
                stopScrollAtEnd()
            }
            // 手指向下滑动
        } else {
            // 若评论列表未滚动到顶部，不消耗滑动的dy，仍由列表完成滑动
            if (target is RecyclerView && target.computeVerticalScrollOffset() != 0) {
                // While the list is not at its top, the list scrolls first and the content does
                // not move. Otherwise the down scroll is consumed until the container's
                // translation reaches the content height, e.g. height 1500, translation 1480 and
                // dy -40 consume only -20.
                consumed[1] = 0
            } else {
                // 评论区域Y方向位移不等于内容区域高度时，可继续收起
                if (commentContainerTranslationY.toInt() != nestedScrollHeight) {
                    // 滑动后，布局还未折叠完毕
                    if (commentContainerTranslationY - dy < nestedScrollHeight) {
                        // 继续折叠
                        consumed[1] = dy
                        // 不再继续折叠
                    } else {
                        // 消耗剩余的距离完成收起
                        consumed[1] = -(nestedScrollHeight - commentContainerTranslationY).toInt()
                    }
                }
            }
        }
        // 将消耗的滚动量作用于NestedScrollView布局沿Y方向的位移
        getNestedScrollView().translationY = getNestedScrollView().translationY - consumed[1]
        // 判断SmartRefreshLayout是否允许响应刷新动作
        val enableRefresh = getNestedScrollView().translationY == 0f
        // A positive consumed value moves the content up and a negative one moves it down. Refresh
        // is allowed only when the content is back at translation zero.
        refreshLayout?.setEnableRefresh(enableRefresh)
    }

    override fun onInterceptTouchEvent(
        parent: CoordinatorLayout,
        child: View,
        ev: MotionEvent
    ): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            // Sends a stop to the coordinated behaviors before the base class halts nested
            // scrolling. The base result is ignored and the touch is never intercepted.
            parent.onStopNestedScroll(child)
        }
        super.onInterceptTouchEvent(parent, child, ev)
        return false
    }

    // 未消耗的向下滚动量在评论区域有位移时交给NestedScrollView滚动
    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {
        super.onNestedScroll(
            coordinatorLayout,
            child,
            target,
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            type,
            consumed
        )
        // Downward scroll the list could not use goes to the NestedScrollView while the child is
        // still translated below its top, so the content scrolls back toward its start.
        if (dyUnconsumed < 0) {
            if (child.translationY > 0) {
                getNestedScrollView().scrollBy(0, dyUnconsumed)
            }
        }
    }
}
