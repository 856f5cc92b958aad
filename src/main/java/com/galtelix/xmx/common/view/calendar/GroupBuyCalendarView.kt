/*
 * Draws a week-grid calendar as a custom view: each row is a coloured header band with centred day
 * numbers (or "今天" for today), followed by a shared-height area where each day's event texts are
 * stacked as centred text blocks on coloured backgrounds. onMeasure must run before onDraw,
 * because it sets cellWidth and contentHeight and builds the StaticLayout stored on each event
 * item. onDraw then draws those layouts and writes each item's screen bounds. onTouchEvent
 * hit-tests a tap against those bounds and reports the item to the listener.
 */
package com.galtelix.xmx.common.view.calendar

import com.galtelix.xmx.common.ext.CommonExt
import com.galtelix.xmx.common.view.calendar.DateUtils
import com.galtelix.xmx.common.view.calendar.DayEvents
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

class GroupBuyCalendarView : View {

    interface OnClickItemListener {
        fun onClickItem(item: DayEvents.CalendarItem)
    }

    constructor(mContext: Context) : this(mContext, null, 0)
    constructor(mContext: Context, attrs: AttributeSet?) : this(mContext, attrs, 0)
    constructor(mContext: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        mContext,
        attrs,
        defStyleAttr
    ) {
        // Renders on a software layer; the column lines drawn later use an XOR transfer mode
        // against the pixels already on this layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        applyPaintStyles()
        // Tap tolerance in pixels, checked separately on each axis when the finger lifts.
        touchSlop = 100f
    }

    // ==================== 核心数据 ====================
    var startMillis: Long = 0L
    var endMillis: Long = 0L
    /**
     * onDraw reads dates[row * 7 + col] for every cell, so dates needs at least rowCount * 7
     * entries.
     */
    var rowCount: Int = 0
    /**
     * Set in onMeasure to one seventh of the measured width.
     */
    var cellWidth: Float = 0f
    /**
     * Height of the event area under every header, taken from the tallest day plus top and bottom
     * padding; all rows share it.
     */
    var contentHeight: Float = 0f

    private var onClickItemListener: OnClickItemListener? = null

    // ==================== 触摸交互 ====================
    var lastX = 0f
    var lastY = 0f
    var downX = 0f
    var downY = 0f
    /**
     * Assigned in the constructor.
     */
    val touchSlop: Float

    // ==================== 可配置属性 ====================
    val columnCount = 7           // 列数（一周7天）
    var cellHeight = CommonExt.dpToPx(35)        // 头部格子高度（日期数字区域）
    var topPadding = CommonExt.dpToPx(10)        // 内容区域顶部内边距
    var bottomPadding = CommonExt.dpToPx(10)     // 内容区域底部内边距
    var leftPadding = CommonExt.dpToPx(3)        // 内容区域左侧内边距
    var rightPadding = CommonExt.dpToPx(3)       // 内容区域右侧内边距
    var itemSpacing = CommonExt.dpToPx(8)        // 文本块之间的间距
    /**
     * The background rectangle starts insetPx left of the text origin, and the block width grows
     * by the same amount.
     */
    var insetPx = CommonExt.dpToPx(1)            // 文本块背景向左延伸的宽度

    // ==================== 颜色配置 ====================
    var gridColor = Color.parseColor("#F4A524")
    var headerTextColor = Color.BLACK     // 日期数字颜色
    var eventTextColor = Color.WHITE      // 文本块文字颜色

    // ==================== 数据 ====================
    var eventsByDate = hashMapOf<String, DayEvents>()  // key: yyyy-MM-dd
    /**
     * Compared for equality with entries of dates to choose the "今天" label.
     */
    var todayDate = ""
    /**
     * Only the part after the last '-' of each entry is drawn as the header label.
     */
    var dates = mutableListOf<String>()

