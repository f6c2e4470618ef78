/*
 * One training week's number, optional summary text, score, day missions and day indexes, plus a
 * summary link and day count that default to empty and zero.
 */
package cn.zalvelio.www.ezonrunning.view.chart

class WeeklySummary(val weekNumber: Int,
                    val summary: String?,
                    val score: Int?,
                    val dayMissions: List<DayMission>?,
                    val dayIndexes: List<Int>?,
                    val weeklySummaryUrl: String = "",
                    val totalDays: Int = 0) {
}
