/*
 * Shows an action dialog for the view model's current device whenever the observed binding flag
 * changes. It offers adding a device, removing the binding, a reset option shown only while
 * binding, and cancel. If there is no current device, nothing is shown.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.device

import android.view.View
import androidx.lifecycle.Observer
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.dialog.PushupDialog
import cn.zalvelio.www.ezonrunning.ui.SearchDeviceActivity
import com.zalvelio.sportwatch.ble2.BLEManagerProxy

open class BindStateObserver(val activity: NewDeviceSetActivity): Observer<Boolean> {

    override fun onChanged(isBinding: Boolean?) {
        activity.viewModel.getCurrentDevice()?.let {
            // The connection key is the device type and uuid joined by an underscore, and the
            // result is passed along with the reset button.
            val isConnected =
                BLEManagerProxy.getInstance().isConnectedTo(it.type.toString() + "_" + it.uuid)
            val pushupDialog = PushupDialog(activity)
            pushupDialog.setPositiveButton(
                activity.getString(R.string.add_dev),
                View.OnClickListener {
                    activity.show(SearchDeviceActivity::class.java)
                }
            )
            pushupDialog.setNormalButton(
                activity.getString(R.string.remove_bind),
                View.OnClickListener {
                    // The trailing true marks this as the delete path; the reset path below passes
                    // false to the same dialog.
                    activity.showDeleteDialog(
                        activity.getString(R.string.delete_dev),
                        activity.getString(R.string.delete_ok), true
                    )
                })
            // A null flag counts as not binding, so the reset button is left out.
            if (isBinding == true) {
                pushupDialog.setNegativeButton(
                    activity.getString(R.string.reset_dev),
                    View.OnClickListener {
                        activity.showDeleteDialog(
                            activity.getString(R.string.reset_dev),
                            activity.getString(R.string.reset_ok),
                            false
                        )
                    },
                    isConnected
                )
            }
            pushupDialog.setCancelButton(
                activity.getString(R.string.text_cancel),
                null
            )
            pushupDialog.show()
        }
    }
}
