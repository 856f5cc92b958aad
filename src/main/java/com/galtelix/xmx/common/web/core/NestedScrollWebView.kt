/*
 * Makes a BridgeWebView act as a vertical nested-scrolling child, so an enclosing parent can take
 * part of each drag. onTouchEvent starts a nested scroll on ACTION_DOWN. On each move it offers
 * the distance to the parent first through dispatchNestedPreScroll, then reports the consumed and
 * leftover distance through dispatchNestedScroll. It stops on up, cancel or a second pointer.
 * Every NestedScrollingChild call goes to one NestedScrollingChildHelper, and while the parent
 * takes distance or moves the view, the web view's own gesture is cancelled and later restarted
 * with a synthetic down event.
 */
package com.galtelix.xmx.common.web.core

import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.ViewCompat

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import com.github.lzyzsd.jsbridge.BridgeWebView

import kotlin.math.max

/**
 * 可嵌套滑动的webView
 */
open class NestedScrollWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BridgeWebView(context, attrs), NestedScrollingChild {

    /**
     * Filled by dispatchNestedPreScroll; index 1 holds how many vertical pixels the parent took
     * from the move.
     */
    private val consumedOffset = IntArray(2)
    /**
     * Shared by both dispatch calls; index 1 holds how far this view moved in the window during
     * the last dispatch.
     */
    private val offsetInWindow = IntArray(2)

    /**
     * Y of the previous event in view coordinates, corrected by window shifts so the next delta
     * ignores movement caused by the parent.
     */
    private var lastTouchY: Int = 0
    /**
     * Sum of window shifts since ACTION_DOWN, added to each incoming event so the WebView sees
     * coordinates as if the view had stayed put.
     */
    private var totalOffsetY: Int = 0
    /**
     * True after the WebView got a synthetic cancel because the parent took a move; it makes the
     * next move the parent leaves alone restart the gesture.
     */
    private var isTouchDispatchedToChild: Boolean = false

    private val childHelper = NestedScrollingChildHelper(this)

    /**
     * Property initializers run in declaration order, so childHelper must stay above this block,
     * which reaches it through the setter.
     */
    init {
        isNestedScrollingEnabled = true
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.actionMasked
        // A new gesture starts with no shift, so the offset applied below is zero for the down
        // event.
        if (action == MotionEvent.ACTION_DOWN) totalOffsetY = 0

        // Read before offsetLocation, so the delta math uses the position as reported, not the
        // shifted one.
        val eventY = event.y.toInt()
        event.offsetLocation(0f, totalOffsetY.toFloat())
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                isTouchDispatchedToChild = false
                lastTouchY = eventY
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL)
                return super.onTouchEvent(event)
            }

            MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_POINTER_UP, MotionEvent.ACTION_UP -> {
                stopNestedScroll()
                return super.onTouchEvent(event)
            }

            MotionEvent.ACTION_CANCEL -> {
                stopNestedScroll()
                return super.onTouchEvent(event)
            }

            MotionEvent.ACTION_MOVE -> {
                val ev = MotionEvent.obtain(event)
                // Positive when the finger moves up; for example, lastTouchY 500 and eventY 480
                // give 20.
                var deltaY = lastTouchY - eventY

                if (dispatchNestedPreScroll(
                        0,
                        deltaY,
                        consumedOffset,
                        offsetInWindow
                    )
                ) {
                    // Only what the parent left over goes on: if it took 12 of 20, deltaY becomes
                    // 8.
                    deltaY -= consumedOffset[1]
                    ev.offsetLocation(0f, offsetInWindow[1].toFloat())
                    totalOffsetY += offsetInWindow[1]
                }

                lastTouchY = eventY - offsetInWindow[1]
                val oldY = scrollY
                // Clamped only at the top: with scrollY 5 and deltaY -20, dyConsumed is -5 and the
                // remaining -15 is offered to the parent.
                val newScrollY = max(0, oldY + deltaY)
                val dyConsumed = newScrollY - oldY
                val dyUnconsumed = deltaY - dyConsumed

                if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, offsetInWindow)) {
                    lastTouchY -= offsetInWindow[1]
                    ev.offsetLocation(0f, offsetInWindow[1].toFloat())
                    totalOffsetY += offsetInWindow[1]
                }

                // The parent took distance or moved the view, so this move is withheld from the
                // WebView, whose gesture is cancelled once per takeover.
                if (consumedOffset[1] != 0 || offsetInWindow[1] != 0) {
                    if (!isTouchDispatchedToChild) {
                        isTouchDispatchedToChild = true
                        val cancelEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0f, 0f, 0)
                        super.onTouchEvent(cancelEvent)
                        cancelEvent.recycle()
                    }
                    ev.recycle()
                    return false
                } else {
                    // After a takeover ends, the move is re-sent as ACTION_DOWN, so the WebView
                    // restarts its gesture from the current point.
                    return (if (isTouchDispatchedToChild) {
                        isTouchDispatchedToChild = false
                        ev.action = MotionEvent.ACTION_DOWN
                        super.onTouchEvent(ev)
                        false
                    } else {
                        super.onTouchEvent(ev)
                    }).also { ev.recycle() }
                }
            }

            else -> return false
        }
    }

    /**
     * Final because the init block calls it during construction, before any subclass could be
     * ready.
     */
    final override fun setNestedScrollingEnabled(enabled: Boolean) {
        childHelper.setNestedScrollingEnabled(enabled)
    }

    override fun isNestedScrollingEnabled(): Boolean = childHelper.isNestedScrollingEnabled

    /**
     * Registers as a touch-type nested scroll on the given axes.
     */
    override fun startNestedScroll(axes: Int): Boolean = childHelper.startNestedScroll(axes, ViewCompat.TYPE_TOUCH)

    override fun stopNestedScroll() = childHelper.stopNestedScroll(ViewCompat.TYPE_TOUCH)

    override fun hasNestedScrollingParent(): Boolean = childHelper.hasNestedScrollingParent()

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?
    ): Boolean =
        childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow)

    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?
    ): Boolean = childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)

    override fun dispatchNestedFling(
        velocityX: Float,
        velocityY: Float,
        consumed: Boolean
    ): Boolean {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed)
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY)
    }
}
