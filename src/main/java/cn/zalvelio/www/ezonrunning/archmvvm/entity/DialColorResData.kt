package cn.zalvelio.www.ezonrunning.archmvvm.entity

/**
 *  App表盘数据基础信息
 */
data class DialColorResData(
    val colorValue: String,
    var colorPreImg: String,
    var colorResImg: String,
    // 指针表盘位置
    var x: Int = 0,
    var y: Int = 0
)
