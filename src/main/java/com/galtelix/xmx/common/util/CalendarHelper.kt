// Stands in for the app's missing calendar helper (CalendarHelper; CalendarReminder, CalendarReminderUtils and
// CalendarUtils are aliases below): writes events with a reminder into the device calendar through
// CalendarContract. The calendar permissions must already be granted.
package com.galtelix.xmx.common.util

import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import java.util.TimeZone

object CalendarHelper {

    private const val EVENT_LENGTH_MS = 60 * 60 * 1000L

    /**
     * One event of an hour starting at startSeconds (epoch seconds), titled title, with the link or
     * text in description, and an alert reminderMinutes before it. False when no writable calendar
     * exists or the insert fails.
     */
    @JvmStatic
    fun addEvent(context: Context, title: String?, description: String?, startSeconds: Long, reminderMinutes: Int): Boolean =
        insert(context, title, description, startSeconds * 1000, null, reminderMinutes)

    /** An event at startMillis repeating by the RFC 5545 rule, e.g. "FREQ=DAILY;COUNT=7", alert at start. */
    @JvmStatic
    fun addEvent(context: Context, title: String?, description: String?, startMillis: Long, rrule: String): Boolean =
        addRecurringEvent(context, title, description, startMillis, rrule)

    @JvmStatic
    fun addRecurringEvent(context: Context, title: String?, description: String?, startMillis: Long, rrule: String): Boolean =
        insert(context, title, description, startMillis, rrule, 0)

    @JvmStatic
    fun addReminder(context: Context, title: String?, description: String?, startSeconds: Long, reminderMinutes: Int): Boolean =
        addEvent(context, title, description, startSeconds, reminderMinutes)

    @JvmStatic
    fun addCalendarEvent(context: Context, title: String?, description: String?, startSeconds: Long, reminderMinutes: Int): Boolean =
        addEvent(context, title, description, startSeconds, reminderMinutes)

    @JvmStatic
    fun addRepeatEvent(context: Context, title: String?, description: String?, startMillis: Long, rrule: String): Boolean =
        addRecurringEvent(context, title, description, startMillis, rrule)

    private fun insert(context: Context, title: String?, description: String?, startMillis: Long, rrule: String?, reminderMinutes: Int): Boolean {
        val calendarId = calendarId(context) ?: return false
        val resolver = context.contentResolver
        val event = ContentValues().apply {
            put(CalendarContract.Events.CALENDAR_ID, calendarId)
            put(CalendarContract.Events.TITLE, title ?: "")
            put(CalendarContract.Events.DESCRIPTION, description ?: "")
            put(CalendarContract.Events.DTSTART, startMillis)
            put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
            put(CalendarContract.Events.HAS_ALARM, 1)
            if (rrule == null) {
                put(CalendarContract.Events.DTEND, startMillis + EVENT_LENGTH_MS)
            } else {
                // A repeating event has a duration instead of an end.
                put(CalendarContract.Events.DURATION, "PT1H")
                put(CalendarContract.Events.RRULE, rrule)
            }
        }
        val eventUri = try {
            resolver.insert(CalendarContract.Events.CONTENT_URI, event)
        } catch (e: SecurityException) {
            null
        } ?: return false
        val reminder = ContentValues().apply {
            put(CalendarContract.Reminders.EVENT_ID, eventUri.lastPathSegment?.toLongOrNull() ?: return false)
            put(CalendarContract.Reminders.MINUTES, reminderMinutes)
            put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
        }
        return resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder) != null
    }

    /** The first visible calendar the user can write to, or null. */
    private fun calendarId(context: Context): Long? {
        val cursor = try {
            context.contentResolver.query(
                CalendarContract.Calendars.CONTENT_URI,
                arrayOf(CalendarContract.Calendars._ID),
                "${CalendarContract.Calendars.VISIBLE} = 1 AND ${CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL} >= ${CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR}",
                null,
                null
            )
        } catch (e: SecurityException) {
            null
        } ?: return null
        cursor.use { return if (it.moveToFirst()) it.getLong(0) else null }
    }
}

typealias CalendarReminder = CalendarHelper
typealias CalendarReminderUtils = CalendarHelper
typealias CalendarUtils = CalendarHelper
