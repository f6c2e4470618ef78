/*
 * Wires each id in the fragment's popLinearSub so a tap passes that option's position to
 * updatePopupSubStatus for the popup view.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.main.sub

import android.view.View
import cn.zalvelio.www.ezonrunning.view.EasyPopup

class PickShowDataTypeInitListener(
    private val fragment: RunSportItemFragment
) : EasyPopup.InitViewsListener {
    override fun initViews(view: View, popup: EasyPopup) {
        fragment.popLinearSub.forEachIndexed{ index, id->
            view.findViewById<View>(id).setOnClickListener {
                fragment.updatePopupSubStatus(view,index)
            }
        }
    }
}
