/*
 * Groups four mutable lists of config entries for background, number, pointer and widget
 * resources.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.entity

data class DialResConfig(
    val bg: MutableList<BgConfig>,
    val num: MutableList<NumConfig>,
    val point: MutableList<PointConfig>,
    val widget: MutableList<WidgetConfig>
)
