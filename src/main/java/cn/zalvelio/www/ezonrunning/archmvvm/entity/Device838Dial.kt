/*
 * Immutable value pairing a dial name with an Int url and a selection flag.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.entity

data class Device838Dial(val name: String, val url: Int, val isSelected: Boolean)
