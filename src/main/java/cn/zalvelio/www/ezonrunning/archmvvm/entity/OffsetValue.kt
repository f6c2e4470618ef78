/*
 * Groups integer height, offset and width with a string value, none of them checked.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.entity

data class OffsetValue (
        val height: Int,
        val offset: Int,
        val value: String,
        val width: Int
)
