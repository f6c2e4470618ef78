/*
 * Both formatters come from the caller, who also sets their patterns and time zone;
 * SimpleDateFormat is not thread-safe, so they must not be shared across threads.
 */
package cn.zalvelio.www.ezonrunning.utils

import java.text.SimpleDateFormat
import java.util.Date

object DateFormatHelper {

    /**
     * A time in milliseconds written with the date format, then the time format ("03/15 08:30").
     */
    @JvmStatic
    fun formatDateTime(timeMillis: Long, dateFormat: SimpleDateFormat, timeFormat: SimpleDateFormat): String {
        val date = Date(timeMillis)
        return dateFormat.format(date) + " " + timeFormat.format(date)
    }
}
