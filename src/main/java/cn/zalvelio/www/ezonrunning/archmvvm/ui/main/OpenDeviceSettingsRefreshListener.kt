/*
 * Reopens device settings once the device list refresh arrives. It picks the entry matching the
 * held device on both uuid and type_id and hides the loading view. It falls back to the held
 * device when the list is null or has no match.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.main

import cn.zalvelio.www.database.entity.DeviceEntity
import cn.zalvelio.www.http.UserCacheManager

class OpenDeviceSettingsRefreshListener(private val fragment: DeviceMainFragment, private val holder: DeviceMainFragment.WatchViewHolder, private val device: DeviceEntity) : UserCacheManager.DeviceRefreshListener{

    override fun onDeviceRefresh(dataList: MutableList<DeviceEntity>?) {
        val newDeviceEntity: DeviceEntity? = dataList?.firstOrNull {
            device.uuid == it.uuid && device.type_id == it.type_id
        }
        fragment.hideLoading()
        holder.openDeviceSettings(newDeviceEntity ?: device)
    }
}
