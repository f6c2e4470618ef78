/*
 * Pairs a file path string with an integer color value.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.entity

data class FileColorValue(val filePath: String,val color:Int)
