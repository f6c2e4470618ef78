/*
 * An indicator's label, with a flag saying whether it has data.
 */
package cn.zalvelio.www.ezonrunning.view.chart

data class IndicatorData(val text: String, val haveData: Boolean)
