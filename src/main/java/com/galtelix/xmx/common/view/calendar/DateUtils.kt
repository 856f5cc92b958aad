// Stands in for the app's missing DateUtils: formats a time for the calendar's day keys.
package com.galtelix.xmx.common.view.calendar

import com.blankj.utilcode.util.TimeUtils

object DateUtils {
    /** [millis] (ms since the epoch) in [pattern], e.g. "yyyy-MM-dd". */
    fun formatDate(millis: Long, pattern: String): String = TimeUtils.millis2String(millis, pattern)
}
