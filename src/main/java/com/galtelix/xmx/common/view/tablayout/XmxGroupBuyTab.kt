/*
 * Draws one stage of a group-buy row as a chevron-shaped tab with a centered title line and a
 * centered summary line. Callers supply a stage, a style config and first/last flags through
 * setters, and each setter invalidates the view. Both onMeasure and onDraw call applyStyle first,
 * so fonts and colors follow the config, the selection and the current time on every pass.
 * onMeasure copies the measured size into private width and height fields, which onDraw reads for
 * the outline and the text positions.
 */
package com.galtelix.xmx.common.view.tablayout

import com.galtelix.xmx.common.ext.CommonExt
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import com.galtelix.xmx.repository.entity.HomeListBean
import kotlin.math.max

class XmxGroupBuyTab @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * 额外的数据
     */
    private var stageConfig: HomeListBean.Header.StageConfig? = null
    private var stage: HomeListBean.Header.Stage? = null
    var bgPaint = Paint()
    private var titlePaint = Paint()
    private var summaryPaint = Paint()
    /**
     * A first tab has no left notch and a last tab has no right point, so the two ends of a row
     * sit flat.
     */
    private var isFirst: Boolean = false
    private var isLast: Boolean = false

    //斜角宽度
    private var slant = CommonExt.dp2px(15)

    //左右边距
    private var textPaddingH = CommonExt.dp2px(20)
    /**
     * Vertical padding before the first text line; onMeasure counts it twice.
     */
    private var paddingV = CommonExt.dp2px(15)
    /**
     * Gap between the two text lines, used in both the draw positions and the measured height.
     */
    private var lineSpacing = CommonExt.dp2px(15)

    fun setStageConfig(config: HomeListBean.Header.StageConfig) {
        stageConfig = config
        // These sizes are replaced on the next measure or draw, because applyStyle sets them again
        // from sp-converted config values.
        titlePaint.textSize = config.titleFont.toFloat()
        summaryPaint.textSize = config.summaryFont.toFloat()
        invalidate()
    }

    fun setStage(stage: HomeListBean.Header.Stage) {
        this.stage = stage
        invalidate()
    }

    fun setIsFirst(isFirst: Boolean) {
        this.isFirst = isFirst
        invalidate()
    }

    fun setIsLast(isLast: Boolean) {
        this.isLast = isLast
        invalidate()
    }

    /**
     * Color.parseColor throws IllegalArgumentException on any string it cannot parse, so every
     * color field read here must hold a valid color. Selection takes priority: a selected tab gets
     * the selected colors even before its stage starts. Otherwise a stage whose startTime is later
     * than the current time in milliseconds gets the unstarted colors, and all others get the
     * normal ones.
     */
    @SuppressLint("Range")
    fun applyStyle(stage: HomeListBean.Header.Stage, config: HomeListBean.Header.StageConfig) {
        titlePaint.textSize = CommonExt.sp2px(config.titleFont)
        // Any weight above zero picks the default bold face; the weight value itself is not used
        // beyond this test.
        if (config.titleFontWeight > 0) {
            titlePaint.typeface = Typeface.DEFAULT_BOLD
        }
        summaryPaint.textSize = CommonExt.sp2px(config.summaryFont)
        if (config.summaryFontWeight > 0) {
            summaryPaint.typeface = Typeface.DEFAULT_BOLD
        }
        if (isSelected) {
            bgPaint.color = Color.parseColor(config.selectedBgColor)
            titlePaint.color = Color.parseColor(config.selectedColor)
            summaryPaint.color = Color.parseColor(config.selectedColor)
        } else if (stage.startTime > System.currentTimeMillis()) {
            bgPaint.color = Color.parseColor(config.unstartBgColor)
            titlePaint.color = Color.parseColor(config.unstartColor)
            summaryPaint.color = Color.parseColor(config.unstartColor)
        } else {
            bgPaint.color = Color.parseColor(config.normalBgColor)
            titlePaint.color = Color.parseColor(config.normalColor)
            summaryPaint.color = Color.parseColor(config.normalColor)
        }
    }

    init {
        bgPaint.isAntiAlias = true
        titlePaint.isAntiAlias = true
        summaryPaint.isAntiAlias = true
    }

    /**
     * Set only at the end of onMeasure; inside this class they shadow View's own width and height.
     */
    private var width = 0
    private var height = 0

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas == null) return
        // Nothing is drawn until both a stage and a config have been set.
        val stage: HomeListBean.Header.Stage = stage ?: return
        val config: HomeListBean.Header.StageConfig = stageConfig ?: return

        applyStyle(stage, config)

        // The outline runs from the top-left along the top, out to either the right edge or a
        // point at mid-height, back along the bottom, and up through a left notch unless this is
        // the first tab. Example with width 200, height 100 and slant 45 px: a middle tab goes
        // through (0,0), (155,0), (200,50), (155,100), (0,100) and (45,50).
        val backgroundPath = Path()
        backgroundPath.moveTo(0f, 0f)
        if (isLast) {
            backgroundPath.lineTo(width.toFloat(), 0f)
            backgroundPath.lineTo(width.toFloat(), height.toFloat())
        } else {
            backgroundPath.lineTo((width - slant).toFloat(), 0f)
            backgroundPath.lineTo(width.toFloat(), (height / 2).toFloat())
            backgroundPath.lineTo((width - slant).toFloat(), height.toFloat())
        }
        backgroundPath.lineTo(0f, height.toFloat())
        if (!isFirst) {
            backgroundPath.lineTo(slant.toFloat(), (height / 2).toFloat())
        }
        backgroundPath.close()
        canvas.drawPath(backgroundPath, bgPaint)

        val titleY: Float
        val summaryY: Float
        // titlePosition 0 puts the title on the upper line; any other value puts the summary on
        // top and the title below it.
        if (config.titlePosition == 0) {
            var defaultFmi: Paint.FontMetricsInt = titlePaint.fontMetricsInt
            // (bottom - top) / 2 - bottom is the distance from a line's vertical center down to
            // its baseline, so the text's center lands at paddingV. Example: top -40 and bottom 10
            // give 15, so the baseline sits at paddingV + 15.
            titleY =
                paddingV + (((defaultFmi.bottom - defaultFmi.top) / 2 - defaultFmi.bottom)).toFloat()

            defaultFmi = summaryPaint.fontMetricsInt
            // The lower line's center is placed after the raw config font size of the upper line,
            // paddingV and lineSpacing.
            summaryY =
                ((config.titleFont + paddingV) + lineSpacing + ((defaultFmi.bottom - defaultFmi.top) / 2 - defaultFmi.bottom)).toFloat()
        } else {
            var defaultFmi: Paint.FontMetricsInt = titlePaint.fontMetricsInt
            titleY =
                (config.summaryFont + paddingV + lineSpacing + ((defaultFmi.bottom - defaultFmi.top) / 2 - defaultFmi.bottom)).toFloat()

            defaultFmi = summaryPaint.fontMetricsInt
            summaryY =
                ((defaultFmi.bottom - defaultFmi.top) / 2 - defaultFmi.bottom + paddingV).toFloat()
        }

        //文字居中
        val textRect = Rect()
        // textRect is reused for the summary, since getTextBounds overwrites it. Half its width is
        // subtracted from the middle to center each line horizontally.
        titlePaint.getTextBounds(stage.title, 0, stage.title.length, textRect)
        canvas.drawText(
            stage.title,
            (width / 2).toFloat() - textRect.width() / 2,
            titleY,
            titlePaint
        )

        summaryPaint.getTextBounds(stage.summary, 0, stage.summary.length, textRect)
        canvas.drawText(
            stage.summary,
            (width / 2).toFloat() - textRect.width() / 2,
            summaryY,
            summaryPaint
        )
    }

    /**
     * In EXACTLY mode the width is the given size. In every other mode it is the wider text plus
     * textPaddingH on each side, plus one slant and the horizontal padding. Example: texts 120 and
     * 90 px wide, textPaddingH 60 and slant 45 with no padding give 120 + 120 + 45 = 285.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val preferredWidth = suggestedMinimumWidth
        val stage = stage
        val config = stageConfig

        var contentWidth = 0
        if (stage != null && config != null) {
            applyStyle(stage, config)
            val widthMode = MeasureSpec.getMode(widthMeasureSpec)
            val widthSize = MeasureSpec.getSize(widthMeasureSpec)

            var width = 0f
            val textWidth = max(
                titlePaint.measureText(stage.title),
                summaryPaint.measureText(stage.summary)
            )

            width += textWidth + 2 * textPaddingH

            width += slant

            contentWidth = when (widthMode) {
                MeasureSpec.EXACTLY -> widthSize
                MeasureSpec.AT_MOST -> (width + paddingLeft + paddingRight).toInt()
                MeasureSpec.UNSPECIFIED -> (width + paddingLeft + paddingRight).toInt()
                else -> (width + paddingLeft + paddingRight).toInt()
            }
        }

        // Height ignores the height spec: both raw config font sizes, paddingV twice, lineSpacing
        // and vertical padding. With no stage or config, both dimensions stay 0.
        val preferredHeight = suggestedMinimumHeight

        var contentHeight = 0
        if (stage != null && config != null) {
            applyStyle(stage, config)
            val heightMode = MeasureSpec.getMode(heightMeasureSpec)
            val heightSize = MeasureSpec.getSize(heightMeasureSpec)
            val textHeight =
                config.titleFont + config.summaryFont + 2 * paddingV + lineSpacing
            contentHeight = textHeight + paddingTop + paddingBottom
        }

        val contentDimensions = intArrayOf(
            contentWidth,
            contentHeight
        )
        setMeasuredDimension(contentDimensions[0], contentDimensions[1])

        // onDraw reads these copies for the outline and text centering.
        this.width = measuredWidth
        this.height = measuredHeight
    }
}
