/*
 * Holds every setting a countdown view reads when it measures and draws: text sizes, colors and
 * boldness, the suffix label strings, a show flag for each time unit and its suffix, and
 * background and margin sizes. Fields start at zero, false or empty; CountDownView's init
 * overwrites them from XML attributes. The alias properties at the end keep no storage of their
 * own and read and write the same fields as the primary names.
 */
package app.ui.click.countdown.view.style

/**
 * Style settings for CountDownView.
 */
class CountDownStyle {
    var timeTextSize = 0f
    var suffixTextSize = 0f
    var timeTextColor = 0
    var timeBgColor = 0
    var suffixTextColor = 0
    var isTimeTextBold = false
    var isSuffixTextBold = false
    var daySuffixText: String = ""
    var hourSuffixText: String = ""
    var minuteSuffixText: String = ""
    var secondSuffixText: String = ""
    var milliSecondSuffixText: String = ""
    var isShowDay: Boolean = false
    var isShowDaySuffix: Boolean = false
    var isShowHour: Boolean = false
    var isShowHourSuffix: Boolean = false
    var isShowMinute: Boolean = false
    var isShowMinuteSuffix: Boolean = false
    var isShowSecond: Boolean = false
    var isShowSecondSuffix: Boolean = false
    var isShowMilliSecond: Boolean = false
    var isShowMilliSecondSuffix: Boolean = false
    var isShowTimeBg: Boolean = false
    /**
     * When isShowTimeBg is set, timeBgPadding is added on each side of the digit box, so 2 px of
     * padding makes a box 4 px wider and 4 px taller than its text.
     */
    var timeBgRadius = 0
    var timeBgPadding = 0
    /**
     * Each margin is added once to the width of its suffix box, and the suffix is drawn centred in
     * that box, so a margin of 4 leaves 2 px on each side.
     */
    var suffixDayHorizontalMargin = 0
    var suffixHourHorizontalMargin = 0
    var suffixMinuteHorizontalMargin = 0
    var suffixSecondHorizontalMargin = 0
    var suffixMilliSecondHorizontalMargin = 0

    // 数字（时间）与文字（后缀）样式的别名
    var numberColor: Int
        get() = timeTextColor
        set(value) { timeTextColor = value }
    var numberSize: Float
        get() = timeTextSize
        set(value) { timeTextSize = value }
    var textColor: Int
        get() = suffixTextColor
        set(value) { suffixTextColor = value }
    var textSize: Float
        get() = suffixTextSize
        set(value) { suffixTextSize = value }
    var timeBgEnabled: Boolean
        get() = isShowTimeBg
        set(value) { isShowTimeBg = value }
}
