/*
 * Touch listener that consumes every touch event on the view it is attached to.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.mara

import android.view.MotionEvent
import android.view.View

object InitViewTouchListener : View.OnTouchListener{
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return true
    }
}
