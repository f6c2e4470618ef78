/*
 * Immutable holder for two integer values, a text label and a hide flag, each with a default.
 */
package cn.zalvelio.www.ezonrunning.view

data class BPInfo(val dbpValue:Int = 0, val sbpValue:Int = 0,val text:String = "",val hideText:Boolean = false)
