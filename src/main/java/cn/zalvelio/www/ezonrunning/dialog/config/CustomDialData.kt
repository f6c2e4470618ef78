/*
 * Holds the choices for one custom dial: a background file path, a time file path, a numeric
 * widget layout type (default 0), and four optional widget slots, each a FileColorValue that stays
 * null unless assigned.
 */
package cn.zalvelio.www.ezonrunning.dialog.config

import cn.zalvelio.www.ezonrunning.archmvvm.entity.FileColorValue

data class CustomDialData(
    val bgFilePath: String,
    val timeFilePath: String,
    val widgetShowType: Int = 0,
    var widgetLeftFilePath: FileColorValue? = null, // 左侧窗口
    var widgetTopFilePath: FileColorValue? = null, // 顶部窗口
    var widgetBottomFilePath: FileColorValue? = null, // 底部窗口
    var widgetRightFilePath: FileColorValue? = null, // 右侧窗口


)
