/*
 * Handles a tap on the sync control by checking the stored device type against the watch utility's
 * sync support. A supported type is logged and the BLE proxy syncs the connected device. Any other
 * type is logged and shows a not-supported toast.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.main

import android.view.View
import cn.zalvelio.www.ble.device.EzonWatchUtils
import cn.zalvelio.www.ezonrunning.archmvvm.entity.DeviceStatus
import cn.zalvelio.www.ezonrunning.common.R
import com.zalvelio.sportwatch.ble2.BLEManagerProxy
import com.cyrorio.lib.base.utils.EZLog

class DeviceStatusSyncClickListener(private val fragment: DeviceMainFragment, private val deviceStatus: DeviceStatus) : View.OnClickListener{
    override fun onClick(v: View?) {
        // A missing entity or type becomes an empty string, which still goes through the support
        // check.
        val type = deviceStatus.deviceEntity?.type ?: ""
        val inDbX1 = EzonWatchUtils.isSyncSupported(type)
        if(inDbX1){
            EZLog.d("DeviceMainFragment", "kzn 同步 点击同步按钮")
            BLEManagerProxy.getInstance().syncConnectedDevice()
        }else{
            EZLog.d("DeviceMainFragment", "kzn 同步 不支持同步类型:${deviceStatus.deviceEntity?.type}")
            fragment.showToast(fragment.getString(R.string.data_sync_device_not_support))
        }
    }
}
