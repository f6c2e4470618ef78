/*
 * weekStart, monthStart and yearStart move a date to local midnight on the first day of its
 * period. The counts compare those starts. The list functions walk day by day from the start's
 * period up to the one holding end.
 */
package cn.zalvelio.www.ezonrunning.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Weeks (Monday to Sunday), months and years from the one holding start to the one holding end,
 * both included: a range within one period counts 1. Days are written yyyyMMdd; lists run from
 * the oldest period on.
 */
object DateRangeUtils {

    private const val DAY_PATTERN = "yyyyMMdd"

    /**
     * Clearing the time of day makes two moments on the same day equal, so only the day decides
     * which period a date falls in.
     */
    private fun calendarOf(date: Date): Calendar {
        val calendar = Calendar.getInstance()
        calendar.firstDayOfWeek = Calendar.MONDAY
        calendar.time = date
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar
    }

    private fun weekStart(date: Date): Calendar {
        val calendar = calendarOf(date)
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so (day + 5) % 7 gives the days since
        // Monday: Monday 2 gives 0, Saturday 7 gives 5 and Sunday 1 gives 6.
        val fromMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7
        calendar.add(Calendar.DAY_OF_YEAR, -fromMonday)
        return calendar
    }

    private fun monthStart(date: Date): Calendar {
        val calendar = calendarOf(date)
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        return calendar
    }

    private fun yearStart(date: Date): Calendar {
        val calendar = monthStart(date)
        calendar.set(Calendar.MONTH, Calendar.JANUARY)
        return calendar
    }

    @JvmStatic
    fun weeksBetween(start: Date, end: Date): Int {
        val from = weekStart(start)
        val to = weekStart(end)
        var count = 1
        // Steps the start's Monday forward a week at a time until it reaches the end's Monday;
        // when end lies before start the loop never runs and 1 is returned.
        while (from.before(to)) {
            from.add(Calendar.WEEK_OF_YEAR, 1)
            count++
        }
        return count
    }

    @JvmStatic
    fun monthsBetween(start: Date, end: Date): Int {
        val from = monthStart(start)
        val to = monthStart(end)
        // MONTH is zero-based, so March of one year to February of the next gives 1 × 12 + 1 − 2 =
        // 11, hence 12 months; a negative difference is clamped, so the result is at least 1.
        val months = (to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12 + to.get(Calendar.MONTH) - from.get(Calendar.MONTH)
        return Math.max(months, 0) + 1
    }

    @JvmStatic
    fun yearsBetween(start: Date, end: Date): Int {
        // For example, any dates in years 3 apart give 3 + 1 = 4, and an end year before the start
        // year gives 1.
        return Math.max(yearStart(end).get(Calendar.YEAR) - yearStart(start).get(Calendar.YEAR), 0) + 1
    }

    /**
     * The days of each period, from the period of start to the period of end.
     */
    private fun listBetween(first: Calendar, end: Date, field: Int): List<List<String>> {
        // Locale.US keeps the digits in ASCII whatever the device language.
        val format = SimpleDateFormat(DAY_PATTERN, Locale.US)
        val result = ArrayList<List<String>>()
        val last = calendarOf(end)
        val day = first.clone() as Calendar
        // Each pass fills one period, from its first day to the day before the next period starts,
        // such as seven strings from Monday to Sunday. The list ends with the period holding end,
        // and it is empty when end falls before the start's period.
        while (!day.after(last)) {
            val next = day.clone() as Calendar
            next.add(field, 1)
            val days = ArrayList<String>()
            while (day.before(next)) {
                days.add(format.format(day.time))
                day.add(Calendar.DAY_OF_YEAR, 1)
            }
            result.add(days)
        }
        return result
    }

    @JvmStatic
    fun listWeeksBetween(start: Date, end: Date): List<List<String>> {
        return listBetween(weekStart(start), end, Calendar.WEEK_OF_YEAR)
    }

    @JvmStatic
    fun listMonthsBetween(start: Date, end: Date): List<List<String>> {
        return listBetween(monthStart(start), end, Calendar.MONTH)
    }

    @JvmStatic
    fun listYearsBetween(start: Date, end: Date): List<List<String>> {
        return listBetween(yearStart(start), end, Calendar.YEAR)
    }
}
