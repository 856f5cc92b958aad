/*
 * Draws a two-option vote bar. A left shape with a rounded left cap and a right shape with a
 * rounded right cap are split by parallel slanted edges at a fraction of the width. Each side's
 * count is drawn as text over its cap. computeRatios turns the two counts into that fraction,
 * onMeasure records the size that onDraw reads, and the setters change geometry or paint, then
 * redraw.
 */
package com.galtelix.xmx.common.view.vote

import com.galtelix.xmx.common.ext.dp2px
import com.galtelix.xmx.common.ext.sp2px

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import kotlin.math.min

class LineVoteView : View {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Property initializers run before this body even though they are declared below it, so the
     * stroke widths and textSize are already set here; with the default counts 0 and 1,
     * computeRatios gives 0.2.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        mPaintLeft = Paint().apply {
            style = Paint.Style.FILL_AND_STROKE
            isAntiAlias = true
            isDither = true
            strokeWidth = leftStrokeWidth
            color = Color.parseColor("#F2C3C7")
        }
        mPaintRight = Paint().apply {
            style = Paint.Style.FILL_AND_STROKE
            isAntiAlias = true
            isDither = true
            strokeWidth = rightStrokeWidth
            color = Color.parseColor("#A7C3E4")
            strokeCap = Paint.Cap.ROUND
        }

        mPaintText = Paint().apply {
            color = Color.parseColor("#FFFFFF")
            textSize = this@LineVoteView.textSize
            isAntiAlias = true
            isDither = true
        }

