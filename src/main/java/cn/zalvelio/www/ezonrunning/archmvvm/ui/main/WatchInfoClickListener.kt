/*
 * Opens the text input page for renaming the device on tap. The page is titled with the
 * device-name string, prefilled with the fragment's current name for this device and tagged with
 * the fragment's edit-name request code.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.main

import android.view.View
import cn.zalvelio.www.ezonrunning.archmvvm.entity.DeviceStatus
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.utils.InputPageLauncher
import com.cyrorio.lib.base.app.LibApplication

class WatchInfoClickListener(private val fragment: DeviceMainFragment, private val deviceStatus: DeviceStatus) : View.OnClickListener{

    override fun onClick(v: View?) {
        // This listener opens the page even when the device entity is null and passes that null on
        // to getDeviceName. The 1 and 16 take the same argument positions as in the name listener.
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
