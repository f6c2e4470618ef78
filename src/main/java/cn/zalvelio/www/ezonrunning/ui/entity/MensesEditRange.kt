/*
 * Plain holder of five edit-range strings, with no parsing or validation.
 */
package cn.zalvelio.www.ezonrunning.ui.entity

data class MensesEditRange(val comeEditStart:String,val comeEditEnd:String,val goEditStart:String,val goEditEnd:String,val editLastDate:String)
