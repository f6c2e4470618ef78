/*
 * An immutable triple of display text, current value and increment value, all kept as strings.
 */
package cn.zalvelio.www.ezonrunning.dialog.config

data class IncrementDialogData(val text: String, val value: String, val incrementValue: String)
