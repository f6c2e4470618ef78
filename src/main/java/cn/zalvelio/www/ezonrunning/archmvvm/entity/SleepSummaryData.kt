/*
 * Bundles averaged sleep figures, the entity list they cover and the date range.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.entity

import cn.zalvelio.www.database.entity.SleepEvalEntity

data class SleepSummaryData(
    val avgDeepSleep: Int,
    val avgLightSleep: Int,
    val avgWakeupSleep: Int,
    val list: List<SleepEvalEntity>,
    val avgSleepMin: Int,
    val dataType: Int,
    val avgStartSleepTime: Int,
    val avgEndSleepTime: Int,
    val startDate: String,
    val endDate: String
) {
    /**
     * Prints only list.size instead of every entry, so output stays short for long lists;
     * startDate and endDate follow the other fields.
     */
    override fun toString(): String {
        return "SleepSummaryData(avgDeepSleep=$avgDeepSleep, avgLightSleep=$avgLightSleep, avgWakeupSleep=$avgWakeupSleep, list.size=${list.size}, avgSleepMin=$avgSleepMin, dataType=$dataType, avgStartSleepTime=$avgStartSleepTime, avgEndSleepTime=$avgEndSleepTime " +
                ", startDate :$startDate ," +
                "endDate :$endDate" +
                ")"
    }

}
