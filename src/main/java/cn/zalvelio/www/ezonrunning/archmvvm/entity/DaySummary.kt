/*
 * Holds one row of a day's sport view: either day-wide totals of kcal, duration and count, or a
 * single sport, step or heart-rate record. dataType is meant to hold one of the companion
 * constants, but nothing here ties it to which nullable entity is set.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.entity

import cn.zalvelio.www.database.entity.HRDayDataEntity
import cn.zalvelio.www.database.entity.SportMovementEntity
import cn.zalvelio.www.database.entity.StepDayDataEntity

data class DaySummary(
    val dataType: Int,
    var totalKcal: Int = 0,
    var totalDuration: Int = 0,
    var sportCount: Int = 0,            // 次数
    val data: SportMovementEntity? = null,
    val stepData: StepDayDataEntity? = null,
    val hrData: HRDayDataEntity? = null
) {
    companion object {
        const val DataTypeSummary = 0  // 运动日数据统计
        const val DataTypeSport = 1     // 运动记录
        const val DataTypeStepSport = 2 // 正常的步数运动
        const val DataTypeHrSport = 3   // 心率运动
    }
}
