package cn.zalvelio.www.ezonrunning.archmvvm.entity

/**
 * 自定义表盘配置
 */
data class CustomDialConfig(
    var all_pre_data: String = "",
    var bg_name: String = "",
    var point_name: String = "",
    var num_name: String = "",
    // widget 数据
    val widget: MutableList<WidgetInfo> = mutableListOf()
) {
}
