package cn.zalvelio.www.ezonrunning.archmvvm.entity

import cn.zalvelio.www.database.entity.SleepEvalEntity

/**
 * 描述 首页汇总数据结构
 *
 */
data class HomeSummaryData(var todaySummaryData: TodaySummaryData?=null,var sleepEvalEntity: SleepEvalEntity? = null)
