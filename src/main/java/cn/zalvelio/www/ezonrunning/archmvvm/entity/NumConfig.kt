/*
 * Names a configuration and holds its list of offset values in order.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.entity

data class NumConfig(
        val name: String,
        val offsetArr: List<OffsetValue>
)
