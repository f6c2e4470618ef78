/*
 * Holds today's step and calorie targets and counts, each defaulting to zero.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.entity

data class TodaySummaryData(var stepTarget: Int = 0, var todayWatchSteps: Int = 0, var kCalTarget: Int = 0, var todayKcals: Int = 0, var todayPhoneSteps: Int = 0)