    // ==================== 画笔 ====================
    val linePaint = Paint()
    val eventPaint = TextPaint()
    val headerPaint = TextPaint()
    /**
     * Reused buffer filled by headerPaint for vertical centring, so onDraw allocates no metrics
     * object.
     */
    val fontMetrics = Paint.FontMetrics()
    val xfermode = PorterDuffXfermode(PorterDuff.Mode.XOR)

    /**
     * Shared across items and reset after each one, so a rectangle never carries into the next
     * block.
     */
    val clipPath = Path()


    /**
     * Called from the constructor; changing the colour fields later has no effect until this runs
     * again.
     */
    fun applyPaintStyles() {
        linePaint.color = gridColor
        eventPaint.color = eventTextColor
        eventPaint.textSize = CommonExt.dpToPx(10f)
        headerPaint.color = headerTextColor
        headerPaint.textSize = CommonExt.dpToPx(14f)
        headerPaint.isFakeBoldText = true
        headerPaint.textAlign = Paint.Align.CENTER
    }

    fun setOnClickItemListener(l: OnClickItemListener) {
        onClickItemListener = l
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        for (row in 0 until rowCount) {
            // Each row is a header plus a content area; with cellHeight 100 and contentHeight 300,
            // row 2 starts at 2 * 400 = 800.
            val rowTop = row * (cellHeight + contentHeight)
            // The header band is filled with linePaint, the grid colour.
            canvas.drawRect(0f, rowTop, width.toFloat(), rowTop + cellHeight, linePaint)

            for (col in 0 until columnCount) {
                val index = row * columnCount + col
                val dateStr = dates[index]
                var text = dateStr.split("-").last()
                if (dateStr == todayDate) {
                    text = "今天"
                }
                val checkpoint = canvas.save()
                try {
                    canvas.translate(col * cellWidth, rowTop)
                    headerPaint.getFontMetrics(fontMetrics)
                    val tx = cellWidth / 2f
                    // Centres the glyphs vertically: ascent is negative, so with cellHeight 100,
                    // ascent -40 and descent 10 the baseline is 50 + 15 = 65.
                    val ty = cellHeight / 2f - (fontMetrics.ascent + fontMetrics.descent) / 2f
                    canvas.drawText(text, tx, ty, headerPaint)
                } finally {
                    canvas.restoreToCount(checkpoint)
                }

            }

            for (col in 0 until columnCount) {
                // 计算当前单元格对应的日期时间戳（自动处理跨月）
                val currentDate =
                    DateUtils.formatDate((startMillis + (row * columnCount + col) * 86400_000L), "yyyy-MM-dd")
                val checkpoint = canvas.save()
                try {
                    val txStart = col * cellWidth + leftPadding
                    val tyStart = rowTop + cellHeight + topPadding
                    canvas.translate(txStart, tyStart)
                    var cellTop = 0f
                    // Items without a layout are skipped, since a layout is only built in
                    // onMeasure.
                    eventsByDate[currentDate]?.items?.forEachIndexed { _, item ->
                        val layout = item.layout
                        if (layout != null) {
                            val cellCheckpoint = canvas.save()
                            try {
                                canvas.translate(0f, cellTop)
                                // Shadows the field: block width is the cell minus both paddings
                                // plus insetPx.
                                val cellWidth = cellWidth - leftPadding - rightPadding + insetPx
                                // Bounds are in view coordinates, because txStart and tyStart are
                                // taken before the canvas translation; onTouchEvent hit-tests
                                // against them.
                                item.bounds.left = txStart.toInt()
                                item.bounds.top = (tyStart + cellTop).toInt()
                                item.bounds.right = (txStart + cellWidth).toInt()
                                item.bounds.bottom =
                                    (tyStart + cellTop + layout.height).toInt()
                                // The rectangle goes to Layout.draw as its highlight path, which
                                // is filled with linePaint behind the text and so becomes the
                                // block background.
                                clipPath.addRect(
                                    -insetPx.toFloat(),
                                    0f,
                                    cellWidth,
                                    layout.height.toFloat(),
                                    Path.Direction.CW
                                )
                                // 设置背景色
                                item.color?.let {
                                    // An empty colour keeps the grid colour; a string parseColor
                                    // cannot read throws.
                                    if (it.isNotEmpty()) {
                                        linePaint.color = Color.parseColor(it)
                                    }
                                }
                                layout.draw(canvas, clipPath, linePaint, 0)
                                // Restores the grid colour so the next item and the grid lines do
                                // not inherit this item's background.
                                linePaint.color = gridColor
                                clipPath.reset()
                                // Moves the next block below this one, leaving itemSpacing between
                                // them.
                                cellTop += layout.height + itemSpacing
                            } finally {
                                canvas.restoreToCount(cellCheckpoint)
                            }
                        }
                    }
                } finally {
                    canvas.restoreToCount(checkpoint)
                }
            }
        }

        linePaint.xfermode = xfermode
        var cellX = 0f
        // Draws only the six inner column lines; the outer edges of the view get none.
        for (i in 0 until columnCount - 1) {
            cellX += cellWidth
            canvas.drawLine(cellX, 0f, cellX, height.toFloat(), linePaint)
        }
        linePaint.xfermode = null
        // The bottom border sits at height - 1 so it falls inside the view.
        canvas.drawLine(0f, height - 1f, width.toFloat(), height - 1f, linePaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        // Hardcodes 7 columns, matching columnCount.
        cellWidth = width / 7f

        val availCellWidth = cellWidth - (leftPadding + rightPadding)
        var maxContent = 0
        // Layouts are rebuilt on every measure pass; for example, items 30 and 40 px tall with
        // spacing 24 give 94 for that day, and the tallest day wins.
        for ((_, item) in eventsByDate) {
            var allLayoutHeight = 0
            item.items.forEachIndexed { index, item ->
                val staticLayout = StaticLayout(
                    item.text,
                    eventPaint,
                    availCellWidth.toInt(),
                    Layout.Alignment.ALIGN_CENTER,
                    1f,
                    0f,
                    false
                )
                item.layout = staticLayout
                allLayoutHeight += staticLayout.height
                // Spacing is added only between items, never before the first one.
                if (index > 0) {
                    allLayoutHeight += itemSpacing
                }
            }
            maxContent = maxOf(maxContent, allLayoutHeight)
        }
        contentHeight = (maxContent + topPadding + bottomPadding).toFloat()
        val height = ((cellHeight + contentHeight) * rowCount).toInt()
        // With cellHeight 100, contentHeight 300 and 5 rows, the measured height is 2000.
        setMeasuredDimension(width, height)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With no events there is nothing to hit, so the default View handling is used.
        if (eventsByDate.isEmpty()) {
            return super.onTouchEvent(event)
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                lastX = event.x
                lastY = event.y
            }

            MotionEvent.ACTION_MOVE -> {
                lastX = event.x
                lastY = event.y
            }

            MotionEvent.ACTION_UP -> {
                // Counts as a tap only when both axes moved less than touchSlop between down and
                // up.
                if (abs(lastX - downX) < touchSlop && abs(lastY - downY) < touchSlop) {
                    for ((_, item) in eventsByDate) {
                        val calendarItems = item.items ?: continue
                        for (calendarItem in calendarItems) {
                            if (calendarItem.bounds.contains(lastX.toInt(), lastY.toInt())) {
                                onClickItemListener?.onClickItem(calendarItem)
                                // Stops scanning this date's items; items of other dates are still
                                // checked.
                                break
                            }
                        }
                    }
                }
                // Clears the gesture so a later UP without a matching DOWN starts from zero.
                downX = 0f
                downY = 0f
                lastX = 0f
                lastY = 0f
            }
        }
        // Consumes every event so that this view keeps receiving MOVE and UP after DOWN.
        return true
    }

}
