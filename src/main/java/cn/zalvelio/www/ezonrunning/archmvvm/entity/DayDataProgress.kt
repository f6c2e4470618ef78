package cn.zalvelio.www.ezonrunning.archmvvm.entity

/**
 * 每天的进度数据(包含时间戳)
 *
 */
data class DayDataProgress(val dayValue: DayValue, val dataProgress: DataProgress = DataProgress())
