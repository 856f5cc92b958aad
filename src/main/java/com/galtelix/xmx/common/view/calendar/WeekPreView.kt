/*
 * Draws a weekday schedule card: a rounded outer frame, a three-column grid split into rows, a
 * pill-shaped header for each visible day and, under each header, that day's event texts stacked
 * as shadowed blocks. setData builds the ordered list of weekday names around today and chooses
 * one or two rows of three. onMeasure lays out every event text with StaticLayout, stores the
 * layout on its item and sizes each row to its tallest column. onDraw reads those layouts and row
 * heights and writes each item's on-screen rectangle, which onTouchEvent hit-tests to report taps
 * to the listener. Items are drawn only after a measure pass has given them a layout, and can be
 * tapped only after a draw has set their rectangles.
 */
package com.galtelix.xmx.common.view.calendar

import com.galtelix.xmx.common.ext.dpToPx
import com.galtelix.xmx.common.ext.dpToPxInt
import com.galtelix.xmx.common.ext.spToPx
import com.galtelix.xmx.common.view.calendar.DayEvents

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.graphics.withSave
import androidx.core.graphics.withTranslation
import java.util.Calendar
import kotlin.math.abs
import kotlin.math.max

class WeekPreView @JvmOverloads constructor(
    mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(mContext, attrs, defStyleAttr) {

    private var cellWidth: Float = 0f
    private var cellPaddingX: Float = 0f
    private var firstRowHeight: Float = 0f
    private var columnWidth: Float = 0f
    private var secondRowHeight: Float = 0f
    private var thirdRowHeight: Float = 0f
    /**
     * Position in displayDays whose label onDraw replaces with "今天"; setData sets it from its
     * showToday argument.
     */
    var todayIndex = 0
    private var clickListener: GroupBuyCalendarView.OnClickItemListener? = null
    /**
     * The down position is kept apart from the latest position so ACTION_UP can measure how far
     * the finger moved.
     */
    private var touchDownX = 0f
    private var touchDownY = 0f
    /**
     * Latest finger position, updated on ACTION_MOVE and used as the tap point on ACTION_UP.
     */
    private var touchX = 0f
    private var touchY = 0f

    private val borderPaint = Paint() // 边框画笔
    private val fillPaint = Paint() // 填充画笔
    private val headerPaint = Paint() // 头部背景画笔
    private val dayTextPaint = TextPaint() // 日期文字画笔
    private val dividerPaint = Paint() // 分割线画笔
    private val itemTextPaint = TextPaint() // 列表文字画笔
    private val itemPaint = Paint() // 列表画笔

    private var strokeWidth: Float = dpToPx(1f)
    private var cornerRadius = dpToPx(10f)

    private var marginStart = dpToPx(20f)

    private var paddingTop = dpToPx(40f)

    private var itemHeight = dpToPx(26f)

    private var topGap = dpToPxInt(10)
    private var bottomGap = dpToPxInt(10)

    private var paddingLeft = dpToPxInt(8)
    private var paddingRight = dpToPxInt(8)

    private var itemSpacing = dpToPxInt(5)

    /**
     * Item backgrounds start this far left of the column padding, and the same amount is added to
     * their right edge.
     */
    private var strokeOffset = dpToPxInt(1)

    private var cornerPath = Path()  // 单个路径复用
    private var cornerRect = RectF()  // 单个矩形复用

    private var cornerEffect = CornerPathEffect(cornerRadius)

    /**
     * Starting radius only; onMeasure replaces it once itemHeight has been derived from the view
     * width.
     */
    private var innerCornerEffect = CornerPathEffect(itemHeight / 3 * 2)

    private val fontMetrics = Paint.FontMetrics()

    /**
     * Keys must equal the weekNames strings exactly, because onMeasure and onDraw look days up by
     * those names.
     */
    var dataMap: HashMap<String, DayEvents> = hashMapOf() // key 为星期文字

    private val weekNames = listOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")
    /**
     * Filled by setData with visibleCount names in display order: positions 0–2 form the first row
     * and 3–5 the second.
     */
    private var displayDays = mutableListOf<String>()

    /**
     * initPaint uses this as the fill colour; the default -1 is the ARGB int 0xFFFFFFFF, opaque
     * white.
     */
    var selectedDay = -1

    private var borderColor = Color.BLACK
    private var headerColor = Color.WHITE
    private var titleColor = Color.parseColor("#A8C7EE")
    private var eventColor = Color.parseColor("#FBBC64")
    private var itemTextColor = Color.WHITE
    /**
     * Both are set together by setData: 1 row shows 3 days, 2 rows show 6.
     */
    private var rowCount = 2
    private var visibleCount = 6

    /**
     * Maximum movement per axis, in raw pixels, for a down/up pair to count as a tap.
     */
    private val touchSlop = 100f

    /**
     * 获取当前是星期几（0 表示周日）
     */
    private fun getWeekDay(): Int {
        val cal = Calendar.getInstance()//获取当前日期
        cal.timeInMillis = System.currentTimeMillis()
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so subtracting 1 gives 0–6, the
        // matching index into weekNames.
        return cal.get(Calendar.DAY_OF_WEEK) - 1
    }

    init {
        // 阴影需要软件绘制
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        initPaint()
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        initPaint()
    }

    /**
     * Colours and sizes are copied into the paints here, so a later change to a colour field takes
     * effect only when initPaint runs again.
     */
    fun initPaint() {
        borderPaint.apply {
            isAntiAlias = true
            color = borderColor
            strokeWidth = this@WeekPreView.strokeWidth
            style = Paint.Style.STROKE
        }
        fillPaint.apply {
            isAntiAlias = true
            color = selectedDay
            style = Paint.Style.FILL
        }
        headerPaint.apply {
            isAntiAlias = true
            color = headerColor
            style = Paint.Style.FILL
        }
        dayTextPaint.apply {
            isAntiAlias = true
            color = titleColor
            textSize = spToPx(14f)
            isFakeBoldText = true
            textAlign = Paint.Align.CENTER
        }
        dividerPaint.apply {
            isAntiAlias = true
            color = eventColor
            style = Paint.Style.FILL
        }
        // The shadow layer set below is the reason the view uses a software layer, since item
        // backgrounds are drawn with this paint.
        itemPaint.apply {
            isAntiAlias = true
            // 阴影颜色建议使用半透明黑色
            setShadowLayer(
                dpToPx(4f),   // 阴影模糊半径（dp）
                dpToPx(2f),   // X轴偏移（dp）
                dpToPx(2f),   // Y轴偏移（dp）
                Color.argb(128, 0, 0, 0)  // 半透明黑色阴影
            )
        }
        itemTextPaint.apply {
            isAntiAlias = true
            color = itemTextColor
            textSize = spToPx(13f)
        }
    }

    /**
     * showToday is the position today should take in the visible list; shownDays only chooses
     * between the 3-day and 6-day layouts.
     */
    fun setData(datas: HashMap<String, DayEvents>, showToday: Int,shownDays: Int) {
        dataMap = datas
        todayIndex = showToday
        displayDays.clear()
        if (shownDays<=3){
            visibleCount = 3
            rowCount = 1
        }else{
            visibleCount = 6
            rowCount = 2
        }
        val todayWeekDay = getWeekDay()
        if (showToday >= 0) {
            // The post-decrement runs showToday + 1 times, adding the showToday days before today
            // and then today itself; e.g. Wednesday (3) with showToday = 1 adds 周二 then 周三.
            var todayIndex = showToday
            while (todayIndex-- >= 0) {
                val days = todayWeekDay - (todayIndex + 1)
                // Adding 7 wraps days before Sunday back to the end of the week, e.g. 1 - 2 = -1
                // becomes 6 (周六).
                val dayIndex = if (days >= 0) {
                    days
                } else {
                    days + 7
                }
                displayDays.add(weekNames[dayIndex])
            }
        }
        // This loop adds lastAddIndex - 1 days after today, so the list ends with visibleCount
        // names; continuing the Wednesday example, 6 - 1 = 5 adds 周四, 周五, 周六 and 周日 (7 wrapped to
        // 0).
        val lastAddIndex = visibleCount - showToday
        var index = 1
        while (index++ < lastAddIndex) {
            val days = todayWeekDay + (index - 1)
            displayDays.add(weekNames[if (days > 6) days - 7 else days])
        }
        // Row heights and item layouts are computed in onMeasure, so new data needs a layout pass,
        // not only a redraw.
        requestLayout()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // CornerPathEffect rounds the corners of the plain rectangles added to cornerPath.
        borderPaint.pathEffect = cornerEffect
        fillPaint.pathEffect = cornerEffect
        dividerPaint.pathEffect = cornerEffect

        // 绘制边框和背景填充
        cornerPath.reset()
        // Insetting by half the stroke width keeps the whole stroke inside the view bounds.
        cornerRect.set(
            strokeWidth / 2, strokeWidth / 2,
            width - strokeWidth / 2, height - strokeWidth / 2
        )
        cornerPath.addRect(cornerRect, Path.Direction.CW)
        canvas.drawPath(cornerPath, borderPaint)

        cornerPath.reset()
        cornerRect.set(
            strokeWidth, strokeWidth,
            width - strokeWidth, height - strokeWidth
        )
        cornerPath.addRect(cornerRect, Path.Direction.CW)
        canvas.drawPath(cornerPath, fillPaint)

        // 绘制分割线
        cornerPath.reset()
        // The grid spans from paddingTop down to height - paddingTop, with horizontal lines at the
        // row boundaries and two vertical lines splitting it into three columns.
        cornerRect.set(marginStart, paddingTop, width - marginStart, height - paddingTop)
        cornerPath.addRect(cornerRect, Path.Direction.CW)
        for (i in 1 until rowCount) {
            val yOffset = when (i) {
                1 -> firstRowHeight
                2 -> firstRowHeight + secondRowHeight
                else -> 0f
            }
            cornerPath.moveTo(marginStart, paddingTop + yOffset)
            cornerPath.lineTo(width - marginStart, paddingTop + yOffset)
        }
        cornerPath.moveTo(marginStart + columnWidth, paddingTop)
        cornerPath.lineTo(marginStart + columnWidth, height - paddingTop)
        cornerPath.moveTo(marginStart + columnWidth * 2, paddingTop)
        cornerPath.lineTo(marginStart + columnWidth * 2, height - paddingTop)

        // The fill pass colours only the closed grid rectangle with eventColor, because the open
        // line segments enclose no area; the stroke pass then draws the outline and the dividers.
        canvas.drawPath(cornerPath, dividerPaint)
        canvas.drawPath(cornerPath, borderPaint)

        borderPaint.pathEffect = innerCornerEffect
        headerPaint.pathEffect = innerCornerEffect

        // 绘制上下两联的背景
        cornerPath.reset()
        // Each header pill is cellWidth wide and itemHeight tall, centred in its column and
        // vertically centred on its row's top line, so it straddles the divider.
        for (index in 0 until visibleCount) {
            if (index < 3) {
                val left = marginStart + cellPaddingX + columnWidth * index
                cornerRect.set(
                    left,
                    paddingTop - itemHeight / 2,
                    left + cellWidth,
                    paddingTop + itemHeight / 2
                )
            } else if (index in 3..5) {
                val left = marginStart + cellPaddingX + columnWidth * (index - 3)
                cornerRect.set(
                    left,
                    paddingTop - itemHeight / 2 + firstRowHeight,
                    left + cellWidth,
                    paddingTop + itemHeight / 2 + firstRowHeight
                )
            } else {
                val left = marginStart + cellPaddingX + columnWidth * (index - 6)
                cornerRect.set(
                    left,
                    paddingTop - itemHeight / 2 + firstRowHeight + secondRowHeight,
                    left + cellWidth,
                    paddingTop + itemHeight / 2 + firstRowHeight + secondRowHeight
                )
            }
            cornerPath.addRect(cornerRect, Path.Direction.CW)
        }
        canvas.drawPath(cornerPath, headerPaint)
        canvas.drawPath(cornerPath, borderPaint)

        // 绘制日期文字
        dayTextPaint.getFontMetrics(fontMetrics)
        // Drawing at -yOffset, half of ascent + descent, centres the text vertically on the row
        // line that the header pill straddles.
        val yOffset = (fontMetrics.descent + fontMetrics.ascent) / 2
        for (index in 0 until visibleCount) {
            // displayDays must hold at least visibleCount names, which setData ensures; before
            // setData the list is empty.
            val day = if (index == todayIndex) {
                "今天"
            } else {
                displayDays[index]
            }
            if (index < 3) {
                canvas.withTranslation(marginStart, paddingTop) {
                    drawText(day, cellPaddingX + cellWidth / 2 + columnWidth * index, -yOffset, dayTextPaint)
                }
            } else if (index in 3..5) {
                canvas.withTranslation(marginStart, paddingTop + firstRowHeight) {
                    drawText(day, cellPaddingX + cellWidth / 2 + columnWidth * (index - 3), -yOffset, dayTextPaint)
                }
            } else {
                canvas.withTranslation(
                    marginStart,
                    paddingTop + firstRowHeight + secondRowHeight
                ) {
                    drawText(
                        day,
                        cellPaddingX + cellWidth / 2 + columnWidth * (index - 6),
                        -yOffset,
                        dayTextPaint
                    )
                }
            }
        }

        dividerPaint.pathEffect = null
        // 绘制下方列表内容
        for (index in 0 until visibleCount) {
            canvas.withSave {
                // The column inside the row: positions 0–2, 3–5 and 6 onward each restart at
                // column 0.
                val dividerOffset = when {
                    index < 3 -> {
                        index
                    }

                    index in 3..5 -> {
                        index - 3
                    }

                    else -> {
                        index - 6
                    }
                }
                val left = marginStart + columnWidth * dividerOffset + paddingLeft
                // Items begin below the header pill's bottom half plus topGap, using the same row
                // offsets as the headers.
                val topOffset = when {
                    index < 3 -> {
                        itemHeight / 2 + paddingTop + topGap
                    }

                    index in 3..5 -> {
                        itemHeight / 2 + paddingTop + topGap + firstRowHeight
                    }

                    else -> {
                        itemHeight / 2 + paddingTop + topGap + firstRowHeight + secondRowHeight
                    }
                }
                translate(left, topOffset)
                val dayKey = displayDays[index]
                val events = dataMap[dayKey]
                // Days absent from dataMap draw nothing, and items whose layout has not yet been
                // built by onMeasure are skipped.
                if (events != null) {
                    var totalY = 0f
                    events.items.forEachIndexed { _, item ->
                        val layout = item.layout
                        if (layout != null) {
                            withSave {
                                translate(0f, totalY)
                                // Width of the item background: the column minus both side
                                // paddings, widened by strokeOffset.
                                val right = columnWidth - paddingLeft - paddingRight + strokeOffset
                                // The rectangle is stored in view coordinates, with the
                                // translations added back, so onTouchEvent can test raw touch
                                // points against it.
                                item.rect.left = left.toInt()
                                item.rect.top = ((totalY + topOffset).toInt())
                                item.rect.right = (left + right).toInt()
                                item.rect.bottom = (totalY + topOffset + layout.height).toInt()
                                cornerPath.reset()
                                cornerPath.addRect(
                                    -strokeOffset.toFloat(),
                                    0f,
                                    right,
                                    layout.height.toFloat(),
                                    Path.Direction.CW
                                )
                                // A non-empty item colour must be a string Color.parseColor
                                // accepts, otherwise it throws; items without one fall back to
                                // eventColor.
                                if (!item.color.isNullOrEmpty()) {
                                    itemPaint.color = Color.parseColor(item.color!!)
                                } else {
                                    itemPaint.color = eventColor
                                }
                                // Layout.draw paints cornerPath with itemPaint, including its
                                // shadow, behind the text, giving each event a filled background.
                                layout.draw(canvas, cornerPath, itemPaint, 0)
                                cornerPath.reset()
                                // Advances by the layout height plus itemSpacing, matching the row
                                // height sum built in onMeasure.
                                totalY += layout.height + itemSpacing
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Only the width comes from the measure spec; the height is computed from the content
        // below.
        val width = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec) - 0f
        // The header pill is half a column of an unpadded third, e.g. width 1080 gives cellWidth
        // 180 and itemHeight 63; with marginStart 60px, columnWidth is 320 and cellPaddingX is 70.
        cellWidth = width / 3 / 2
        itemHeight = cellWidth * 0.35f
        innerCornerEffect = CornerPathEffect(itemHeight / 3 * 2) // 内部单元格圆角
        columnWidth = (width - marginStart * 2) / 3
        cellPaddingX = (columnWidth - cellWidth) / 2

        firstRowHeight = 0f
        secondRowHeight = 0f
        thirdRowHeight = 0f
        // Event texts wrap to the column width minus both side paddings, the same width onDraw
        // gives their backgrounds.
        val rowWidth = columnWidth - (paddingLeft + paddingRight)
        // Every day in dataMap gets layouts, even days not shown; those fall outside every row
        // because indexOf returns -1.
        dataMap.forEach { (day, events) ->
            var totalHeight = 0
            events.items.forEachIndexed { index, item ->
                val layout = StaticLayout(
                    item.text,
                    itemTextPaint,
                    rowWidth.toInt(),
                    Layout.Alignment.ALIGN_CENTER,
                    1.0f,      // lineSpacingMultiplier
                    0.0f,      // lineSpacingExtra
                    false      // includePadding
                )
                // 通过 StaticLayout 获取高度
                item.layout = layout
                totalHeight += layout.height
                if (index > 0) totalHeight += itemSpacing // 加上间距
            }
            // A row is as tall as its tallest column, e.g. item heights 40 and 60 with 15px
            // spacing give 115 for that day.
            val index = displayDays.indexOf(day)
            if (index in 0..2) {
                firstRowHeight = max(firstRowHeight, totalHeight.toFloat())
            } else if (index in 3..5) {
                secondRowHeight = max(secondRowHeight, totalHeight.toFloat())
            } else if (index == 6) {
                thirdRowHeight = max(thirdRowHeight, totalHeight.toFloat())
            }
        }
        // Rows with events gain one itemHeight to cover the header pill; continuing the example,
        // 115 + 63 = 178.
        firstRowHeight = if (firstRowHeight > 0f) firstRowHeight + itemHeight * 1 else firstRowHeight
        secondRowHeight =
            if (secondRowHeight > 0f) secondRowHeight + itemHeight * 1 else secondRowHeight
        thirdRowHeight =
            if (thirdRowHeight > 0f) thirdRowHeight + itemHeight * 1 else thirdRowHeight

        // Every row gets both gaps, even with no events; 178 + 30 = 208 for a 15px gap.
        firstRowHeight += (topGap + bottomGap).toFloat()
        secondRowHeight += (topGap + bottomGap).toFloat()
        thirdRowHeight += (topGap + bottomGap).toFloat()

        val height = firstRowHeight + secondRowHeight + thirdRowHeight
        // Adds paddingTop once per visible row to the summed row heights.
        setMeasuredDimension(width.toInt(), (paddingTop * rowCount + height).toInt())
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Without data there is nothing to tap, so the default handling applies.
        if (dataMap.isEmpty()) {
            return super.onTouchEvent(event)
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = event.x
                touchDownY = event.y
                touchX = event.x
                touchY = event.y
            }

            MotionEvent.ACTION_UP -> {
                // The tap point is the last recorded position, from ACTION_DOWN or the latest
                // ACTION_MOVE.
                if (abs(touchX - touchDownX) < touchSlop && abs(touchY - touchDownY) < touchSlop) { // 按下和抬起的位置差很小
                    dataMap.forEach { (_, events) ->
                        events.items.forEachIndexed { _, item ->
                            if (item.rect.contains(touchX.toInt(), touchY.toInt())) {
                                clickListener?.onClickItem(item)
                                // Returns from the lambda for the current map entry only, so the
                                // rest of that day's items are skipped but other days are still
                                // checked.
                                return@forEach
                            }
                        }
                    }
                }
                // Positions are cleared so the next gesture starts from a fresh ACTION_DOWN.
                touchDownX = 0f
                touchDownY = 0f
                touchX = 0f
                touchY = 0.0f
            }

            MotionEvent.ACTION_MOVE -> {
                touchX = event.x
                touchY = event.y
            }
        }
        // Returning true for every event keeps the MOVE and UP events of the gesture coming to
        // this view.
        return true
    }

    /**
     * Only one listener is kept; each call replaces the previous one.
     */
    fun setOnClickItemListener(listener: GroupBuyCalendarView.OnClickItemListener) {
        this.clickListener = listener
    }
}
