/*
 * Wraps the device-settings server calls and the watch reset request as LiveData that starts in
 * loading and is replaced once the callback answers. The settings response is flattened by
 * buildSettingsState into visible rows, collapsed rows and divider positions. Each call makes its
 * own LiveData, so observers must take the one returned by that call.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.database.entity.DeviceEntity
import cn.zalvelio.www.ezonrunning.app.launchGlobal
import cn.zalvelio.www.ezonrunning.archmvvm.entity.DeviceSetViewEntity
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.http.ResultCallback
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.file.ProtoFileCache
import com.zalvelio.protocbuf.entity.Device.DeviceUnBindResponse
import com.zalvelio.protocbuf.entity.Device.GetDeviceSettingResponse
import com.zalvelio.protocbuf.entity.Device.SettingCell
import com.zalvelio.protocbuf.entity.Device.SettingSection
import com.zalvelio.protocbuf.entity.Device.UpDeviceSettingResponse
import com.zalvelio.protocbuf.entity.Device.UpdateEzonDeviceNameResponse
import com.zalvelio.sportwatch.ble2.BluetoothLERequestProxy
import com.cyrorio.lib.base.app.LibApplication.Companion.application
import com.cyrorio.lib.base.utils.EZLog
import java.util.Collections
import java.util.Vector

class DeviceSetRepository {

  /**
   * Holds the built lists; allSettingCellList keeps every cell in section order, whatever list its
   * row went to.
   */
  class SettingsState(
    val supportReset: Boolean,
    var allList: List<DeviceSetViewEntity>,
    var moreList: List<DeviceSetViewEntity>,
    var dividerList: List<Int>,
    val allSettingCellList: List<SettingCell>
  )

  /**
   * A null response, as on a failed request, yields an empty state with reset unsupported, so
   * callers get a non-null state.
   */
  fun GetDeviceSettingResponse?.toSettingsState(): SettingsState {
    return this?.let {
      buildSettingsState(listList, it.isSupportReset)
    } ?: SettingsState(
      false,
      Collections.emptyList(), Collections.emptyList(), Vector<Int>(), emptyList()
    )
  }

  /**
   * index is the position of the last row added, counting header and cell rows in both lists
   * together, so divider values are positions in that combined order.
   */
  fun buildSettingsState(sectionList: List<SettingSection>, isSupportReset: Boolean): SettingsState {
    val allSettingCellList = mutableListOf<SettingCell>()
    val allList = mutableListOf<DeviceSetViewEntity>()
    val moreList = mutableListOf<DeviceSetViewEntity>()
    val dividerList = mutableListOf<Int>()
    var index = -1
    // Holds the index of the latest titled expandable section; while it is -1, cells stay in the
    // visible list.
    var firstCanExpandIndex = -1
    sectionList.forEachIndexed { sectionIndex, settingSection ->
      if (settingSection.canExpand && !TextUtils.isEmpty(settingSection.title)) {
        // The header row goes into allList even when earlier cells have already gone to moreList.
        allList.add(DeviceSetViewEntity(true, settingSection.title, SettingCell.getDefaultInstance(), false))
        // The divider is placed at the row just before the header; for a header at the very top
        // this is -1.
        dividerList.add(index)
        firstCanExpandIndex = sectionIndex
        index += 1
      }
      settingSection.listList.forEach { settingCell ->
        allSettingCellList.add(settingCell)
        val viewEntity = DeviceSetViewEntity(false, "", settingCell, settingCell.alwaysEnable)
        // Once an expandable header has been seen, the following cells go to the collapsed list
        if (firstCanExpandIndex != -1) moreList.add(viewEntity)
        else allList.add(viewEntity)
        index += 1
      }
      // A divider follows a section only if it is not the expandable one and at least two sections
      // come after it. With four plain sections of two cells each, dividers land at 1 and 3, and
      // none follows the third or fourth section.
      if (sectionIndex + 1 < sectionList.size - 1 && sectionIndex != firstCanExpandIndex) {
        dividerList.add(index)
      }
    }
    return SettingsState(isSupportReset, allList, moreList, dividerList, allSettingCellList)
  }

  /**
   * A nonzero code gives an error that still carries the server message and response.
   */
  fun updateDeviceName(deviceId: Long, deviceUpdatedName: String): LiveData<Resource<UpdateEzonDeviceNameResponse>> = MutableLiveData<Resource<UpdateEzonDeviceNameResponse>>().apply {
    value = Resource.loading()

    EzonHttpApi.updateDeviceName(application,
      deviceId,
      deviceUpdatedName, ResultCallback<UpdateEzonDeviceNameResponse> { code, msg, response ->
        value = if (code == 0) Resource.success(response) else Resource.error(msg, response)
      })
  }

  /**
   * The result comes from the Bluetooth callback, not the server.
   */
  fun resetDevice(): LiveData<Resource<Boolean>> = MutableLiveData<Resource<Boolean>>().apply {
    value = Resource.loading()
    BluetoothLERequestProxy.resetDevice{ status, result ->
      EZLog.d("DeviceSetRepository  resetDevice.......... status :$status , result :$result")
      // Success only when the device answers status 0 and true; else the failed message.
      value = if (status == 0 && result == true) Resource.success(true) else Resource.error(application.getString(R.string.action_fail), false)
    }
  }

  /**
   * On success the raw response is saved in the background and the state is built at once, without
   * waiting for the save.
   */
  fun deviceSettings(deviceId: Long, deviceEntity: DeviceEntity, deviceVersion: String): LiveData<Resource<SettingsState>> = MutableLiveData<Resource<SettingsState>>().apply {
    value = Resource.loading()

    EzonHttpApi.getDeviceSetting(application, deviceId, deviceVersion, ResultCallback<GetDeviceSettingResponse> { code, msg, response ->
      if (code == 0) {
        launchGlobal { ProtoFileCache.saveWithBackup(application, deviceEntity.type, deviceEntity.uuid, response) }
        value = Resource.success(response.toSettingsState())
      } else {
        // On failure the error carries an empty state rather than null.
        value = Resource.error(msg, null.toSettingsState())
      }
    })
  }

  /**
   * Unbinding only calls the server; any local device record is left unchanged here.
   */
  fun unbindDevice(deviceId: Long): LiveData<Resource<DeviceUnBindResponse>> = MutableLiveData<Resource<DeviceUnBindResponse>>().apply {
    value = Resource.loading()
    EzonHttpApi.unbindDevice(application, deviceId, ResultCallback<DeviceUnBindResponse> { code, msg, response ->
      value = if (code == 0) Resource.success(response) else Resource.error(msg, response)
    })
  }

  /**
   * Sends the cell together with its new on or off status; the returned LiveData reports only the
   * server result.
   */
  fun updateDeviceSetting(settingCell: SettingCell, deviceId: Long, status: Boolean): LiveData<Resource<UpDeviceSettingResponse>> =
    MutableLiveData<Resource<UpDeviceSettingResponse>>().apply {
      value = Resource.loading()
      EzonHttpApi.updateDeviceSetting(application, settingCell, deviceId, status, ResultCallback<UpDeviceSettingResponse> { code, msg, response ->
        value = if (code == 0) Resource.success(response) else Resource.error(msg, response)
      })
    }

  /**
   * The device and version lists go to the server as given, and the raw response is returned
   * without being built into a SettingsState.
   */
  fun queryDeviceSettings(deviceList: List<Long>, deviceVerList: List<String>): LiveData<Resource<GetDeviceSettingResponse>> = MutableLiveData<Resource<GetDeviceSettingResponse>>().apply {
    value = Resource.loading()
    EzonHttpApi.getDeviceSettingByList(application, deviceList, deviceVerList, ResultCallback<GetDeviceSettingResponse> { code, msg, response ->
      value = if (code == 0) Resource.success(response) else Resource.error(msg, response)
    })
  }
}
