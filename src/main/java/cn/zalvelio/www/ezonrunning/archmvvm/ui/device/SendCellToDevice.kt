/*
 * Sends one changed setting cell through SettingCellBleProxy together with the full list. A
 * call-reminder change also carries the current notification cell.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.device

import com.zalvelio.protocbuf.entity.Device
import com.zalvelio.sportwatch.ble2.SettingCellBleProxy

fun sendCellToDevice(activity: NewDeviceSetActivity, cell: Device.SettingCell, list: List<Device.SettingCell>) {
    val reList = mutableListOf<Device.SettingCell>()
    reList.add(cell)
    if (cell.type == Device.SettingCellType.SCT_CallReminder) {
        reList.add(activity.viewModel.findSettingCell(Device.SettingCellType.SCT_Notification))
    }
    SettingCellBleProxy.updateCell(activity, reList, list)
}
