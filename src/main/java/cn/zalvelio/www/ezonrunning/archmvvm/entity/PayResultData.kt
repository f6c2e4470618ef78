/*
 * Holds a payment outcome, its message text and a button label.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.entity

import cn.zalvelio.www.ezonrunning.common.R
import com.cyrorio.lib.base.app.LibApplication

/**
 * btnText defaults to the keep_paying string, read at construction.
 */
data class PayResultData(
    val isSuccess: Boolean,
    val payInfo: String,
    val btnText: String = LibApplication.getString(R.string.keep_paying)
)
