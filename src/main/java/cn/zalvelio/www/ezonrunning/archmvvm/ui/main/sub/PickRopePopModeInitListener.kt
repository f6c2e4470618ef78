/*
 * Sets up a mode popup by marking the starting option as selected, then wiring each option view so
 * a tap updates the selection, runs the caller's update task and closes the popup.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.main.sub

import android.view.View
import cn.zalvelio.www.ezonrunning.view.EasyPopup

class PickRopePopModeInitListener(
    private val fragment: RunSportItemFragment,
    private val subViewIds: List<Int>,
    private val initIndex: Int,
    private val subItemViewList: List<Int>,
    private val updateTask: (Int) -> Unit
) : EasyPopup.InitViewsListener {
    override fun initViews(view: View, popup: EasyPopup) {
        // A negative initIndex is clamped to 0, so -1 selects the first option.
        fragment.updatePopupSubViewStatus(view, subViewIds, Math.max(initIndex, 0))
        subItemViewList.forEachIndexed { index, id ->
            view.findViewById<View>(id).setOnClickListener {
                fragment.updatePopupSubViewStatus(view,subViewIds, index){
                    // Option index 2 also opens the picker before updateTask runs.
                    if(index==2){
                        fragment.showPickView()
                    }
                    updateTask(index)
                    fragment.modePupup?.dismiss()
                }
            }
        }
    }
}
