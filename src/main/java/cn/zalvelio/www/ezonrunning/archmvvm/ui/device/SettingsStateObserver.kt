/*
 * Rebuilds the activity's settings lists from each new settings state. It also shows the sync-all
 * button only for device types that support syncing. A null state leaves everything untouched.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.device

import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import cn.zalvelio.www.ble.device.EzonWatchUtils
import cn.zalvelio.www.database.entity.DeviceEntity
import cn.zalvelio.www.ezonrunning.archmvvm.repository.DeviceSetRepository
import cn.zalvelio.www.ezonrunning.common.R

/**
 * 列表数据
 *
 */
open class SettingsStateObserver(val activity: NewDeviceSetActivity) : Observer<DeviceSetRepository.SettingsState?> {

    override fun onChanged(result: DeviceSetRepository.SettingsState?) {
        result?.let {
            // Both lists are cleared first so that each emission replaces the old items instead of
            // appending to them. When the adapter is expanded, the extra items go after the main
            // list.
            activity.deviceViewEntityList.clear()
            activity.deviceViewEntityList.addAll(it.allList)
            activity.moreList.clear()
            activity.moreList.addAll(it.moreList)
            if (activity.deviceSetAdapter.getIsExpand()) {
                activity.deviceViewEntityList.addAll(activity.moreList)
            }

            // The device type for the sync check comes from the activity's launch intent, not from
            // the state.
            val deviceEntity = activity.intent.getParcelableExtra<Parcelable>("KEY_DEVICE_ENTITY") as DeviceEntity
            if (EzonWatchUtils.isSyncSupported(deviceEntity.type)) {
                activity.findViewById<TextView>(R.id.tvSyncAllSettings).visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.tvSyncAllSettings).setOnClickListener { activity.syncAllDevice() }
            } else {
                activity.findViewById<TextView>(R.id.tvSyncAllSettings).visibility = View.GONE
            }
        }
    }
}
