/*
 * Gathers one device's live state in a single mutable record: connection flag, progress, battery,
 * AGPS sync flag and capability flags. It also holds the raw protobuf setting cells and two lists
 * of view rows built from such cells. Every list defaults to its own new empty ArrayList, so
 * separate instances share no list.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.entity

import cn.zalvelio.www.database.entity.DeviceEntity
import com.zalvelio.protocbuf.entity.Device

data class DeviceStatus(
    val deviceEntity: DeviceEntity? = null,
    var isConnect: Boolean = false,
    var progress: Int = 0,
    var battery: Int = -1,
    var syncingAgps: Boolean = false,
    var setting: MutableList<Device.SettingCell> = arrayListOf(),
    //设备所有功能状态
    var setEntityList: MutableList<DeviceSetViewEntity> = arrayListOf(),
    var setEntityMoreList: MutableList<DeviceSetViewEntity> = arrayListOf(),

    //其他特殊的设备信息，包括支持什么功能
    var supportRest: Boolean = false // 是否支持静息心率测试
) {
    /**
     * Spells out every field, including all three lists, in the string form.
     */
    override fun toString(): String {
        return "DeviceStatus(deviceEntity=$deviceEntity, isConnect=$isConnect, progress=$progress, battery=$battery, syncingAgps=$syncingAgps,setting=${setting} ,setEntityList =$setEntityList" +
                ",setEntityMoreList=$setEntityMoreList,supportRest=$supportRest" +
                ")"
    }
}
