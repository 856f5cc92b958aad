/*
 * Moves the view it is attached to in answer to vertical nested scrolls that come only from the
 * NestedScrollView. Once that scroll view is at its bottom, further upward scroll translates the
 * child up by at most its own height. Downward scroll brings the child back to zero translation.
 * Upward scroll the child cannot take goes on to the comment list, and pull-to-refresh stays
 * enabled only while the child is untranslated.
 */
package com.galtelix.xmx.common.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat

/**
 * 功能描述：内容区域的嵌套滚动 Behavior
 *          根据内容区域(NestedScrollView)的嵌套滚动量平移自身
 */

class XmxContentNestedBehavior(context: Context, attrs: AttributeSet?) :
    XmxBaseNestedBehavior(context, attrs) {

    val label = "Parent -->"

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        if (axes == ViewCompat.SCROLL_AXIS_VERTICAL) {
            // Scrolls from any other target, such as the comment list, are not taken here.
            if (target == getNestedScrollView()) {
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
        val nestedViewOffsetY = getNestedScrollView().scrollY
        val scrollableViewHeight = getNestedScrollView().run {
            // Gives the largest scrollY of the NestedScrollView, its first child's height minus
            // its own, e.g. 3000 - 1800 gives 1200.
            getChildAt(0).measuredHeight - measuredHeight
        }
        val childTranslationY = child.translationY
        // The child moves up at most its full height, e.g. height 1500, translation -1450 and dy
        // 80 consume only 50. When the scroll view is not at its bottom, nothing is taken here and
        // only a settling comment list is checked for its end.
        val maxTranslation = -child.measuredHeight
        // 手指向上，自身在页面上从下向上滑动
        if (dy > 0) {
            // NestedScrollView已经滑动到底部
            if (nestedViewOffsetY == scrollableViewHeight) {
                // 自身布局沿Y方向位移 - 向上滑动的dy，若结果不小于负的布局高度
                if (childTranslationY - dy >= maxTranslation) {
                    // 记录下滑动的dy值
                    consumed[1] = dy
                } else {
                    // 否则，记录当前Child布局的Y方向位移已用于消耗滑动的dy
                    consumed[1] = (childTranslationY - maxTranslation).toInt()
                }
            } else {
                // 评论列表惯性滑动到底部时停止滑动
                stopScrollAtEnd()
            }
            // 手指向下，自身在页面上从上向下滑动
        } else {
            // 自身布局沿Y方向位移 - dy，若此时自身布局Y方向偏移量不大于0
            if (childTranslationY - dy <= 0) {
                // 记录下滑动的dy值
                consumed[1] = dy
            } else {
                // 否则，记录当前Child布局的Y方向位移已用于消耗完全滑动的dy
                consumed[1] = childTranslationY.toInt()
            }
        }
        // 将消耗的滚动量作用于自身布局沿Y方向的位移
        child.translationY = child.translationY - consumed[1]
        // 判断SmartRefreshLayout是否允许响应刷新动作
        val enableRefresh = child.translationY == 0f
        // Down scroll is consumed up to zero translation, e.g. translation -30 and dy -50 consume
        // -30. Refresh turns on only at exactly zero.
        refreshLayout?.setEnableRefresh(enableRefresh)
    }

    override fun onInterceptTouchEvent(
        parent: CoordinatorLayout,
        child: View,
        ev: MotionEvent
    ): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            // Stops any running nested scroll when a press starts and never intercepts the touch.
            parent.onStopNestedScroll(child)
        }
        super.onInterceptTouchEvent(parent, child, ev)
        return false
    }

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
        if (dyUnconsumed > 0) {
            // Upward distance the scroll view left over goes to the comment list, so one drag
            // carries on from the content into the comments. getCommentList throws if the list was
            // never found.
            getCommentList().scrollBy(0, dyUnconsumed)
        }
    }
}
