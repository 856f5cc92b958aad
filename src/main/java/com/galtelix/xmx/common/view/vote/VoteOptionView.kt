/*
 * Draws a vote option as a horizontal 0–100 progress bar with a heart icon, a label and a
 * "<count>人" tally painted over it. onMeasure caches the size that onDraw turns into positions as
 * fractions of the width, so a draw before the first measure uses -1 for both. setVoteSelect swaps
 * the bar drawable and the heart colour together, and setOptionHasImage shifts the icon and label
 * right.
 */
package com.galtelix.xmx.common.view.vote

import com.galtelix.xmx.common.view.vote.DisplayUtils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.ProgressBar

import com.galtelix.xmx.common.R

class VoteOptionView : ProgressBar {
    private var hasImage: Boolean = false
    private var selected: Boolean = false
    private var voteCount: Int = 0
    private var width: Float = -1.0f
    private var height: Float = -1.0f
    private var text: String = ""
    /**
     * Kept so setVoteSelect can load the selected or unselected bar drawable.
     */
    private var context: Context? = null
    private lateinit var mPaintLeftText: Paint
    private lateinit var mPaintRightText: Paint
    private lateinit var mPaintBitmap: Paint

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The style passed as defStyleRes makes the bar horizontal, and a max of 100 lets progress be
     * read as a percentage.
     */
    constructor(context: Context, attrs: AttributeSet?, def: Int) : super(context, attrs, def, R.style.Widget_AppCompat_ProgressBar_Horizontal) {
        this.context = context
        max = 100
        progressDrawable = context.getDrawable(R.drawable.layer_list_vote_progress_unselect)
        mPaintLeftText = Paint()
        mPaintLeftText.isAntiAlias = true
        mPaintLeftText.isDither = true
        mPaintLeftText.color = Color.parseColor("#333333")
        mPaintLeftText.textSize = DisplayUtils.sp2px(14.0f)

        mPaintRightText = Paint()
        mPaintRightText.isAntiAlias = true
        mPaintRightText.isDither = true
        mPaintRightText.color = Color.parseColor("#999999")
        mPaintRightText.textSize = DisplayUtils.sp2px(14.0f)
        mPaintBitmap = Paint()
        mPaintBitmap.color = Color.parseColor("#999999")
        mPaintBitmap.strokeWidth = DisplayUtils.dp2px(3.0f)
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Decoded on every draw, red when selected and gray otherwise; its width decides where the
        // label starts.
        val bitmap = BitmapFactory.decodeResource(
                resources,
                if (selected) R.mipmap.img_vote_heart_red else R.mipmap.img_vote_heart_gray
        )
        var text = text
        // The label starts one hundredth of the width past the icon's right edge: with width 1000
        // and no image, the icon sits at 100 and the text at 110 plus the icon width.
        var x = width * (if (hasImage) 0.23f else 0.11f) + bitmap.width
        // baseline that centers the text vertically
        var y: Float = height / 2f + (mPaintLeftText.fontMetricsInt.run { bottom - top } / 2 - mPaintLeftText.fontMetricsInt.bottom)
        var rightText = "${voteCount}人"
        // The tally is centred on a point twice sp2px(14) from the right edge: for width 1000,
        // sp2px(14) of 42 and a bounds width of 60, it is drawn from 886.
        var rightX = width - DisplayUtils.sp2px(14.0f) * 2 - Rect().also {
            mPaintRightText.getTextBounds(rightText, 0, rightText.length, it)
        }.width() / 2
        // Same centring as the label, with integer division: if top is -40 and bottom is 10, the
        // baseline is 50 / 2 - 10 = 15 px below the middle.
        var rightY = height / 2f + mPaintRightText.fontMetricsInt.run { bottom - top } / 2 - mPaintRightText.fontMetricsInt.bottom

        canvas?.drawBitmap(bitmap, width * if (hasImage) 0.22f else 0.1f, height / 2f - bitmap.height / 2, mPaintBitmap)

        canvas?.drawText(text, x, y, mPaintLeftText)
        canvas?.drawText(rightText, rightX, rightY, mPaintRightText)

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

    fun setVoteSelect(select: Boolean) {
        this.selected = select
        if (select) {
            progressDrawable = context?.getDrawable(R.drawable.layer_list_vote_progress_select)
        } else {
            progressDrawable = context?.getDrawable(R.drawable.layer_list_vote_progress_unselect)
        }
        invalidate()
    }
}
