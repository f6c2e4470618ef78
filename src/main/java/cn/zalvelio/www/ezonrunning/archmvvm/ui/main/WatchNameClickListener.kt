/*
 * Opens the same device-name input page as the info listener, but only when a device entity is
 * present; without one the tap does nothing. It passes the title, current name, hint and edit-name
 * request code in the launcher's argument order.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.main

import android.view.View
import cn.zalvelio.www.ezonrunning.archmvvm.entity.DeviceStatus
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.utils.InputPageLauncher
import com.cyrorio.lib.base.app.LibApplication

class WatchNameClickListener(private val fragment: DeviceMainFragment,private val deviceStatus: DeviceStatus) : View.OnClickListener{

    override fun onClick(v: View?) {
        // This check means getDeviceName is reached from this listener only after an entity was
        // found.
        if(deviceStatus.deviceEntity != null) {
            // Arguments follow the launcher's order; 1 and 16 sit in the length slots.
            InputPageLauncher.showInputFragment(
                fragment.requireActivity(),
                fragment.getString(R.string.dev_name),
                fragment.getDeviceName(deviceStatus?.deviceEntity),
                "text",
                LibApplication.getString(R.string.com_gen_text471),
                "",
                1,
                16,
                "",
                DeviceMainFragment.REQUEST_CODE_EDIT_NAME
            )
        }
    }
}
