/*
 * Identifies a scanned group race; dataId defaults to 0 when absent.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.entity

data class ScanGroupRace(
    val ezonGroupId: Long,
    val dataId: Long = 0L
) {
}
