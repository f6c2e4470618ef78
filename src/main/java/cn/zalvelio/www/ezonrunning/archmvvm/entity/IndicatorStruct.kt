package cn.zalvelio.www.ezonrunning.archmvvm.entity

import cn.zalvelio.www.database.entity.IndicatorDayEntity

/**
 * 描述 当天数据和前一天数据包裹对象
 *
 */
data class IndicatorStruct(val map: MutableMap<String, IndicatorDayEntity?>,val preData: IndicatorDayEntity?=null)
