/*
 * Backs a watch settings page: it holds the selected device, loads that device's setting list
 * through DeviceSetRepository, and publishes results through private LiveData fields that the
 * getters expose read-only. setDeviceEntity must be called first, because every request reads the
 * stored device and that call registers this object for device-list and BLE connection callbacks,
 * which onCleared removes. A changed setting goes through deviceUpsetting, then
 * updateDeviceSettings, which may first read the watch's OTA version over BLE, then
 * performDownloadDeviceSettings. Each loaded list has its cells enabled or disabled by the current
 * connection, and connection callbacks re-apply that rule.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel

import android.app.Application
import android.bluetooth.BluetoothDevice
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.zalvelio.www.ble.callback.BLEDeviceScanResult
import cn.zalvelio.www.ble.callback.WriteResultListener
import cn.zalvelio.www.ble.device.BleUtils
import cn.zalvelio.www.ble.device.EzonWatchUtils
import cn.zalvelio.www.database.DevicesChangeListener
import cn.zalvelio.www.database.entity.DeviceEntity
import cn.zalvelio.www.ezonrunning.app.withMainContext
import cn.zalvelio.www.ezonrunning.archmvvm.repository.DeviceSetRepository
import cn.zalvelio.www.ezonrunning.archmvvm.utils.asLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Status
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.http.UserCacheManager
import com.zalvelio.protocbuf.entity.Device
import com.zalvelio.sportwatch.ble2.BLEManagerProxy
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.utils.EZLog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DeviceSetViewModel(application: Application) : BaseViewModel(application), BLEManagerProxy.ConnectListener,
    DevicesChangeListener {
    /**
     * Source of every server call here; each call returns a resource stream that
     * installOnceDataSource feeds into a LiveData together with a status callback.
     */
    private var repository: DeviceSetRepository = DeviceSetRepository()
    /**
     * The device whose settings are shown; the methods that start requests do nothing while it is
     * null or its deviceId is not above zero.
     */
    private val deviceEntityLiveData = MutableLiveData<DeviceEntity>()

    /**
     * Current settings state (allList, then moreList); it is also the target LiveData for the
     * settings download, and re-assigning it to itself is used to make observers redraw without
     * new data.
     */
    private val deviceSetViewEntityListLiveData = MediatorLiveData<DeviceSetRepository.SettingsState>()
    /**
     * Flat row index of a changed cell, counting allList rows before moreList rows, or -1 when no
     * single row is meant.
     */
    private val notifyPositionLiveData = MutableLiveData<Int>()
    private val deviceNameLiveData = MutableLiveData<String>()
    private val unbindSuccessLiveData = MutableLiveData<Boolean>()
    /**
     * Written only by the settings download, which sets it to false once the status leaves
     * LOADING.
     */
    private val loadingLiveData = MediatorLiveData<Boolean>()
    /**
     * Cells to refresh together with a changed cell, as built by buildRelatedCells and posted
     * after the new list.
     */
    private val syncCellsLiveData = MediatorLiveData<List<Device.SettingCell>>()

    init {
        val mList = MutableLiveData<List<Device.SettingCell>>()

    }

    /**
     * Filled by updateAllowSetting from the loaded state's supportReset flag.
     */
    private val allowSettingLiveData = MutableLiveData<Boolean>()
    private val connectStateLiveData = MutableLiveData<Boolean>()
    /**
     * Emits the device only when a device-list refresh brings a new last_sync_time for it.
     */
    private val updatedDeviceLiveData = MutableLiveData<DeviceEntity>()
    private val boundStateLiveData = MutableLiveData<Boolean>()
    /** Set when the shown device is no longer among the user's devices: its settings page closes. */
    val finishPageLiveData = MutableLiveData<Boolean>()

    /**
     * Registers for device-list changes and BLE connection events, then publishes the connection
     * state at once rather than waiting for the first callback.
     */
    private fun registerBleListeners() {
        UserCacheManager.getInstance().addDeviceListener(true, this)
        BLEManagerProxy.getInstance().addConnectListener(this)
        refreshConnectState()
    }

    /**
     * Reads whether BLE is connected to the stored device, publishes it and returns it; with no
     * stored device the result is false.
     */
    private fun refreshConnectState(): Boolean {
        val isConnect = deviceEntityLiveData.value?.let {
            // The connection key joins type and uuid with an underscore, the same form used for
            // removeSyncedDeviceKey when unbinding.
            BLEManagerProxy.getInstance().isConnectedTo("${it.type}_${it.uuid}")
        } ?: false
        EZLog.d("4Test......onConnect    isConnect:$isConnect , deviceEntityLiveData.value  :  ${deviceEntityLiveData.value}" +
                " ,deviceSetViewEntityListLiveData.value:${deviceSetViewEntityListLiveData.value}")
        connectStateLiveData.value = isConnect
        return isConnect
    }

    /**
     * 设置值联动
     * @param cell 触发的设置项
     * @return 需要同步刷新的设置项列表
     */
    private fun buildRelatedCells(cell: Device.SettingCell): List<Device.SettingCell> {
        // 联动关系
        val syncList = mutableListOf<Device.SettingCell>()
        // The triggering cell always comes first, so the list is never empty.
        syncList.add(cell)
        // With no connected watch only the triggering cell is returned.
        val connectedDevice = BLEManagerProxy.getInstance().connectedDevice
        if (connectedDevice != null) {
            // A when runs only its first matching branch, so at most one related cell is added; a
            // cell of type SCT_Adjusting_Time adds SCT_24Hour even if its typeValue would also
            // match a later branch.
            when {
                cell.type == Device.SettingCellType.SCT_Adjusting_Time -> {
                    syncList.add(findSettingCell(Device.SettingCellType.SCT_24Hour))
                }
                cell.typeValue == 1
                        && findSettingCell(Device.SettingCellType.SCT_Notification) != null -> {
                    syncList.add(findSettingCell(Device.SettingCellType.SCT_Notification))
                }
                (cell.typeValue == 21 || cell.typeValue == 3)
                        && findSettingCell(Device.SettingCellType.SCT_SportReminder) != null -> {
                    syncList.add(findSettingCell(Device.SettingCellType.SCT_SportReminder))
                }
                connectedDevice.isE2Protocol && cell.typeValue == 9
                        && findSettingCell(Device.SettingCellType.SCT_AlarmList) != null -> {
                    syncList.add(findSettingCell(Device.SettingCellType.SCT_AlarmList))
                }
            }
        }
        return syncList
    }

    /**
     * Section rows and cells the device marks alwaysEnable keep their flag; every other cell gets
     * isAlwaysEnable equal to the connection state, so when disconnected those cells are set to
     * false. The state object is changed in place, so callers re-assign it to notify observers.
     */
    private fun applyAlwaysEnable(state: DeviceSetRepository.SettingsState, connected: Boolean) {
        state.allList.forEach {
            if (!it.isSection && !it.settingCell.alwaysEnable) {
                it.isAlwaysEnable = connected
            }
        }
        state.moreList.forEach {
            if (!it.isSection && !it.settingCell.alwaysEnable) {
                it.isAlwaysEnable = connected
            }
        }

    }

    /**
     * Downloads the settings for the stored device and the given firmware version string, then
     * publishes the list, the row to redraw and the related cells; deviceVersion is an empty
     * string when no version was read.
     */
    private fun performDownloadDeviceSettings(
            updatedSettingCell: Device.SettingCell?,
            deviceVersion: String,
            isLocSync: Boolean,
            syncCells: List<Device.SettingCell>
    ) {

        deviceEntityLiveData.value?.let { deviceEntity ->
            if ((deviceEntity.deviceId ?: 0) > 0) {
                val deviceSettings = repository.deviceSettings(deviceEntity.deviceId!!, deviceEntity, deviceVersion)
                // The status callback runs for each resource emitted: LOADING shows the progress
                // text, SUCCESS publishes, ERROR shows the message.
                installOnceDataSource(
                        deviceSetViewEntityListLiveData,
                        deviceSettings
                ) { _, resource ->
                    if (resource.status != Status.LOADING) {
                        // Cleared on SUCCESS and ERROR alike.
                        loadingLiveData.value = false
                    }
                    when (resource.status) {
                        Status.SUCCESS -> {
                            hideLoading()
                            // Connection is read again at the moment the result arrives, so a
                            // connect or disconnect during the request is reflected.
                            val isConnect = deviceEntityLiveData.value?.let {
                                BLEManagerProxy.getInstance().isConnectedTo("${deviceEntity.type}_${deviceEntity.uuid}")
                            } ?: false
                            EZLog.d("4Test..deviceSettings...isConnect:$isConnect")
                            resource.data!!.run {
                                applyAlwaysEnable(this, isConnect)
                            }
                            EZLog.d("abc 获取设备设置 详情:${resource.data!!.allSettingCellList}")
                            deviceSetViewEntityListLiveData.value = resource.data
                            // Index of the changed cell in the new list; e.g. with 10 rows in
                            // allList and the cell at moreList index 2 this gives 12, while a null
                            // or missing cell gives -1.
                            notifyPositionLiveData.value = updatedSettingCell?.let { indexOfSettingCell(it.type) } ?: -1
                            if (EzonWatchUtils.isSeriesAType(deviceEntity.type)) {
                                // For series A devices a changed cell with typeValue 42 points the
                                // redraw at the SCT_MultiTypeAutoSign row instead.
                                if (updatedSettingCell?.typeValue == 42) {
                                    val lapPosition = indexOfSettingCell(Device.SettingCellType.SCT_MultiTypeAutoSign)
                                    EZLog.d("4Test..deviceSettings...notifyPositionLiveData lapPosition:$lapPosition")
                                    notifyPositionLiveData.value = lapPosition
                                }
                            }
                            // The related cells go out 100 ms after the list has been set, so
                            // observers already hold the new list when they read them; an empty
                            // list is not posted.
                            viewModelScope.launch {
                                delay(100)
                                if (syncCells.isNotEmpty()) {
                                    syncCellsLiveData.value = syncCells
                                }
                            }
                        }
                        Status.LOADING -> {
                            showLoading(LibApplication.getString(R.string.get_device_settings))
                        }
                        Status.ERROR -> {
                            hideLoading()
                            showToast(resource.message ?: "")
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the device and registers the callbacks; it should be called before any request, since
     * those read this value.
     */
    fun setDeviceEntity(deviceEntity: DeviceEntity) {
        deviceEntityLiveData.value = deviceEntity
        registerBleListeners()
    }

    /**
     * Keeps the stored device in step with the user's device list, or closes the page when the
     * device has left the list.
     */
    override fun onDevicesChanged(deviceList: MutableList<DeviceEntity>?) {
        deviceEntityLiveData.value?.let { preDevice ->
            deviceList?.let {
                // A null or empty list changes nothing, and in particular does not close the page.
                if (deviceList.isNotEmpty()) {
                    viewModelScope.launch {
                        withMainContext {
                            val size = deviceList.size
                            for (i in 0 until size) {
                                val deviceEntity = deviceList[i]
                                if (preDevice.deviceId == deviceEntity.deviceId) {
                                    // The stored device is replaced only when its previous
                                    // last_sync_time was non-empty and differs; an empty previous
                                    // value never triggers a replacement.
                                    if (!TextUtils.isEmpty(preDevice.last_sync_time) && preDevice.last_sync_time != deviceEntity.last_sync_time) {
                                        deviceEntityLiveData.value = deviceEntity
                                        updatedDeviceLiveData.value = deviceEntity
                                    }
                                    // Stops at the first entry with the same deviceId, so a later
                                    // duplicate is ignored.
                                    break
                                }
                            }
                            // If no entry has the shown device's id, the page is told to finish.
                            if (deviceList.none { it.deviceId == preDevice.deviceId }) {
                                finishPageLiveData.value = true
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Renames the device on the server; on success it publishes the new name and asks the cache to
     * reload devices, which later reaches onDevicesChanged.
     */
    fun deviceNameUpdate(deviceName: String) {

        deviceEntityLiveData.value?.let { deviceEntity ->
            if ((deviceEntity.deviceId ?: 0) > 0) {
                // Only ids above zero are sent; a null id counts as 0 and skips the request.
                val deviceSettings = repository.updateDeviceName(deviceEntity.deviceId!!, deviceName)
                installOnceDataSource(
                        toastMutable,
                        deviceSettings
                ) { _, resource ->
                    when (resource.status) {
                        Status.SUCCESS -> {
                            hideLoading()
                            showToast(LibApplication.getString(R.string.text_updated))
                            deviceNameLiveData.value = deviceName
                            // The reload goes through the device listener registered in
                            // setDeviceEntity.
                            UserCacheManager.getInstance().refreshDevices()
                        }
                        Status.LOADING -> {
                            showLoading()
                        }
                        Status.ERROR -> {
                            hideLoading()
                            showToast(resource.message ?: "")
                        }
                    }
                }
            }
        }
    }

    /**
     * Requests a device reset; it does not depend on the stored device and only shows progress and
     * a result toast.
     */
    fun deviceReset() {
        val resetDevicesetings = repository.resetDevice()
        installOnceDataSource(
                toastMutable,
                resetDevicesetings
        ) { _, resource ->
            when (resource.status) {
                Status.SUCCESS -> {
                    hideLoading()
                    showToast(LibApplication.getString(R.string.reset_succeeded))
                }
                Status.LOADING -> {
                    showLoading()
                }
                Status.ERROR -> {
                    hideLoading()
                    showToast(resource.message ?: "")
                }
            }
        }
    }

    /**
     * With isLocSync true it downloads the settings again, reading the firmware version first when
     * possible; with false it only re-emits the current state so observers redraw.
     */
    fun updateDeviceSettings(
            cell: Device.SettingCell?,
            isLocSync: Boolean,
            syncCells: List<Device.SettingCell> = emptyList()
    ) {

        if (isLocSync) {
            EZLog.d("DeviceSetViewModel deviceSettings ......")
            // The OTA version is read only when a watch is connected and
            // EzonWatchUtils.isOtherWatchResult accepts it; otherwise the download starts at once
            // with an empty version.
            if (BLEManagerProxy.getInstance()
                            .isConnected && EzonWatchUtils.isOtherWatchResult(BLEManagerProxy.getInstance().connectedDevice)
            ) {
                EZLog.d("DeviceSetViewModel start readOTAVersion ......")
                BLEManagerProxy.getInstance().readOtaVersion(
                        BLEManagerProxy.getInstance().connectedDevice,
                        object : WriteResultListener<String> {
                            override fun onWriteResult(
                                    status: Int,
                                    result: BLEDeviceScanResult?,
                                    version: String?
                            ) {
                                EZLog.d("DeviceSetViewModel readOTAVersion ...... status :$status , ver :$version ")
                                // Runs whatever status the read reports; a null or empty version
                                // becomes an empty string.
                                performDownloadDeviceSettings(
                                        cell,
                                        if (TextUtils.isEmpty(version)) "" else version!!,
                                        isLocSync,
                                        syncCells
                                )
                            }

                        })
                // Returns here so the download starts only from the read callback, not twice.
                return
            }
            EZLog.d("DeviceSetViewModel not readOTAVersion ......")
            performDownloadDeviceSettings(cell, "", isLocSync, syncCells)
        } else {
            // Re-assigning the same state notifies observers; nothing happens when no state is
            // loaded.
            deviceSetViewEntityListLiveData.value?.let {
                deviceSetViewEntityListLiveData.value = it
            }
        }
    }

    /**
     * Unbinds the stored device on the server, then unpairs it, drops the BLE connection and its
     * synced key, and refreshes the session before reporting success.
     */
    fun deviceUnbind() {
        deviceEntityLiveData.value?.let { deviceEntity ->
            if ((deviceEntity.deviceId ?: 0) > 0) {
                // The Bluetooth device is captured before the request, and only when connected to
                // this device, so the unpair on success applies to the device connected when the
                // unbind began.
                var currentBoundDevice: BluetoothDevice? = null
                val isConnectedTo =
                        BLEManagerProxy.getInstance().isConnectedTo("${deviceEntity.type}_${deviceEntity.uuid}")
                if (isConnectedTo) {
                    val connectedDevice = BLEManagerProxy.getInstance().connectedDevice
                    if (connectedDevice != null) {
                        currentBoundDevice = connectedDevice.device
                    }
                }
                val unbindDevice = repository.unbindDevice(deviceEntity.deviceId!!)
                installOnceDataSource(toastMutable, unbindDevice) { _, resource ->
                    when (resource.status) {
                        Status.LOADING -> {
                            showLoading()
                        }
                        Status.SUCCESS -> {
                            currentBoundDevice?.let {
                                BleUtils.unpairDevice(it)
                            }
                            // Disconnects whatever watch is connected at that moment, without
                            // checking that it is this device.
                            BLEManagerProxy.getInstance().connectedDevice?.let {
                                BLEManagerProxy.getInstance().sendDisconnectRequest(it, false)
                            }
                            // Removes the stored key for this device, in the same type_uuid form
                            // as the connection check.
                            BLEManagerProxy.getInstance().removeSyncedDeviceKey("${deviceEntity.type}_${deviceEntity.uuid}")
                            // The listener is set before refreshSession so the refresh's result
                            // reaches it; loading is hidden whether or not the refresh succeeds,
                            // but success is reported only for true.
                            UserCacheManager.getInstance().setBindListener(object : UserCacheManager.BindListener {
                                override fun onBindDone(success: Boolean) {
                                    hideLoading()
                                    if (success) {
                                        unbindSuccessLiveData.value = true
                                        BLEManagerProxy.getInstance().startBackgroundSearch()
                                    }
                                }
                            })

                            UserCacheManager.getInstance().refreshSession(false)
                        }
                        Status.ERROR -> {
                            hideLoading()
                            showToast(resource.message ?: "")
                        }
                    }
                }
            }
        }

    }

    /**
     * Sends one changed setting to the server; on success it reloads the settings together with
     * the cells tied to it and posts true on the home settings event channel.
     */
    fun deviceUpsetting(settingCell: Device.SettingCell, isLocSync: Boolean) {

        deviceEntityLiveData.value?.let { deviceEntity ->
            if ((deviceEntity.deviceId ?: 0) > 0) {
                val updateDeviceSetting =
                        repository.updateDeviceSetting(settingCell, deviceEntity.deviceId!!, isLocSync)
                installOnceDataSource(
                        toastMutable,
                        updateDeviceSetting
                ) { _, resource ->
                    when (resource.status) {
                        Status.SUCCESS -> {
                            hideLoading()
                            showToast(LibApplication.getString(R.string.text_updated))
                            // Built from the list held before the reload, since findSettingCell
                            // reads the current state.
                            var syncList = buildRelatedCells(settingCell)
                            updateDeviceSettings(settingCell, true, syncList)
                            LiveDataEventBus.instance.getTypedChannel(
                                    "RefreshHomeDeviceSettingEventChannel",
                                    Boolean::class.java
                            ).postValue(true)
                        }
                        Status.LOADING -> {
                            showLoading()
                        }
                        Status.ERROR -> {
                            hideLoading()
                            // Re-assigning the unchanged state makes observers redraw, putting the
                            // control back to the value the server still holds.
                            deviceSetViewEntityListLiveData.value = deviceSetViewEntityListLiveData.value
                            showToast(resource.message ?: "")
                        }
                    }
                }
            }
        }
    }

    /**
     * Publishes whether the connected watch's uUid equals the stored device's uuid; false with no
     * stored device or no connection.
     */
    fun refreshBoundState() {
        var boundState = false
        if (deviceEntityLiveData.value != null) {
            val connectedDevice = BLEManagerProxy.getInstance().connectedDevice
            if (connectedDevice != null) {
                boundState = deviceEntityLiveData.value?.uuid == connectedDevice.uUid
            }
        }
        boundStateLiveData.value = boundState
    }

    fun getConnectStateLiveData(): LiveData<Boolean> {
        return connectStateLiveData.asLiveData()
    }

    fun getCurrentDevice(): DeviceEntity? {
        return deviceEntityLiveData.value
    }

    fun getDeviceEntityLiveData(): LiveData<DeviceEntity> {
        return deviceEntityLiveData.asLiveData()
    }

    /**
     * Prefers the name from the user cache and falls back to the alias for the device type; an
     * empty string when no device is stored.
     */
    fun getDeviceName(): String {
        return deviceEntityLiveData.value?.let {
            // Expects a non-null deviceId, since it is dereferenced with !!.
            val deviceRemote = UserCacheManager.getInstance().getDeviceInfo(it.deviceId!!)
            if (deviceRemote != null && !TextUtils.isEmpty(deviceRemote.name)) {
                deviceRemote.name
            } else {
                EzonWatchUtils.getDbDeviceAlias(it.type)
            }
        } ?: ""
    }

    fun getDeviceSetLiveData(): LiveData<DeviceSetRepository.SettingsState> {
        return deviceSetViewEntityListLiveData.asLiveData()
    }

    fun getUnbindSuccessLiveData(): LiveData<Boolean> {
        return unbindSuccessLiveData.asLiveData()
    }

    fun getDeviceNameLiveData(): LiveData<String> {
        return deviceNameLiveData.asLiveData()
    }

    /**
     * The state and device arguments are not read; the connection is re-derived for the stored
     * device and the enable flags are re-applied to the held list.
     */
    override fun onConnect(state: Int, device: BLEDeviceScanResult?) {
        val isConnect = refreshConnectState()
        deviceSetViewEntityListLiveData.value?.let {
            applyAlwaysEnable(it, isConnect)
            deviceSetViewEntityListLiveData.value = it
            // -1 marks that no single row changed.
            notifyPositionLiveData.value = -1
        }
    }

    fun getNotifyPositionLiveData(): LiveData<Int> {
        return notifyPositionLiveData.asLiveData()
    }

    fun getUpdatedDeviceLiveData(): LiveData<DeviceEntity> {
        return updatedDeviceLiveData.asLiveData()
    }

    fun getBoundStateLiveData(): LiveData<Boolean> {
        return boundStateLiveData.asLiveData()
    }

    fun getLoadingLiveData(): LiveData<Boolean> {
        return loadingLiveData.asLiveData()
    }

    fun getAllowSettingLiveData(): LiveData<Boolean> {
        return allowSettingLiveData.asLiveData()
    }

    /**
     * Removes the two listeners added in registerBleListeners.
     */
    override fun onCleared() {
        EZLog.d("4Test....DeviceSetViewModel onCleared")
        UserCacheManager.getInstance().removeDeviceListener(this)
        BLEManagerProxy.getInstance().removeConnectListener(this)
    }

    fun getSyncCellsLiveData(): LiveData<List<Device.SettingCell>> {
        return syncCellsLiveData.asLiveData()
    }

    /**
     * Searches allList, then moreList, and returns the last match, so a moreList cell wins over an
     * allList cell of the same type; with no match, or no state loaded, it returns
     * Device.SettingCell.getDefaultInstance() rather than null.
     */
    fun findSettingCell(type: Device.SettingCellType): Device.SettingCell {
        var cell: Device.SettingCell = Device.SettingCell.getDefaultInstance()
        deviceSetViewEntityListLiveData.value?.run {
            allList.run {
                for (settingCellItem in this) {
                    settingCellItem.settingCell.also {
                        if (it.type == type) {
                            // No break, so later matches overwrite earlier ones.
                            cell = it
                        }
                    }
                }
            }
            moreList.run {
                for (settingCellItem in this) {
                    settingCellItem.settingCell.also {
                        if (it.type == type) {
                            cell = it
                        }
                    }
                }
            }
        }
        return cell
    }

    /**
     * Returns the flat row index of the last non-section row with the given type, or -1 when none
     * matches or no state is loaded.
     */
    fun indexOfSettingCell(updatedSettingCellType: Device.SettingCellType): Int {
        var index = -1
        deviceSetViewEntityListLiveData.value?.run {
            allList.run {
                for (settingCellItemPosition in this.indices) {
                    this[settingCellItemPosition].also {
                        if (!it.isSection && it.settingCell.type == updatedSettingCellType) {
                            index = settingCellItemPosition
                        }
                    }
                }
            }
            moreList.run {
                for (settingCellItemPosition in this.indices) {
                    this[settingCellItemPosition].also {
                        if (!it.isSection && it.settingCell.type == updatedSettingCellType) {
                            // moreList rows are offset by allList.size, matching the flat order
                            // used by notifyPositionLiveData.
                            index = allList.size + settingCellItemPosition
                        }
                    }
                }
            }
        }
        return index
    }

    /**
     * Re-assigning the same device notifies its observers again.
     */
    fun refreshDeviceEntity() {
        deviceEntityLiveData.value = deviceEntityLiveData.value
    }

    fun updateAllowSetting() {
        // False until a settings state has been loaded.
        allowSettingLiveData.value = deviceSetViewEntityListLiveData.value?.supportReset ?: false
    }

}
