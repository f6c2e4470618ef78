/*
 * Tracks a mutable year, month and day, with months numbered 1 to 12. It offers month stepping
 * that rolls the year over, equality and ordering checks against loose year, month and day values,
 * and a test against the device clock for whether the next month has begun.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.entity

import java.util.Calendar

data class DayValue(var year: Int, var month: Int, var day: Int) {
    fun copyFrom(y: Int, m: Int, d: Int) {
        year = y
        month = m
        day = d
    }

    fun isThisDay(y: Int, m: Int, d: Int): Boolean {
        return y == year && m == month && d == day
    }

    /**
     * 是否还有下个月
     */
    fun hasNextMonth(): Boolean {
        val calendar = Calendar.getInstance()
        val currY = calendar.get(Calendar.YEAR)
        // Calendar.MONTH counts from 0, so adding 1 puts it on the same 1–12 scale as the month
        // field before the comparisons below.
        val currM = calendar.get(Calendar.MONTH) + 1

        var nextY = year
        var nextM = month + 1
        if (nextM == 13) {
            nextM = 1
            nextY++
        }
        if (nextY > currY) return false
        if (nextY == currY && nextM > currM) return false

        return true
    }

    fun nextMonth(overThisMonth: Boolean = true) {
        // With the default true the month always advances; passing false stops at the current
        // calendar month, so stepping never goes into a future month.
        if (!overThisMonth && !hasNextMonth()) return
        month++
        if (month == 13) {
            month = 1
            year++
        }
    }

    fun preMonth() {
        month--
        if (month == 0) {
            month = 12
            year--
        }
    }

    /**
     * Compares year, then month, then day, and returns true only when the given date is strictly
     * later; an equal date returns false, e.g. month 3 day 5 against month 3 day 4 is false.
     */
    fun isNextDate(y: Int, m: Int, d: Int): Boolean {
        if (y > year) return true
        if (y == year) {
            if (m > month) return true
            else if (m == month && d > day) return true
        }
        return false
    }
}
