/*
 * Base for rows on the system screen: wraps an inflated view and its context, holds a view model
 * that subclasses use in bindData, and shows zero values as "---".
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonsys.viewholder

import android.content.Context
import android.view.View

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.EzonSystemViewModel

import com.zalvelio.protocbuf.entity.Movement
import com.cyrorio.lib.base.utils.NumberUtils

abstract class ItemViewHolder(val itemView: View) {

    val context: Context
    lateinit var viewModel: EzonSystemViewModel

    init {
        context = itemView.context
    }

    abstract fun bindData(userTotalIndicator: Movement.UserTotalIndicator?)

    protected fun getText(value: Float): String {
        // Non-zero values go through NumberUtils.keepOneNumber.
        return if (value == 0f) "---" else NumberUtils.keepOneNumber(value)
    }

    protected fun getTextInt(value: Int): String {
        return if (value == 0) "---" else value.toString()
    }
}
