/*
 * Bundles one DialResConfig with four mutable DialResData lists for background, pointer, number
 * and widget entries, each starting as its own empty list.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.entity

data class DialData(
    val config: DialResConfig,
    val bgData: MutableList<DialResData> = arrayListOf(),
    val pointData: MutableList<DialResData> = arrayListOf(),
    val numData: MutableList<DialResData> = arrayListOf(),
    val widgetData: MutableList<DialResData> = arrayListOf()
)
