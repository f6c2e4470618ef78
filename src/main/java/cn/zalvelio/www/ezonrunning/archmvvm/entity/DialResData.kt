package cn.zalvelio.www.ezonrunning.archmvvm.entity

/**
 *  App表盘数据基础信息
 */
data class DialResData(
    val name: String,
    var preImg: String,
    val type: Int,
    val colorResList: MutableList<DialColorResData> = arrayListOf(),
    var hourRes: DialColorResData? = null,
    var minRes: DialColorResData? = null
)
