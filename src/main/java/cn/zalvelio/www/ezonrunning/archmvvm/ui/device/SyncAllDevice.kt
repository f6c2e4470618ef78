/*
 * Sends each setting cell in the list to the connected watch one at a time from a coroutine,
 * making each send on the main thread with a pause between sends. Afterwards it re-enables
 * SettingCellBleProxy and hides the sync loading view.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.device

import cn.zalvelio.www.ble.device.EzonWatchUtils
import cn.zalvelio.www.ezonrunning.app.withMainContext
import com.zalvelio.protocbuf.entity.Device
import com.zalvelio.sportwatch.ble2.BLEManagerProxy
import com.zalvelio.sportwatch.ble2.SettingCellBleProxy
import kotlinx.coroutines.delay

suspend fun syncAllDeviceTask(activity: NewDeviceSetActivity, allCells: List<Device.SettingCell>) {
    val result = BLEManagerProxy.getInstance().connectedDevice
    // The pause is 600 ms by default and 1000 ms when the connected device matches either
    // EzonWatchUtils check. For example, 10 sent cells at 1000 ms take about 10 s, plus a final 2
    // s wait.
    var delayTime = 600L
    if (EzonWatchUtils.is819Result(result) || EzonWatchUtils.isEz918Result(result)) {
        delayTime = 1000L
    }
    for (settingCell in allCells) {
        // A dropped link ends the loop early, but the final wait, the enabling and the hiding
        // below still run.
        if (!BLEManagerProxy.getInstance().isConnected()) {
            break
        }
        // These setting types are skipped when syncing all cells
        if (settingCell.typeValue == 65) {
            continue
        }
        if (settingCell.typeValue == 54) {
            continue
        }
        // Type 28 is skipped only for the is819Result match.
        if (EzonWatchUtils.is819Result(result) && settingCell.typeValue == 28) {
            continue
        }
        withMainContext {
            sendCellToDevice(activity, settingCell, allCells)
        }
        delay(delayTime)
    }
    // Waits twice the per-cell pause before re-enabling the proxy.
    delay(delayTime * 2)
    SettingCellBleProxy.enabled = true
    withMainContext {
        hideSyncLoading(activity)
    }
}
