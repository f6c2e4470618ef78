/*
 * insertEvent needs two inserts through the content resolver: first the event row, then a reminder
 * row tied to it by the id at the end of the uri the first insert returns. When the reminder
 * insert fails, the event stays in the calendar, yet the call returns false.
 */
package cn.zalvelio.www.ezonrunning.utils

import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import java.util.TimeZone

/**
 * Puts an agreed run into the phone's calendar: an event of one hour at the run's time in the
 * first calendar the phone has, with an alert when it starts. The callers ask for the calendar
 * permissions first.
 */
object CalendarHelper {

    /**
     * One hour is 60 × 60 × 1000 = 3,600,000 ms, added to startMillis to give the end time.
     */
    private const val EVENT_DURATION_MS = 60 * 60 * 1000L

    /**
     * True when the event (and its alert) went in; false when the phone has no calendar or the
     * calendar provider refused it.
     */
    @JvmStatic
    fun insertEvent(context: Context, title: String, description: String, startMillis: Long): Boolean {
        val calendarId = firstCalendarId(context) ?: return false
        val event = ContentValues().apply {
            put(CalendarContract.Events.CALENDAR_ID, calendarId)
            put(CalendarContract.Events.TITLE, title)
            put(CalendarContract.Events.DESCRIPTION, description)
            put(CalendarContract.Events.DTSTART, startMillis)
            put(CalendarContract.Events.DTEND, startMillis + EVENT_DURATION_MS)
            // The calendar provider requires a time zone for timed events; the device's zone is
            // used, so the event shows at the local clock time of startMillis.
            put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
            put(CalendarContract.Events.HAS_ALARM, 1)
        }
        val eventUri = context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, event) ?: return false
        val reminder = ContentValues().apply {
            // The event id is the last uri segment; for example, a uri ending in /events/42 gives
            // 42.
            put(CalendarContract.Reminders.EVENT_ID, eventUri.lastPathSegment!!.toLong())
            // Zero minutes, so the alert goes off at the start time itself.
            put(CalendarContract.Reminders.MINUTES, 0)
            put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
        }
        return context.contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder) != null
    }

    private fun firstCalendarId(context: Context): Long? {
        // With no selection or sort order, the first calendar is whichever row the provider lists
        // first; a null cursor or an empty one gives null, and use closes the cursor.
        context.contentResolver.query(CalendarContract.Calendars.CONTENT_URI,
                arrayOf(CalendarContract.Calendars._ID), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                return cursor.getLong(0)
            }
        }
        return null
    }
}
