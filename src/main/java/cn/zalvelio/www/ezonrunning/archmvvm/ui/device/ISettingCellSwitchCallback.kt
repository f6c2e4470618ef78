/*
 * Callback contract that passes one Device.SettingCell to whichever implementer receives it.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.device

import com.zalvelio.protocbuf.entity.Device

interface ISettingCellSwitchCallback {
    fun onSettingCellSwitchListener(settingCell: Device.SettingCell)
}
