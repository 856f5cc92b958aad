// Stands in for the app's missing DayEvents: one day's events in the group-buy calendar views (WeekPreView,
// GroupBuyCalendarView), each with its text and colour and the layout and bounds the views measure it into.
package com.galtelix.xmx.common.view.calendar

import android.graphics.Rect
import android.text.StaticLayout

class DayEvents(val items: MutableList<CalendarItem> = mutableListOf()) {

    class CalendarItem(val text: String, val color: String? = null) {
        /** Set by the view when it measures the item; null until then. */
        var layout: StaticLayout? = null

        /** Where the view drew the item, for taps. */
        val bounds = Rect()

        /** The same bounds under WeekPreView's name. */
        val rect: Rect get() = bounds
    }
}
