/*
 * Provides one shared switch listener whose callback does nothing, for switches that need no
 * reaction.
 */
package cn.zalvelio.www.ezonrunning.ui

import cn.zalvelio.www.ezonrunning.view.LineItemView

/**
 * Listener that ignores switch changes.
 */
internal object EmptyCheckedListener : LineItemView.OnSwitchCheckedChangeListener {
    override fun onCheckedChanged(view: LineItemView?, isChecked: Boolean) {

    }

}
