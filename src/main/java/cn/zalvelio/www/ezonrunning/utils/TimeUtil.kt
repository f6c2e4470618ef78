/*
 * Formats epoch milliseconds with a pattern the caller supplies.
 */
package cn.zalvelio.www.ezonrunning.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Date formatting in the phone's time zone.
 */
object TimeUtil {
    const val DATE_PATTERN = "yyyy-MM-dd"

    @JvmStatic
    fun getDate2String(timeMillis: Long, pattern: String): String {
        // A new SimpleDateFormat is made on each call, so threads never share a formatter.
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(timeMillis))
    }
}
