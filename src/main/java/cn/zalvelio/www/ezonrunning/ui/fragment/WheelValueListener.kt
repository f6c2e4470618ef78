/*
 * Writes a wheel dialog's selected position into a row's right text as a number; cancelling leaves
 * the row as it was.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment

import cn.zalvelio.www.ezonrunning.view.LineItemView
import cn.zalvelio.www.ezonrunning.view.wheel.extendDialog.SingleWheelDialog

internal class WheelValueListener(private val view: LineItemView) : SingleWheelDialog.OnValueSelectedListener {
    override fun OnSelected(position: Int, value: Int) {
        view.setLineRightText(position.toString())
    }

    override fun OnCancel() = Unit
}
