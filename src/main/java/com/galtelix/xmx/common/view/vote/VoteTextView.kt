/*
 * Draws a text view with a gray heart icon and a custom label painted after the view's own text,
 * placed by the same fractions of the width as the vote option bar. onMeasure caches the size that
 * onDraw uses. setOptionHasImage and setOptionText change what is drawn and request a redraw.
 */
package com.galtelix.xmx.common.view.vote

import com.galtelix.xmx.common.view.vote.DisplayUtils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.galtelix.xmx.common.R

class VoteTextView : AppCompatTextView {
    private var hasImage: Boolean = false
    private var width: Float = -1.0f
    private var height: Float = -1.0f
    private var text: String = ""
    private lateinit var mPaintLeftText: Paint
    private lateinit var mPaintBitmap: Paint

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, android.R.attr.textViewStyle)
    constructor(context: Context, attrs: AttributeSet?, def: Int) : super(context, attrs, def) {
        mPaintLeftText = Paint()
        mPaintLeftText.isAntiAlias = true
        mPaintLeftText.isDither = true
        mPaintLeftText.color = Color.parseColor("#333333")
        mPaintLeftText.textSize = DisplayUtils.sp2px(14.0f)

        mPaintBitmap = Paint()
        mPaintBitmap.color = Color.parseColor("#999999")
        mPaintBitmap.strokeWidth = DisplayUtils.dp2px(3.0f)
    }


    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        // The view's own text is drawn first, so the icon and the label are painted over it.
        super.onDraw(canvas)
        val bitmap = BitmapFactory.decodeResource(
                resources,
                R.mipmap.img_vote_heart_gray
        )
        var text = text
        // The label begins one hundredth of the width past the icon: with width 500 and an image,
        // the icon sits at 110 and the label at 115 plus the icon width.
        var x = width * (if (hasImage) 0.23f else 0.11f) + bitmap.width
        // baseline that centers the text vertically
        var y: Float = height / 2f + (mPaintLeftText.fontMetricsInt.run { bottom - top } / 2 - mPaintLeftText.fontMetricsInt.bottom)

        canvas?.drawBitmap(bitmap, width * if (hasImage) 0.22f else 0.1f, height / 2f - bitmap.height / 2, mPaintBitmap)

        canvas?.drawText(text, x, y, mPaintLeftText)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        width = measuredWidth.toFloat()
        height = measuredHeight.toFloat()
    }

    fun setOptionHasImage(hasImage: Boolean) {
        this.hasImage = hasImage
        invalidate()
    }

    fun setOptionText(str: String) {
        // Only the custom label changes; the text view's own text is left as it was.
        this.text = str
        invalidate()
    }
}
