/*
 * Handles a tap on a device row's search control. While any BLE device is connected, it only shows
 * a toast. Otherwise it marks this device as the single one being searched, refreshes the list and
 * arms the search-failure task. It then asks for location permission and starts a background BLE
 * search only when every permission is granted.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.main

import android.view.View
import cn.zalvelio.www.ezonrunning.archmvvm.entity.DeviceStatus
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.utils.PermissionUtils
import com.zalvelio.sportwatch.ble.util.BleLog
import com.zalvelio.sportwatch.ble2.BLEManagerProxy

class DeviceStatusSearchClickListener(private val fragment: DeviceMainFragment, private val deviceStatus: DeviceStatus) : View.OnClickListener{
    override fun onClick(v: View?) {
        val instance = BLEManagerProxy.getInstance()
        val connected = instance.isConnected
        if (connected) {
            fragment.showToast(fragment.getString(R.string.has_device_connect))
        } else {
            deviceStatus.deviceEntity?.let { de ->
                val deviceName = "${de.type}_${de.uuid}"
                // The key joins type and uuid with an underscore, so type W1 with uuid 42 gives
                // W1_42. Clearing before adding keeps at most one entry, and tapping the same row
                // again skips the refresh.
                if (!fragment.searchingDeviceList.contains(deviceName)) {
                    fragment.searchingDeviceList.clear()
                    fragment.searchingDeviceList.add(deviceName)
                    fragment.notifyDataSetChanged()
                    fragment.pendingSearchUIFailTask(true)
                    BleLog.innerInfo("** kzn add(deviceName):${deviceName}")
                }
            }
            // Permission is requested even when the device entity is null, so the search can start
            // without any row being marked.
            PermissionUtils.requestLocationPermission(
                fragment,
                "我们需要获取位置权限，用于搜索附近蓝牙设备"
            ) { allGranted, grantedList, deniedList ->
                if (allGranted) {
                    BLEManagerProxy.getInstance().startBackgroundSearch()
                } else {
                    fragment.showToast("请授予所需权限后重试")
                }
            }
        }
    }
}
