/*
 * Starts the view model's AGPS sync on tap, but only when connect was true at construction;
 * otherwise the tap does nothing.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.main

import android.view.View

class EnableAgpsClickListener(private val fragment: DeviceMainFragment, private val connect: Boolean) : View.OnClickListener{
        override fun onClick(v: View?) {
        if(connect) {
            fragment.mainViewModel.syncAgps()
        }
    }
}
