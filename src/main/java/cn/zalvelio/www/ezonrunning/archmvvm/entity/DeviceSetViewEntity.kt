/*
 * Pairs one protobuf setting cell with an optional section header, and a flag telling whether the
 * cell stays enabled.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.entity

import com.zalvelio.protocbuf.entity.Device

class DeviceSetViewEntity(
    val isSection: Boolean,
    val sectionTitle: String,
    var settingCell: Device.SettingCell,
    var isAlwaysEnable: Boolean
) {
    /**
     * The string labels sectionTitle as "section".
     */
    override fun toString(): String {
        return "DeviceSetViewEntity(isSection=$isSection, section=$sectionTitle, settingCell=$settingCell, isAlwaysEnable=$isAlwaysEnable)"
    }
}
