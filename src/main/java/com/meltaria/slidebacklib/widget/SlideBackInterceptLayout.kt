/*
 * A FrameLayout that takes over a gesture only when its down event lands within edgeWidth of the
 * left or right edge. Example: width 1080, edgeWidth 40 intercepts x <= 40 or x >= 1040.
 */
package com.meltaria.slidebacklib.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class SlideBackInterceptLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var edgeWidth: Float = 0f

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return ev.action == MotionEvent.ACTION_DOWN &&
                (ev.x <= edgeWidth || ev.x >= width - edgeWidth)
    }
}
