/*
 * A listener that ignores switch changes, set on a switch while its state is loaded.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment

import cn.zalvelio.www.ezonrunning.view.LineItemView

internal object NoOpSwitchListener : LineItemView.OnSwitchCheckedChangeListener {
    override fun onCheckedChanged(view: LineItemView?, isOpen: Boolean) = Unit
}
