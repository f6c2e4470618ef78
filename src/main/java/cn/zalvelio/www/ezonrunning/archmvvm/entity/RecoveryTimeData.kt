/*
 * Carries recovery display values; only sportMin is mutable, defaulting to zero.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.entity

data class RecoveryTimeData(
    val show: Boolean,
    val hour: Int,
    val percent: Int,
    var sportMin: Int = 0
)
