/*
 * Holds running duration and distance, indoor duration, riding distance and the day's steps; the
 * four totals default to -1, while steps default to 0.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.entity

data class SportDataSummary(
    //跑步耗时
    var totalDuration: Int = -1,
    //跑步里程
    var totalRun: Float = -1f,
    //室内耗时
    var totalIndoorDuration: Int = -1,
    //骑车里程
    var totalRide: Float = -1f,
    //当天  步数
    var thisDayStep: Int = 0,
) {
    /**
     * Overwrites all five fields in place, so existing references to this object see the new
     * values.
     */
    fun copyFrom(sportDataSummary: SportDataSummary) {
        totalDuration = sportDataSummary.totalDuration
        totalRun = sportDataSummary.totalRun
        totalIndoorDuration = sportDataSummary.totalIndoorDuration
        totalRide = sportDataSummary.totalRide
        thisDayStep = sportDataSummary.thisDayStep
    }


}
