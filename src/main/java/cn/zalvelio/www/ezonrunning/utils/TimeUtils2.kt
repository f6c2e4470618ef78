/*
 * Wraps Android's relative date-time formatting for display of past times.
 */
package cn.zalvelio.www.ezonrunning.utils

import android.content.Context
import android.text.format.DateUtils

object TimeUtils2 {

    /**
     * A time in milliseconds as the system writes it relative to now ("5 minutes ago, 10:20",
     * "Yesterday, 08:00"); older than a week: the date and time.
     */
    @JvmStatic
    fun formatRelativeTime(context: Context, timeMillis: Long): String {
        // MINUTE_IN_MILLIS sets the smallest unit of the relative part, so it counts in minutes at
        // the finest.
        return DateUtils.getRelativeDateTimeString(context, timeMillis, DateUtils.MINUTE_IN_MILLIS,
            DateUtils.WEEK_IN_MILLIS, 0).toString()
    }
}
