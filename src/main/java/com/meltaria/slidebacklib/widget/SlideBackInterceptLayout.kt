package com.meltaria.slidebacklib.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class SlideBackInterceptLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {

    var edgeWidth: Float = 0f

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return ev.action == MotionEvent.ACTION_DOWN &&
                (ev.rawX <= edgeWidth || ev.rawX >= width - edgeWidth)
    }
}
