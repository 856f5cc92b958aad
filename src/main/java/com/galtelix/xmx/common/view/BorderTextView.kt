/*
 * Draws a decorative mark behind a TextView's text in one of two modes. In inline mode it fills a
 * rounded bar over the lower half of the view in themeColor. Otherwise it draws a short black line
 * of lineLength centred on the edge chosen by gravity, and onMeasure grows the view by borderWidth
 * and pads that edge so the line has room. The setters for inline and themeColor reset padding and
 * request a new layout and redraw, since both measuring and drawing depend on these values.
 */
package com.galtelix.xmx.common.view

import com.galtelix.xmx.common.ext.dpToPx
import com.galtelix.xmx.common.ext.dpToPxInt

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity

import androidx.appcompat.widget.AppCompatTextView

/**
 * 自定义TextView：边框线
 */
class BorderTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var paint: Paint = Paint()

    // 边框方向
    private var gravity = Gravity.BOTTOM

    // 边框宽度
    var borderWidth = dpToPx(3.5f)

    // 边框长度
    var lineLength = dpToPx(15f)

    // 内联模式
    var inline = true
        set(value) {
            // Turning inline on clears the 5 dp edge padding that non-inline measuring adds;
            // turning it off leaves the padding for onMeasure to set.
            if (value) {
                setPadding(0, 0, 0, 0)
            }
            field = value
            requestLayout()
            invalidate()
        }

    // 填充色
    var themeColor = Color.BLACK
        set(value) {
            setPadding(0, 0, 0, 0)
            field = value
            // Any colour change also forces inline mode, because only the inline fill uses
            // themeColor.
            inline = true

            requestLayout()
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        if (inline) { // 默认填充背景色
            paint.color = themeColor
            paint.strokeWidth = 1f
            paint.style = Paint.Style.FILL
            // The top edge is half the height and the corner radius is the full height, so the bar
            // covers the lower half with fully rounded ends.
            canvas.drawRoundRect(0f, (measuredHeight / 2).toFloat(),
                measuredWidth.toFloat(),
                measuredHeight.toFloat(), measuredHeight.toFloat(), measuredHeight.toFloat(), paint)
        } else {
            paint.color = Color.BLACK
            paint.strokeWidth = borderWidth
            paint.strokeCap = Paint.Cap.ROUND

            when (gravity) {
                Gravity.TOP -> canvas.drawLine(measuredWidth / 2 - lineLength / 2f,
                    0f,
                    lineLength / 2f + measuredWidth / 2, 0f, paint)
                Gravity.LEFT -> canvas.drawLine(0f,
                    measuredHeight / 2 - lineLength / 2f,
                    0f, lineLength / 2f + measuredHeight / 2, paint)
                Gravity.RIGHT -> canvas.drawLine(measuredWidth - borderWidth,
                    measuredHeight / 2 - lineLength / 2f,
                    measuredWidth - borderWidth,
                    lineLength / 2f + measuredHeight / 2,
                    paint)
                else -> canvas.drawLine(measuredWidth / 2 - lineLength / 2f,
                    measuredHeight - borderWidth,
                    lineLength / 2f + measuredWidth / 2, measuredHeight - borderWidth, paint)
            }
        }

        // The parent draws the text last, so it sits on top of the bar or line.
        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        if (!inline) {
            when (gravity) {
                Gravity.TOP -> {
                    setPadding(0, dpToPxInt(5), 0, 0)
                    setMeasuredDimension(measuredWidth, (measuredHeight + borderWidth).toInt())
                }
                Gravity.LEFT -> {
                    setPadding(dpToPxInt(5), 0, 0, 0)
                    setMeasuredDimension((measuredWidth + borderWidth).toInt(), measuredHeight)
                }
                Gravity.RIGHT -> {
                    setPadding(0, 0, dpToPxInt(5), 0)
                    setMeasuredDimension((measuredWidth + borderWidth).toInt(), measuredHeight)
                }
                else -> {
                    setPadding(0, 0, 0, dpToPxInt(5))
                    // The extra size is truncated to Int, so a height of 40 plus a borderWidth of
                    // 10.5 measures as 50.
                    setMeasuredDimension(measuredWidth, (measuredHeight + borderWidth).toInt())
                }
            }
        }
    }

}