        computeRatios()
    }

    /**
     * -1 until the first onMeasure; onDraw uses these rather than width and height.
     */
    private var viewWidth = -1F
    private var viewHeight = -1F
    private var leftStrokeWidth = 6F.dp2px()
    private var rightStrokeWidth = 6F.dp2px()
    private var horizontalMargin = 10F.dp2px()
    private var arcWidth = 30F.dp2px()
    private var textSize = 14F.sp2px()
    /**
     * Bar thickness in pixels, also used as the fallback size in onMeasure.
     */
    private var lineWidth = 20F.dp2px()
    private var leftCount = 0//左侧选项票数
    private var rightCount = 1//右侧选项票数
    private var leftRatio = 0.5F//左侧比例
    private var rightRatio = 0.5F//右侧比例

    private lateinit var mPaintLeft: Paint
    private lateinit var mPaintRight: Paint
    private lateinit var mPaintText: Paint


    /**
     * Both ratios always end equal because the two shapes meet at one x position: no votes gives
     * 0.5, only right votes 0.2, only left votes 0.8, otherwise the left share with a floor of 0.2
     * and no ceiling. Examples: 3 and 1 give 0.75, 1 and 9 give 0.1 raised to 0.2, 99 and 1 give
     * 0.99.
     */
    fun computeRatios() {
        if (leftCount <= 0 && rightCount <= 0) {
            leftRatio = 0.5F
            rightRatio = 0.5F
            return
        }
        if (leftCount <= 0) {
            leftRatio = 0.2F
            rightRatio = 0.2F
            return
        }
        if (rightCount <= 0) {
            leftRatio = 0.8F
            rightRatio = 0.8F
            return
        }
        leftRatio = (leftCount.toFloat() / (leftCount + rightCount)).coerceAtLeast(0.2F)
        rightRatio = leftRatio
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val pathLeft = Path().apply {
            // Starts at the top of the cap oval's inner edge; arcTo adds a line to the oval's top
            // center, then sweeps 180 degrees counterclockwise round the left side to the bottom
            // center.
            moveTo(horizontalMargin + arcWidth, viewHeight / 2f - lineWidth / 2f)
            arcTo(
                RectF(
                    horizontalMargin,
                    viewHeight / 2f - lineWidth / 2f,
                    horizontalMargin + arcWidth,
                    viewHeight / 2f + lineWidth / 2f
                ),
                270F,
                -180F
            )
            // The bottom corner sits 10dp left of the top corner, giving the slant; for example,
            // with a 300px width and ratio 0.2 the top corner is at 60px and the bottom one at
            // 60px minus 10dp.
            lineTo(viewWidth * leftRatio - 10F.dp2px(), viewHeight / 2f + lineWidth / 2f)
            lineTo(viewWidth * leftRatio, viewHeight / 2f - lineWidth / 2f)
            close()
        }
        val pathRight = Path().apply {
            moveTo(viewWidth - (horizontalMargin + arcWidth), viewHeight / 2f - lineWidth / 2f)
            arcTo(
                RectF(
                    viewWidth - (horizontalMargin + arcWidth),
                    viewHeight / 2f - lineWidth / 2f,
                    viewWidth - horizontalMargin,
                    viewHeight / 2f + lineWidth / 2f
                ),
                270F,
                180F
            )
            // Mirrors the left shape, with its bottom corner at the split x and its top corner
            // 10dp to the right, so the two slanted edges run parallel, 10dp apart horizontally.
            lineTo(viewWidth * rightRatio, viewHeight / 2f + lineWidth / 2f)
            lineTo(viewWidth * rightRatio + 10F.dp2px(), viewHeight / 2f - lineWidth / 2f)
            close()
        }


        val textLeft: String = "${leftCount}人"
        val textRight: String = "${rightCount}人"
        var rect = Rect()
        mPaintText.getTextBounds(textLeft, 0, textLeft.length, rect)
        // Text is centered on the inner edge of the left cap's oval, not the cap center, and
        // rect.width() / 2 is integer division.
        val startLeftText = (horizontalMargin + arcWidth) - rect.width() / 2
        var fontMetricsInt = mPaintText.fontMetricsInt
        // With integer font metrics, (bottom - top) / 2 - bottom shifts the baseline so the text's
        // full box is centered on viewHeight / 2.
        val baselineLeft: Float =
            viewHeight / 2 + ((fontMetricsInt.bottom - fontMetricsInt.top) / 2 - fontMetricsInt.bottom)


        rect = Rect()
        mPaintText.getTextBounds(textRight, 0, textRight.length, rect)
        val startRightText =
            viewWidth - (horizontalMargin + arcWidth) - rect.width() / 2
        fontMetricsInt = mPaintText.fontMetricsInt
        val baselineRight: Float =
            viewHeight / 2 + ((fontMetricsInt.bottom - fontMetricsInt.top) / 2 - fontMetricsInt.bottom)

        // Shapes are drawn before text so the counts stay on top.
        canvas?.drawPath(pathLeft, mPaintLeft)
        canvas?.drawPath(pathRight, mPaintRight)
        canvas?.drawText(textLeft, startLeftText, baselineLeft, mPaintText)
        canvas?.drawText(textRight, startRightText, baselineRight, mPaintText)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val modeWidth = MeasureSpec.getMode(widthMeasureSpec)
        val defWidth = MeasureSpec.getSize(widthMeasureSpec)
        // AT_MOST and unspecified modes fall back to lineWidth for both width and height, so a
        // wrap_content width gives only that thickness.
        val sizeWidth = when (modeWidth) {
            MeasureSpec.EXACTLY -> defWidth
            MeasureSpec.AT_MOST -> min(lineWidth.toInt(), defWidth)
            else -> lineWidth.toInt()
        }

        val modeHeight = MeasureSpec.getMode(heightMeasureSpec)
        val defHeight = MeasureSpec.getSize(heightMeasureSpec)
        val sizeHeight = when (modeHeight) {
            MeasureSpec.EXACTLY -> defHeight
            MeasureSpec.AT_MOST -> min(lineWidth.toInt(), defHeight)
            else -> lineWidth.toInt()
        }

        setMeasuredDimension(sizeWidth, sizeHeight)
        viewWidth = measuredWidth.toFloat()
        viewHeight = measuredHeight.toFloat()
    }

    /**
     * 设置左右边间距
     * @param margin
     */
    fun setHorizontalMargin(margin: Float) {
        horizontalMargin = margin
        invalidate()
    }

    /**
     * 设置线段高度
     * @param width
     */
    fun setLineWidth(width: Float) {
        // Only invalidates, so a wrap_content size measured from the old lineWidth stays until the
        // next measure pass.
        lineWidth = width
        invalidate()
    }

    fun setTextColor(textColor: String) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        mPaintText.color = Color.parseColor(textColor)
        invalidate()
    }

    fun setTextSize(size: Float) {
        // The size is in pixels, as it goes straight to Paint.textSize, unlike the sp-based
        // default.
        textSize = size
        mPaintText.textSize = textSize
        invalidate()
    }

}
