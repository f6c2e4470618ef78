/*
 * Holds a mutable string list res and a string loc; equality compares both.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.entity

data class WidgetInfo(val res: MutableList<String>, val loc: String) {
}
