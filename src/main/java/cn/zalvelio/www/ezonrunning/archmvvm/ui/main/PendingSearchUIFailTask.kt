/*
 * Waits 30 s when Bluetooth is on or 3 s when it is off, then clears searchingDeviceList. While
 * the fragment is still attached, it refreshes the list on the main thread and shows a
 * search-failed toast, then cancels the pending fail task.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.main

import cn.zalvelio.www.ezonrunning.app.withMainContext
import cn.zalvelio.www.ezonrunning.common.R
import com.zalvelio.sportwatch.ble2.BLEManagerProxy
import kotlinx.coroutines.delay

suspend fun DeviceMainFragment.pendingSearchUIFailTask(fromClick: Boolean) {
    if (BLEManagerProxy.getInstance().isBluetoothEnabled) {
        delay(1000 * 30L)
    } else {
        delay(1000 * 3L)
    }
    searchingDeviceList.clear()
    withMainContext {
        if (!isDetached && activity != null) {
            notifyDataSetChanged()
            showToast(getString(if (fromClick) R.string.device_yet_connect else R.string.yet_search_device))
        }
    }
    cancelPendingFailTask()
}
