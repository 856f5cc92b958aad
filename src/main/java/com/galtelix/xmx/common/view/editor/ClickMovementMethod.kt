// Stands in for the app's missing ClickMovementMethod: lets a TextView's ClickableSpans take clicks
// without making the rest of the text scroll or take the touch.
package com.galtelix.xmx.common.view.editor

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView

class ClickMovementMethod : LinkMovementMethod() {

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val action = event.action
        // Only down and up are handled. Other actions return false without calling
        // LinkMovementMethod, so the text never scrolls on moves.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) return false
        val layout = widget.layout ?: return false
        // Touch coordinates are shifted into the layout's own space, allowing for padding and
        // scroll.
        val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
        val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
        val line = layout.getLineForVertical(y)
        // A tap beyond a line's text is ignored, since getOffsetForHorizontal would otherwise snap
        // to the nearest character and hit a span there.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) return false
        val offset = layout.getOffsetForHorizontal(line, x.toFloat())
        val spans = buffer.getSpans(offset, offset, ClickableSpan::class.java)
        if (spans.isEmpty()) return false
        // Down claims the touch so the up arrives; only the up clicks the first span.
        if (action == MotionEvent.ACTION_UP) spans[0].onClick(widget)
        return true
    }

    companion object {
        private var instance: ClickMovementMethod? = null

        /**
         * One instance is created on first call and reused.
         */
        @JvmStatic
        fun getInstance(): ClickMovementMethod {
            if (instance == null) instance = ClickMovementMethod()
            return instance!!
        }
    }
}
