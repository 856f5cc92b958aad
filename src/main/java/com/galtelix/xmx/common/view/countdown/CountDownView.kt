/*
 * Draws a countdown as one row of up to five segments: days, hours, minutes, seconds and
 * hundredths of a second. Each segment is a digit box with an optional rounded background,
 * followed by an optional suffix label. Settings live in the shared CountDownStyle, which init
 * fills from XML attributes and setupPaints copies into three Paint objects. startCountDown or
 * setTargetTime starts a ViewCountDownTimer; on each tick it stores remainingMillis, calls
 * updateTexts, then asks for a new layout or only a redraw. onMeasure sizes one RectF per segment,
 * and onDraw places each segment at the summed widths of the segments before it, so drawing
 * depends on the last measure pass.
 */
package com.galtelix.xmx.common.view.countdown

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import app.ui.click.countdown.view.style.CountDownStyle
import com.galtelix.xmx.common.ext.CommonExt
import com.galtelix.xmx.common.R
import kotlin.math.max

class CountDownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * At most one timer drives the view, because startCountDown cancels the previous one before it
     * replaces this reference.
     */
    private var timer: CountDownTimer? = null
    /**
     * Internal so ViewCountDownTimer can call it directly; while it is null, ticks and finish
     * still update the view but notify nobody.
     */
    internal var callbackListener: OnCountDownListener? = null
    /** 剩余毫秒数 Get the remaining milliseconds. */
    var remainingMillis: Long = 0
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG, so all three paints draw anti-aliased.
     */
    private val timePaint: Paint = Paint(1)
    private val backgroundPaint: Paint = Paint(1)
    private val suffixPaint: Paint = Paint(1)
    /**
     * Content size without padding, as set by onMeasure. onDraw reads mHeight to centre each box
     * vertically, and any value written from outside is replaced at the next measure.
     */
    var mWidth : Int = 0
    var mHeight : Int = 0
    /**
     * Each rect has its origin at 0,0 and supplies only a width and a height; onDraw moves the
     * canvas to the right spot. A hidden segment keeps an empty rect, so it adds zero to the
     * offsets of the segments after it.
     */
    private var dayRect: RectF = RectF()
    private var hourRect: RectF = RectF()
    private var minuteRect: RectF = RectF()
    private var secondRect: RectF = RectF()
    private var milliRect: RectF = RectF()
    private var daySuffixRect: RectF = RectF()
    private var hourSuffixRect: RectF = RectF()
    private var minuteSuffixRect: RectF = RectF()
    private var secondSuffixRect: RectF = RectF()
    private var milliSuffixRect: RectF = RectF()
    /**
     * Changing a field here alters neither the paints nor the layout: paint values are copied only
     * by setupPaints, and box sizes only by onMeasure.
     */
    val style = CountDownStyle()
    /**
     * Each text starts as two digits. Its length, not its value, sets the measured width of its
     * box.
     */
    private var dayText : String = "00"
    private var hourText : String = "00"
    private var minuteText : String = "00"
    private var secondText : String = "00"
    private var milliText : String = "00"

    /**
     * ViewCountDownTimer calls onTick with each tick's remaining time before the view updates its
     * own texts, and calls onFinish once before the texts are reset to zero.
     */
    interface OnCountDownListener {
        /**
         * 计时器倒计时 Callback during countdown.
         *
         * @param view                 倒计时视图
         * @param millisUntilFinished 剩余毫秒数
         */
        fun onTick(view: CountDownView, millisUntilFinished: Long)

        /**
         * 计时结束 Callback when the countdown
         */
        fun onFinish(view: CountDownView)
    }

    /** Updates the displayed texts; returns true if any text length changed and a re-layout is needed. */
    fun updateTexts(): Boolean {
        // Only a change in length is tracked, because box widths depend on character count. A
        // change from "10" to "09" needs only a redraw, while "100" to "99" needs a new measure.
        var hasChanged = false
        var tempTime: Long
        if (style.isShowDay) {
            // Whole days, for example 90061010 ms / 86400000 = 1, which becomes "01".
            tempTime = remainingMillis / 86400000
            val tempStr = if (tempTime < 10) "0$tempTime" else tempTime.toString()
            if (tempStr.length != dayText.length)
                hasChanged = true
            dayText = tempStr
        }

        if (style.isShowHour) {
            // Hours take only the remainder after whole days when days are shown. Otherwise every
            // hour goes here, so 90061010 ms gives 1 with days shown, but 25 without them.
            tempTime = if (style.isShowDay)
                (remainingMillis % 86400000 / 3600000)
            else
                remainingMillis / 3600000
            val tempStr = if (tempTime < 10) "0$tempTime" else tempTime.toString()
            if (tempStr.length != hourText.length)
                hasChanged = true
            hourText = tempStr
        }

        if (style.isShowMinute) {
            // The same rule one unit down: with hours shown, 90061010 % 3600000 = 61010, and 61010
            // / 60000 gives 1 minute.
            tempTime = if (style.isShowHour)
                (remainingMillis % 3600000 / 60000)
            else
                remainingMillis / 60000
            val tempStr = if (tempTime < 10) "0$tempTime" else tempTime.toString()
            if (tempStr.length != minuteText.length)
                hasChanged = true
            minuteText = tempStr
        }

        if (style.isShowSecond){
            // With minutes shown, 61010 % 60000 = 1010, which gives 1 second.
            tempTime = if (style.isShowMinute)
                (remainingMillis % 60000 / 1000)
            else
                remainingMillis / 1000
            val tempStr = if (tempTime < 10) "0$tempTime" else tempTime.toString()
            if (tempStr.length != secondText.length)
                hasChanged = true
            secondText = tempStr
        }

        if (style.isShowMilliSecond){
            // The fifth segment counts hundredths of a second, not milliseconds. 1010 % 1000 / 10
            // = 1 gives "01"; with seconds hidden the total is divided instead, so 61010 gives
            // 6101.
            tempTime = if (style.isShowSecond)
                (remainingMillis % 1000 / 10)
            else
                remainingMillis / 10
            // Only values below 10 get a leading zero, so any value of 100 or more yields three or
            // more characters and sets hasChanged.
            val tempStr = if (tempTime < 10) "0$tempTime" else tempTime.toString()
            if (tempStr.length != milliText.length)
                hasChanged = true
            milliText = tempStr
        }

        // ViewCountDownTimer uses this result to choose between requestLayout and postInvalidate.
        return hasChanged
    }

    /**
     * Copies the current style values into the paints. It must run again after the style changes,
     * and before the next measure, because onMeasure and onDraw read only the paints.
     */
    fun setupPaints() {
        timePaint.textSize = style.timeTextSize
        // With CENTER alignment the x passed to drawText is the centre of the text, which is why
        // onDraw passes each rect's centerX.
        timePaint.textAlign = Paint.Align.CENTER
        timePaint.color = style.timeTextColor
        timePaint.typeface = if (style.isTimeTextBold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        backgroundPaint.color = style.timeBgColor
        backgroundPaint.style = Paint.Style.FILL
        suffixPaint.textSize = style.suffixTextSize
        suffixPaint.textAlign = Paint.Align.CENTER
        suffixPaint.color = style.suffixTextColor
        suffixPaint.typeface = if (style.isSuffixTextBold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }

    /**
     * 开始倒计时 Start the countdown.
     *
     *
     * @param millisInFuture 毫秒数 milliseconds
     */
    fun startCountDown(millisInFuture: Long) {
        //倒计时结束，view隐藏
        if (millisInFuture < 0) {
            // Only negative durations are refused here and passed to CommonExt.invisible. Zero
            // continues on and starts a timer.
            CommonExt.invisible(this)
            return
        }
        // Hundredths change every 10 ms, so the timer ticks that often only while the hundredths
        // segment is shown; otherwise it ticks once per second.
        val countDownInterval = if (style.isShowMilliSecond)
            10L
        else
            1000L

        // Cancelling first keeps an older timer from also writing remainingMillis and callbacks to
        // this view.
        timer?.cancel()
        timer = ViewCountDownTimer(millisInFuture, countDownInterval, this)
        timer?.start()
    }

    /**
     * 根据目标时间和备用时间判断倒计时
     *
     * @param endTime         目标时间戳
     * @param currentTime    备用时间戳
     */
    fun setTargetTime(endTime: Long, currentTime: Long) {
        // When both stamps are zero the method returns early, so tag keeps its previous value.
        if (endTime == 0L && currentTime == 0L) {
            CommonExt.invisible(this)
            return
        }
        //目标时间无效或已过期时，改用 currentTime 作为目标时间
        var tempEndTime = endTime
        // A target that is missing or already past is replaced by currentTime, if that lies in the
        // future. For example, with now = 1000, endTime = 500 and currentTime = 5000, the target
        // becomes 5000; if currentTime were 800 it would become 0.
        if (tempEndTime <= 0 || tempEndTime <= System.currentTimeMillis()) {
            tempEndTime = if (currentTime > System.currentTimeMillis()) currentTime else 0
        }

        if (tempEndTime > 0) {
            CommonExt.visible(this)
            // The duration is the target minus the clock read again at this point, which is 4000
            // ms in the example above.
            startCountDown(tempEndTime - System.currentTimeMillis())
        } else {
            CommonExt.invisible(this)
        }

        // tag records the target that was chosen, or 0 when no future time existed and the view
        // was hidden.
        tag = tempEndTime
    }

    /** 取消计时器 Cancel the timer  */
    fun cancelTimer() {
        // Stops ticking but leaves the texts at their last values; the listener's onFinish is not
        // called from here.
        timer?.cancel()
    }

    fun setOnCallbackListener(listener: OnCountDownListener) {
        // Replaces any earlier listener; only one is held at a time.
        callbackListener = listener
    }

    /** 倒计时结束时回调 */
    fun setOnCallbackListener(onFinish: () -> Unit) {
        // Wraps the lambda as a listener whose onTick does nothing, so only the end of the
        // countdown is reported.
        callbackListener = object : OnCountDownListener {
            override fun onTick(view: CountDownView, millisUntilFinished: Long) {}
            override fun onFinish(view: CountDownView) = onFinish()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the timer so it no longer updates or redraws a view that has left the window.
        timer?.cancel()
    }

    override fun onDraw(canvas: Canvas) {
        // This centres text vertically on a rect's centerY. With top = -20 and bottom = 5 the text
        // height is 25, so the baseline is placed 25/2 - 5 = 7.5 below centerY.
        val textOffset = timePaint.fontMetrics.bottom - timePaint.fontMetrics.top
        val firstBaseline: Float = textOffset / 2 - timePaint.fontMetrics.bottom
        val suffixOffset = suffixPaint.fontMetrics.bottom - suffixPaint.fontMetrics.top
        val suffixBaseLine: Float = suffixOffset / 2 - suffixPaint.fontMetrics.bottom
        if (style.isShowDay) {
            // Centres the box within the content height, for example (30 - 24) / 2 = 3 px below
            // paddingTop.
            var top = (mHeight - dayRect.height()) / 2 + paddingTop
            // Restoring in finally undoes the translate, even if drawing throws, so the next
            // segment starts again from the canvas origin.
            var canvasCount = canvas.save()
            try {
                // Days are the leftmost segment, so only paddingLeft shifts them.
                canvas.translate(paddingLeft.toFloat(), top)
                if (style.isShowTimeBg) {
                    canvas.drawRoundRect(
                        dayRect,
                        style.timeBgRadius.toFloat(),
                        style.timeBgRadius.toFloat(),
                        backgroundPaint
                    )
                }
                canvas.drawText(dayText, dayRect.centerX(), dayRect.centerY() + firstBaseline, timePaint)
            } finally {
                canvas.restoreToCount(canvasCount)
            }

            if (style.isShowDaySuffix) {
                top = (mHeight - daySuffixRect.height()) / 2 + paddingTop
                canvasCount = canvas.save()
                try {
                    // The suffix starts right after the day box, because every rect begins at x =
                    // 0.
                    canvas.translate(paddingLeft + dayRect.width(), top)
                    canvas.drawText(style.daySuffixText, daySuffixRect.centerX(), daySuffixRect.centerY() + suffixBaseLine, suffixPaint)
                } finally {
                    canvas.restoreToCount(canvasCount)
                }
            }
        }

        if (style.isShowHour) {
            var top = (mHeight - hourRect.height())/2 + paddingTop
            var canvasCount = canvas.save()
            try {
                // Starts after the day box and day suffix; both widths are zero when days are
                // hidden, so hours then begin at paddingLeft.
                canvas.translate(paddingLeft + dayRect.width() + daySuffixRect.width(),top)
                if (style.isShowTimeBg) {
                    canvas.drawRoundRect(hourRect,style.timeBgRadius.toFloat(),style.timeBgRadius.toFloat(),backgroundPaint)
                }
                canvas.drawText(hourText, hourRect.centerX(), hourRect.centerY() + firstBaseline, timePaint)
            } finally {
                canvas.restoreToCount(canvasCount)
            }

            if (style.isShowHourSuffix) {
                top = (mHeight - hourSuffixRect.height()) / 2 + paddingTop
                canvasCount = canvas.save()
                try {
                    canvas.translate(paddingLeft + dayRect.width() + daySuffixRect.width() + hourRect.width(), top)
                    if (style.isShowHourSuffix) {
                        canvas.drawText(style.hourSuffixText, hourSuffixRect.centerX(), hourSuffixRect.centerY()+suffixBaseLine,suffixPaint)
                    }
                } finally {
                    canvas.restoreToCount(canvasCount)
                }
            }

        }

        if (style.isShowMinute) {
            var top = (mHeight-minuteRect.height())/2 + paddingTop
            var canvasCount = canvas.save()
            try {
                // Minutes start after all day and hour boxes; each hidden box adds zero width.
                canvas.translate(paddingLeft + dayRect.width() + daySuffixRect.width() + hourRect.width() + hourSuffixRect.width(),top)
                if (style.isShowTimeBg) {
                    canvas.drawRoundRect(minuteRect,style.timeBgRadius.toFloat(),style.timeBgRadius.toFloat(),backgroundPaint)
                }
                canvas.drawText(minuteText, minuteRect.centerX(), minuteRect.centerY() + firstBaseline, timePaint)
            } finally {
                canvas.restoreToCount(canvasCount)
            }

            if (style.isShowMinuteSuffix) {
                top = (mHeight - minuteSuffixRect.height()) / 2 + paddingTop
                canvasCount = canvas.save()
                try {
                    canvas.translate(paddingLeft + dayRect.width() + daySuffixRect.width()+ hourRect.width() + hourSuffixRect.width() + minuteRect.width(), top)
                    if (style.isShowMinuteSuffix) {
                        canvas.drawText(style.minuteSuffixText, minuteSuffixRect.centerX(), minuteSuffixRect.centerY()+suffixBaseLine,suffixPaint)
                    }
                } finally {
                    canvas.restoreToCount(canvasCount)
                }
            }

        }

        if (style.isShowSecond) {
            var top = (mHeight-secondRect.height())/2 + paddingTop
            var canvasCount = canvas.save()
            try {
                // Seconds start after all day, hour and minute boxes, measured the same way.
                canvas.translate(paddingLeft + dayRect.width() + daySuffixRect.width() + hourRect.width() + hourSuffixRect.width() + minuteRect.width() + minuteSuffixRect.width(),top)
                if (style.isShowTimeBg) {
                    canvas.drawRoundRect(secondRect,style.timeBgRadius.toFloat(),style.timeBgRadius.toFloat(),backgroundPaint)
                }
                canvas.drawText(secondText, secondRect.centerX(), secondRect.centerY() + firstBaseline, timePaint)
            } finally {
                canvas.restoreToCount(canvasCount)
            }

            if (style.isShowSecondSuffix) {
                top = (mHeight - secondSuffixRect.height()) / 2 + paddingTop
                canvasCount = canvas.save()
                try {
                    canvas.translate(paddingLeft + dayRect.width() + daySuffixRect.width()+ hourRect.width() + hourSuffixRect.width() + minuteRect.width() + minuteSuffixRect.width() + secondRect.width(), top)
                    if (style.isShowSecondSuffix) {
                        canvas.drawText(style.secondSuffixText, secondSuffixRect.centerX(), secondSuffixRect.centerY()+suffixBaseLine,suffixPaint)
                    }
                } finally {
                    canvas.restoreToCount(canvasCount)
                }
            }

        }

        if (style.isShowMilliSecond) {
            var top = (mHeight-milliRect.height())/2 + paddingTop
            var canvasCount = canvas.save()
            try {
                // Hundredths start after all eight earlier boxes, so the offset sums every width
                // measured before them.
                canvas.translate(paddingLeft + dayRect.width() + daySuffixRect.width() + hourRect.width() + hourSuffixRect.width() + minuteRect.width() + minuteSuffixRect.width() + secondRect.width() + secondSuffixRect.width(),top)
                if (style.isShowTimeBg) {
                    canvas.drawRoundRect(milliRect,style.timeBgRadius.toFloat(),style.timeBgRadius.toFloat(),backgroundPaint)
                }
                canvas.drawText(milliText, milliRect.centerX(), milliRect.centerY() + firstBaseline, timePaint)
            } finally {
                canvas.restoreToCount(canvasCount)
            }

            if (style.isShowMilliSecondSuffix) {
                top = (mHeight - milliSuffixRect.height()) / 2 + paddingTop
                canvasCount = canvas.save()
                try {
                    // The last suffix starts after the hundredths box and ends the row.
                    canvas.translate(paddingLeft + dayRect.width() + daySuffixRect.width()+ hourRect.width() + hourSuffixRect.width() + minuteRect.width() + minuteSuffixRect.width() + secondRect.width() + secondSuffixRect.width()+ milliRect.width(), top)
                    if (style.isShowMilliSecondSuffix) {
                        canvas.drawText(style.milliSecondSuffixText, milliSuffixRect.centerX(), milliSuffixRect.centerY()+suffixBaseLine,suffixPaint)
                    }
                } finally {
                    canvas.restoreToCount(canvasCount)
                }
            }

        }
    }


    /**
     * Builds each segment's box from the current texts and paints, sums the widths, and takes the
     * tallest height. The measure specs are not read: the view always asks for its content size
     * plus padding.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        mWidth = 0
        mHeight = 0
        // Fresh rects on each pass give every hidden segment zero size, which onDraw's summed
        // offsets depend on.
        dayRect = RectF()
        daySuffixRect = RectF()
        if (style.isShowDay) {
            // Width is the width of "0" times the character count, so "100" is measured as three
            // zeros whatever its actual glyphs are.
            val timeTextWidth = timePaint.measureText("0")*dayText.length
            // Height is descent minus ascent plus leading. onDraw centres text with top and bottom
            // instead.
            val timeTextHeight = timePaint.fontMetrics.descent - timePaint.fontMetrics.ascent + timePaint.fontMetrics.leading
            dayRect.left = 0f
            dayRect.top = 0f
            if (style.isShowTimeBg) {
                // For example, text 40 by 20 with padding 2 gives a 44 by 24 box.
                dayRect.right = timeTextWidth + style.timeBgPadding * 2
                dayRect.bottom = timeTextHeight + style.timeBgPadding * 2
            } else {
                dayRect.right = timeTextWidth
                dayRect.bottom = timeTextHeight
            }
            // A suffix gets space only when it is shown and its text is non-empty; otherwise its
            // rect stays empty and adds no width.
            if (style.isShowDaySuffix && !style.daySuffixText.isNullOrEmpty()) {
                val suffixTextWidth = suffixPaint.measureText(style.daySuffixText)
                val suffixTextHeight = suffixPaint.fontMetrics.descent - suffixPaint.fontMetrics.ascent + suffixPaint.fontMetrics.leading
                daySuffixRect.left = 0f
                daySuffixRect.top = 0f
                // The margin widens the box, and the suffix is drawn centred in it, so the margin
                // is split across both sides.
                daySuffixRect.right = suffixTextWidth + style.suffixDayHorizontalMargin
                daySuffixRect.bottom = suffixTextHeight
            }
            // Each segment's width is cut to an int before it is added, so fractions are dropped
            // per segment, not once for the total.
            mWidth += (dayRect.width() + daySuffixRect.width()).toInt()
            // The row height is the tallest box among all shown digits and suffixes.
            mHeight = max(mHeight, max(dayRect.height().toInt(), daySuffixRect.height().toInt()))
        }
        hourRect = RectF()
        hourSuffixRect = RectF()
        if (style.isShowHour) {
            val timeTextWidth = timePaint.measureText("0")*hourText.length
            val timeTextHeight = timePaint.fontMetrics.descent - timePaint.fontMetrics.ascent + timePaint.fontMetrics.leading
            hourRect.left = 0f
            hourRect.top = 0f
            if (style.isShowTimeBg) {
                hourRect.right = timeTextWidth + style.timeBgPadding * 2
                hourRect.bottom = timeTextHeight + style.timeBgPadding * 2
            } else {
                hourRect.right = timeTextWidth
                hourRect.bottom = timeTextHeight
            }
            if (style.isShowHourSuffix && !style.hourSuffixText.isNullOrEmpty()) {
                val suffixTextWidth = suffixPaint.measureText(style.hourSuffixText)
                val suffixTextHeight = suffixPaint.fontMetrics.descent - suffixPaint.fontMetrics.ascent + suffixPaint.fontMetrics.leading
                hourSuffixRect.left = 0f
                hourSuffixRect.top = 0f
                hourSuffixRect.right = suffixTextWidth + style.suffixHourHorizontalMargin
                hourSuffixRect.bottom = suffixTextHeight
            }
            mWidth += (hourRect.width() + hourSuffixRect.width()).toInt()
            mHeight = max(mHeight, max(hourRect.height().toInt(), hourSuffixRect.height().toInt()))
        }
        minuteRect = RectF()
        minuteSuffixRect = RectF()
        if (style.isShowMinute) {
            val timeTextWidth = timePaint.measureText("0")*minuteText.length
            val timeTextHeight = timePaint.fontMetrics.descent - timePaint.fontMetrics.ascent + timePaint.fontMetrics.leading
            minuteRect.left = 0f
            minuteRect.top = 0f
            if (style.isShowTimeBg) {
                minuteRect.right = timeTextWidth + style.timeBgPadding * 2
                minuteRect.bottom = timeTextHeight + style.timeBgPadding * 2
            } else {
                minuteRect.right = timeTextWidth
                minuteRect.bottom = timeTextHeight
            }
            if (style.isShowMinuteSuffix && !style.minuteSuffixText.isNullOrEmpty()) {
                val suffixTextWidth = suffixPaint.measureText(style.minuteSuffixText)
                val suffixTextHeight = suffixPaint.fontMetrics.descent - suffixPaint.fontMetrics.ascent + suffixPaint.fontMetrics.leading
                minuteSuffixRect.left = 0f
                minuteSuffixRect.top = 0f
                minuteSuffixRect.right = suffixTextWidth + style.suffixMinuteHorizontalMargin
                minuteSuffixRect.bottom = suffixTextHeight
            }
            mWidth += (minuteRect.width() + minuteSuffixRect.width()).toInt()
            mHeight = max(mHeight, max(minuteRect.height().toInt(), minuteSuffixRect.height().toInt()))
        }

        secondRect = RectF()
        secondSuffixRect = RectF()
        if (style.isShowSecond) {
            val timeTextWidth = timePaint.measureText("0")*secondText.length
            val timeTextHeight = timePaint.fontMetrics.descent - timePaint.fontMetrics.ascent + timePaint.fontMetrics.leading
            secondRect.left = 0f
            secondRect.top = 0f
            if (style.isShowTimeBg) {
                secondRect.right = timeTextWidth + style.timeBgPadding * 2
                secondRect.bottom = timeTextHeight + style.timeBgPadding * 2
            } else {
                secondRect.right = timeTextWidth
                secondRect.bottom = timeTextHeight
            }
            if (style.isShowSecondSuffix && !style.secondSuffixText.isNullOrEmpty()) {
                val suffixTextWidth = suffixPaint.measureText(style.secondSuffixText)
                val suffixTextHeight = suffixPaint.fontMetrics.descent - suffixPaint.fontMetrics.ascent + suffixPaint.fontMetrics.leading
                secondSuffixRect.left = 0f
                secondSuffixRect.top = 0f
                secondSuffixRect.right = suffixTextWidth + style.suffixSecondHorizontalMargin
                secondSuffixRect.bottom = suffixTextHeight
            }
            mWidth += (secondRect.width() + secondSuffixRect.width()).toInt()
            mHeight = max(mHeight, max(secondRect.height().toInt(), secondSuffixRect.height().toInt()))
        }

        milliRect = RectF()
        milliSuffixRect = RectF()
        if (style.isShowMilliSecond) {
            val timeTextWidth = timePaint.measureText("0")*milliText.length
            val timeTextHeight = timePaint.fontMetrics.descent - timePaint.fontMetrics.ascent + timePaint.fontMetrics.leading
            milliRect.left = 0f
            milliRect.top = 0f
            if (style.isShowTimeBg) {
                milliRect.right = timeTextWidth + style.timeBgPadding * 2
                milliRect.bottom = timeTextHeight + style.timeBgPadding * 2
            } else {
                milliRect.right = timeTextWidth
                milliRect.bottom = timeTextHeight
            }
            if (style.isShowMilliSecondSuffix && !style.milliSecondSuffixText.isNullOrEmpty()) {
                val suffixTextWidth = suffixPaint.measureText(style.milliSecondSuffixText)
                val suffixTextHeight = suffixPaint.fontMetrics.descent - suffixPaint.fontMetrics.ascent + suffixPaint.fontMetrics.leading
                milliSuffixRect.left = 0f
                milliSuffixRect.top = 0f
                milliSuffixRect.right = suffixTextWidth + style.suffixMilliSecondHorizontalMargin
                milliSuffixRect.bottom = suffixTextHeight
            }
            mWidth += (milliRect.width() + milliSuffixRect.width()).toInt()
            mHeight = max(mHeight, max(milliRect.height().toInt(), milliSuffixRect.height().toInt()))
        }

        // Padding is added here, and onDraw adds paddingLeft and paddingTop back when it positions
        // each box.
        setMeasuredDimension(paddingLeft + mWidth + paddingRight, paddingTop + mHeight + paddingBottom)
    }

    init {
        // Reads the view's XML attributes; each getter below falls back to its default when an
        // attribute is not set.
        val array = context.obtainStyledAttributes(attrs,R.styleable.countdown_view)

        // Both text sizes default to 14 sp, which CommonExt.spToPx turns into pixels.
        style.timeTextSize = array.getDimension(R.styleable.countdown_view_timeTextSize,CommonExt.spToPx(14f))
        style.suffixTextSize = array.getDimension(R.styleable.countdown_view_suffixTextSize,CommonExt.spToPx(14f))
        style.timeTextColor = array.getColor(R.styleable.countdown_view_timeTextColor,Color.WHITE)
        style.timeBgColor = array.getColor(R.styleable.countdown_view_timeBgColor,Color.BLACK)
        style.suffixTextColor = array.getColor(R.styleable.countdown_view_suffixTextColor,Color.BLACK)
        style.isTimeTextBold = array.getBoolean(R.styleable.countdown_view_isTimeTextBold,false)
        style.isSuffixTextBold = array.getBoolean(R.styleable.countdown_view_isSuffixTextBold,false)
        style.daySuffixText = array.getString(R.styleable.countdown_view_daySuffixText) ?: "天"
        style.hourSuffixText = array.getString(R.styleable.countdown_view_hourSuffixText) ?: "时"
        style.minuteSuffixText = array.getString(R.styleable.countdown_view_minuteSuffixText) ?: "分"
        style.secondSuffixText = array.getString(R.styleable.countdown_view_secondSuffixText) ?: "秒"
        // The hundredths suffix defaults to empty, so it takes no width even when its flag is on.
        style.milliSecondSuffixText = array.getString(R.styleable.countdown_view_milliSecondSuffixText) ?: ""
        // By default days through seconds and their suffixes are shown, hundredths are hidden, and
        // the digit background is on.
        style.isShowDay = array.getBoolean(R.styleable.countdown_view_isShowDay,true)
        style.isShowDaySuffix = array.getBoolean(R.styleable.countdown_view_isShowDaySuffix,true)
        style.isShowHour = array.getBoolean(R.styleable.countdown_view_isShowHour,true)
        style.isShowHourSuffix = array.getBoolean(R.styleable.countdown_view_isShowHourSuffix,true)
        style.isShowMinute = array.getBoolean(R.styleable.countdown_view_isShowMinute,true)
        style.isShowMinuteSuffix = array.getBoolean(R.styleable.countdown_view_isShowMinuteSuffix,true)
        style.isShowSecond = array.getBoolean(R.styleable.countdown_view_isShowSecond,true)
        style.isShowSecondSuffix = array.getBoolean(R.styleable.countdown_view_isShowSecondSuffix,true)
        style.isShowMilliSecond = array.getBoolean(R.styleable.countdown_view_isShowMilliSecond,false)
        style.isShowMilliSecondSuffix = array.getBoolean(R.styleable.countdown_view_isShowMilliSecondSuffix,false)
        style.isShowTimeBg = array.getBoolean(R.styleable.countdown_view_isShowTimeBg,true)
        // Dimensions are read as floats in pixels and cut to ints; each defaults to 2 dp.
        style.timeBgRadius = array.getDimension(R.styleable.countdown_view_timeBgRadius,CommonExt.dpToPx(2f)).toInt()
        style.timeBgPadding = array.getDimension(R.styleable.countdown_view_timeBgPadding,CommonExt.dpToPx(2f)).toInt()
        style.suffixDayHorizontalMargin = array.getDimension(R.styleable.countdown_view_suffixDayHorizontalMargin,CommonExt.dpToPx(2f)).toInt()
        style.suffixHourHorizontalMargin = array.getDimension(R.styleable.countdown_view_suffixHourHorizontalMargin,CommonExt.dpToPx(2f)).toInt()
        style.suffixMinuteHorizontalMargin = array.getDimension(R.styleable.countdown_view_suffixMinuteHorizontalMargin,CommonExt.dpToPx(2f)).toInt()
        style.suffixSecondHorizontalMargin = array.getDimension(R.styleable.countdown_view_suffixSecondHorizontalMargin,CommonExt.dpToPx(2f)).toInt()
        style.suffixMilliSecondHorizontalMargin = array.getDimension(R.styleable.countdown_view_suffixMilliSecondHorizontalMargin,CommonExt.dpToPx(2f)).toInt()
        // The attribute array is released before setupPaints runs; from here on, values are read
        // only from style.
        array.recycle()

        // The paints have to be filled before the first onMeasure, which measures text with them.
        setupPaints()
    }

    /**
     * A listener that does nothing, open so a caller can override only onTick or only onFinish.
     */
    open class EmptyCountDownListener : OnCountDownListener {
        override fun onTick(view: CountDownView, millisUntilFinished: Long) {}
        override fun onFinish(view: CountDownView) {}
    }
}
