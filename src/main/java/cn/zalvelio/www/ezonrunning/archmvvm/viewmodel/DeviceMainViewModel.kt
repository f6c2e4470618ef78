/*
 * Keeps one DeviceStatus per bound device and publishes that list, with each device's settings, to
 * the UI through LiveData. A device-list change from UserCacheManager or a refresh event on the
 * event bus rebuilds or reuses deviceStatusList and calls performRefreshDeviceSettings. That
 * method starts a cached-file load and a server query at the same time, and a server success
 * cancels the cache job and overwrites its result. A single setting change goes to the server
 * first, is then patched into the matching status in place, and is written to the watch over BLE,
 * after which the settings are downloaded again from the connected watch. The same mutable
 * deviceStatusList is posted by reference on every update, and the registrations made in init are
 * undone in onCleared.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel

import cn.zalvelio.www.ezonrunning.archmvvm.utils.setupDataSource
import android.app.Application
import android.bluetooth.BluetoothDevice
import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope

import cn.zalvelio.www.ble.device.BleUtils
import cn.zalvelio.www.ble.device.EzonWatchUtils
import cn.zalvelio.www.database.DevicesChangeListener
import cn.zalvelio.www.database.entity.DeviceEntity
import cn.zalvelio.www.ezonrunning.archmvvm.entity.DeviceStatus
import cn.zalvelio.www.ezonrunning.archmvvm.repository.DeviceSetRepository
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Status
import cn.zalvelio.www.ezonrunning.archmvvm.utils.asLiveData
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.http.UserCacheManager
import cn.zalvelio.www.http.file.ProtoFileCache

import com.zalvelio.protocbuf.entity.Device
import com.zalvelio.protocbuf.entity.Goods
import com.zalvelio.sportwatch.ble2.BLEManagerProxy
import com.zalvelio.sportwatch.ble2.SettingCellBleProxy
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.utils.EZLog

import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class DeviceMainViewModel(application: Application) : BaseViewModel(application), DevicesChangeListener {

    private val repository = DeviceSetRepository()
    /**
     * Set true when a server query starts and false when it succeeds. The cache job applies cached
     * settings only while this is still true, so a cache read that finishes late does not
     * overwrite fresher server data.
     */
    private var isRefreshing = false
    /**
     * Blocks downloadSingleConnectDeviceSettings from starting a second non-forced watch read
     * while one is pending. Any result other than LOADING clears it, including an error.
     */
    private var isDownloadingSettings = false

    private val recommendGoodsList = mutableListOf<Goods.SimpleSpuInfo>()
    private val recommendGoodsLiveData = MediatorLiveData<List<Goods.SimpleSpuInfo>?>()

    // LiveData for device statuses
    private val deviceStatusList = mutableListOf<DeviceStatus>()
    /**
     * Every post sends the same deviceStatusList instance, so observers see changes made in place.
     * It is also the mediator that settings sources are attached to.
     */
    private val deviceStatusLiveData = MediatorLiveData<List<DeviceStatus>>()
    /**
     * Carries a single DeviceStatus after a setting update. On success it holds the patched
     * status; on error it reposts the unchanged status so the UI can show the old value again.
     */
    private val deviceStatusUpdateLiveData = MediatorLiveData<DeviceStatus>()

    /**
     * Keyed by device name, it holds the last settings state downloaded from the watch. A present
     * key makes later non-forced downloads for that name return early, until
     * removeSettingsDownload clears it.
     */
    private var settingsDownloadMap: MutableMap<String, DeviceSetRepository.SettingsState> = LinkedHashMap()


    /**
     * The event's Boolean value is ignored; the observer rebuilds the id and version lists from
     * the current statuses. An empty or null version becomes "", so the two lists keep the same
     * length and index pairing. Every status needs a non-null deviceEntity here.
     */
    private val refreshObserver = Observer<Boolean> {
        // 刷新全部设备配置
        val deviceIds = deviceStatusList.map { it.deviceEntity!!.deviceId }
        val deviceVers = mutableListOf<String>()
        deviceStatusList.forEach {
            val ver = if (!TextUtils.isEmpty(it.deviceEntity!!.ver)) it.deviceEntity!!.ver else ""
            if (ver != null) deviceVers.add(ver)
        }
        performRefreshDeviceSettings(deviceIds, deviceVers)
    }

    init {
        // observeForever is not tied to a lifecycle, so onCleared must remove this same observer
        // instance.
        LiveDataEventBus.instance.getTypedChannel("RefreshHomeDeviceSettingEventChannel", Boolean::class.java).observeForever(refreshObserver)
        UserCacheManager.getInstance().addDeviceListener(true, this)
    }

    // Device Refresh Logic
    private fun performRefreshDeviceSettings(deviceIds: List<Long>, deviceVers: List<String>) {
        // Drops ids ≤ 0 together with their versions. For example, ids [0, 12, 15] with versions
        // ["", "1.2", ""] request [12, 15] with ["1.2", ""]. deviceVers must be at least as long
        // as deviceIds.
        val deviceIdList = mutableListOf<Long>()
        val requestVerList = mutableListOf<String>()
        for ((index, id) in deviceIds.withIndex()) {
            if (id > 0) {
                deviceIdList.add(id)
                requestVerList.add(deviceVers[index])
            }
        }
        // With no server-side ids there is nothing to query, and the list is not posted.
        if (deviceIdList.isEmpty()) return

        isRefreshing = true
        var cacheLoadJob = viewModelScope.launch {
            // The file name joins all ids, including the dropped ones, so [0, 12, 15] gives
            // "0_12_15". cacheSettingResponse builds the same key, so this reads what an earlier
            // success wrote for the same device set.
            val fileName = deviceIds.joinToString("_")
            val settingCache = ProtoFileCache.loadDeviceSettings(getApplication<Application>(), fileName)
            if (settingCache != null) {
                // cancel() from the success branch may arrive after the file read has returned.
                // Checking both the flag and isActive keeps stale cached settings from replacing
                // server settings.
                if (isRefreshing && isActive) {
                    saveSettingsToDeviceList(settingCache)
                }
            } else {
                // With no cache, the bare list is posted so the devices appear before their
                // settings arrive.
                deviceStatusLiveData.postValue(deviceStatusList)
            }
        }

        EZLog.d("DeviceMainViewModel ........  getDeviceSettingsBatch requestDeviceIds :$deviceIdList")
        val settingSource = repository.queryDeviceSettings(deviceIdList, requestVerList)
        // LOADING is not handled here. An ERROR only shows the message and leaves isRefreshing
        // true, so a later cache result can still be applied.
        deviceStatusLiveData.setupDataSource(settingSource) { _, res ->
            // status: -1 error, 0 success, 1 loading
            when (res.status) {
                Status.ERROR -> showToast(res.message ?: "")
                Status.SUCCESS -> {
                    cacheLoadJob.cancel()
                    isRefreshing = false
                    saveSettingsToDeviceList(res.data)
                    cacheSettingResponse(deviceIds, res.data)
                }
            }
        }
    }

    /**
     * For each status, takes the first server entry with the same deviceId and flattens its
     * sections into one cell list. Statuses with no matching entry keep their old values. The list
     * is posted even when data is null.
     */
    private fun saveSettingsToDeviceList(data: Device.GetDeviceSettingResponse?) {
        data?.let {
            EZLog.d("DeviceMainViewModel ........  getDeviceSettingsBatch saveSettingsToDeviceList  size:${it.deviceSettingListList.size}")
            for (status in deviceStatusList) {
                val matchingSettings = it.deviceSettingListList.firstOrNull {setting ->
                    status.deviceEntity!!.deviceId == setting.deviceId
                }
                matchingSettings?.let { setting ->
                    val settingCellList = mutableListOf<Device.SettingCell>()
                    setting.listList.forEach { settingSection ->
                        settingCellList.addAll(settingSection.listList)
                    }
                    status.setting = settingCellList
                    // toSettingsState is an extension declared inside DeviceSetRepository, so the
                    // repository must be in scope as the dispatch receiver. It splits the cells
                    // into allList and moreList.
                    val entity = with(repository) { setting.toSettingsState() }
                    EZLog.d("DeviceMainViewModel ........  saveSettingsToDeviceList  settingsEntity.allList:${entity.allList} , settingsEntity.moreList :${entity.moreList}")
                    status.setEntityList.clear()
                    status.setEntityList.addAll(entity.allList)
                    status.setEntityMoreList.clear()
                    status.setEntityMoreList.addAll(entity.moreList)
                    status.supportRest = setting.isSupportReset
                }
            }
        }
        deviceStatusLiveData.postValue(deviceStatusList)
    }

    private fun cacheSettingResponse(deviceIds: List<Long>, data: Device.GetDeviceSettingResponse?) {
        data?.let {
            // The write runs in viewModelScope, so clearing the view model can cancel it. Null
            // data writes nothing, which keeps the last good cache file.
            viewModelScope.launch {
                val fileName = deviceIds.joinToString("_")
                ProtoFileCache.saveDeviceSettings(getApplication<Application>(), fileName, it)
            }
        }
    }


    // Device Change Listener
    override fun onDevicesChanged(deviceList: MutableList<DeviceEntity>) {
        // Receives the full current device list. An empty list clears the statuses and posts the
        // empty list without a query.
        EZLog.d("DeviceMainViewModel  ........ onDevices   deviceList :$deviceList")
        val deviceIds = deviceList.map { d -> d.deviceId }
        val verIds = mutableListOf<String>()
        for (deviceEntity in deviceList) {
            // An empty or null version becomes "", keeping verIds aligned with deviceIds for
            // performRefreshDeviceSettings.
            val ver = if (!TextUtils.isEmpty(deviceEntity.ver)) deviceEntity.ver ?: continue else ""
            verIds.add(ver)
        }
        if (deviceIds.isEmpty()) {
            deviceStatusList.clear()
            deviceStatusLiveData.postValue(deviceStatusList)
            return
        }
        // A rebuild happens only when the counts differ, when either side holds an unsaved id 0,
        // or when a current id is missing from the new list. For example, current [12, 15] with
        // new [15, 12] gives no refresh, while new [12, 18] refreshes because 15 is missing.
        val shouldRefresh = deviceIds.size != deviceStatusList.size ||
                deviceIds.contains(0L) ||
                deviceStatusList.any { it.deviceEntity?.deviceId == 0L } ||
                deviceStatusList.any {
                    val listDeviceId = it.deviceEntity!!.deviceId
                    val isContains = deviceIds.contains(listDeviceId) || listDeviceId == 0L
                    !isContains
                }
        if (!shouldRefresh) return

        // Rebuilding creates fresh DeviceStatus objects, so any settings held on the old ones are
        // dropped until the refresh fills them again.
        deviceStatusList.clear()
        for (deviceEntity in deviceList) {
            deviceStatusList.add(DeviceStatus(deviceEntity))
        }
        performRefreshDeviceSettings(deviceIds, verIds)
    }


    fun removeSettingsDownload(deviceEntity: DeviceEntity?) {
        deviceEntity?.let {
            // A non-null entity must have a non-null name. Removing the key lets the next
            // non-forced download for that name run.
            settingsDownloadMap.remove(it.name!!)
        }
    }

    // Device Operations
    fun deviceNameUpdate(deviceEntity: DeviceEntity, deviceName: String) {
        // Only devices with a server id (> 0) can be renamed. LOADING shows the loading indicator,
        // and both ERROR and SUCCESS hide it.
        if (deviceEntity.deviceId > 0) {
            val nameSource = repository.updateDeviceName(deviceEntity.deviceId, deviceName)
            toastMutable.setupDataSource(nameSource) { _, res ->
                when (res.status) {
                    Status.ERROR -> {
                        hideLoading()
                        showToast(res.message ?: "")
                    }
                    Status.LOADING -> {
                        showLoading()
                    }
                    Status.SUCCESS -> {
                        hideLoading()
                        showToast(LibApplication.getResString(R.string.text_updated))
                        // Success asks UserCacheManager to reload the devices so the new name is
                        // picked up.
                        UserCacheManager.getInstance().refreshDevices()
                    }
                }
            }
        }
    }

    fun deviceReset() {
        // resetDevice takes no device argument. Results follow the same loading and toast pattern
        // as the rename.
        val resetSource = repository.resetDevice()
        toastMutable.setupDataSource(resetSource){ _, res ->
            when (res.status) {
                Status.ERROR -> {
                    hideLoading()
                    showToast(res.message ?: "")
                }
                Status.LOADING -> {
                    showLoading()
                }
                Status.SUCCESS -> {
                    hideLoading()
                    showToast(LibApplication.getResString(R.string.reset_succeeded))
                }
            }
        }
    }

    fun deviceUnbind(deviceEntity: DeviceEntity?) {
        if (deviceEntity != null && deviceEntity.deviceId > 0) {
            var device: BluetoothDevice? = null
            // The connection key is "type_uuid", so type 3 with uuid "AB" gives "3_AB". The
            // BluetoothDevice is taken before the request so it is still available for unpairing
            // after success.
            if(BLEManagerProxy.getInstance().isConnectedTo("${deviceEntity.type}_${deviceEntity.uuid}")) {
                device = BLEManagerProxy.getInstance().connectedDevice?.device
            }
            val unbindSource = repository.unbindDevice(deviceEntity.deviceId)
            toastMutable.setupDataSource(unbindSource) { _, res ->
                when (res.status) {
                    Status.ERROR -> {
                        hideLoading()
                        showToast(res.message ?: "")
                    }
                    Status.LOADING -> {
                        showLoading()
                    }
                    Status.SUCCESS -> {
                        // On success the phone unpairs the captured device, disconnects whatever
                        // device is currently connected, and removes the synced key for this
                        // device.
                        device?.let { BleUtils.unpairDevice(it) }
                        val connectedDevice = BLEManagerProxy.getInstance().connectedDevice
                        if (connectedDevice != null) {
                            BLEManagerProxy.getInstance().sendDisconnectRequest(connectedDevice, false)
                        }
                        BLEManagerProxy.getInstance().removeSyncedDeviceKey("${deviceEntity.type}_${deviceEntity.uuid}")
                        // The bind listener is set before refreshSession so the callback is in
                        // place when the session refresh reports. The loading indicator is hidden
                        // only inside that callback.
                        UserCacheManager.getInstance().setBindListener(object : UserCacheManager.BindListener {
                            override fun onBindDone(bindSuccess: Boolean) {
                                hideLoading()
                                if (bindSuccess) {
                                    showToast(LibApplication.getResString(R.string.delete_suc))
                                    // Background search restarts only when the bind step reports
                                    // success.
                                    BLEManagerProxy.getInstance().startBackgroundSearch()
                                }
                            }
                        })
                        UserCacheManager.getInstance().refreshSession(false)
                    }
                }
            }
        }
    }

    /**
     * Sends the cell to the server for this device. On success, the cell of the same type is
     * replaced at the same index, and entity wrappers with the same typeValue are repointed to it.
     * If no cell of that type exists, nothing is replaced or posted, but the cell is still sent to
     * the watch.
     */
    fun deviceUpsetting(settingCell: Device.SettingCell, entity: DeviceEntity) {
        EZLog.d("dbg settingCell:$settingCell")
        val settingSource = repository.updateDeviceSetting(settingCell, entity.deviceId, true)
        deviceStatusUpdateLiveData.setupDataSource(settingSource) { _, res ->
            when (res.status) {
                Status.ERROR -> {
                    EZLog.d("dbg settingCell fail")
                    // A status with a null entity counts as id 0 when matching.
                    deviceStatusList.find { (it.deviceEntity?.deviceId ?: 0L) == entity.deviceId }?.let {
                        deviceStatusUpdateLiveData.postValue(it)
                    }
                    showToast(res.message ?: "")
                }
                Status.SUCCESS -> {
                    EZLog.d("dbg settingCell success")
                    val find = deviceStatusList.find { (it.deviceEntity?.deviceId ?: 0L) == entity.deviceId }
                    find?.let { deviceStatus ->
                        val oldSettingCell = deviceStatus.setting.indexOfFirst { it.type == settingCell.type }
                        if (oldSettingCell != -1) {
                            deviceStatus.setting.removeAt(oldSettingCell)
                            deviceStatus.setting.add(oldSettingCell, settingCell)

                            val setEntityListCount = deviceStatus.setEntityList.filter { it.settingCell.typeValue == settingCell.typeValue }
                            setEntityListCount.forEach { it.settingCell = settingCell }

                            val setEntityMoreListCount = deviceStatus.setEntityMoreList.filter { it.settingCell.typeValue == settingCell.typeValue }
                            setEntityMoreListCount.forEach { it.settingCell = settingCell }

                            deviceStatusUpdateLiveData.postValue(deviceStatus)
                        }
                        val settingCellList = mutableListOf(settingCell)
                        // A call-reminder change also sends the current notification cell to the
                        // watch along with it.
                        if (settingCell.type == Device.SettingCellType.SCT_CallReminder) {
                            val notificationSetting = deviceStatus.setting.find { it.type == Device.SettingCellType.SCT_Notification }
                            notificationSetting?.let { notificationSettingCell ->
                                settingCellList.add(notificationSettingCell)
                            }
                        }
                        // A forced download skips both the in-progress flag and the
                        // settingsDownloadMap check, so the watch is re-read after every
                        // successful update.
                        downloadSingleConnectDeviceSettings(entity, true)
                        SettingCellBleProxy.updateCell(getApplication<Application>(), settingCellList, deviceStatus.setting)
                    }
                }
            }
        }
    }

    /**
     * Runs only while BLE is connected and EzonWatchUtils.isOtherWatchResult accepts the connected
     * device. It reads the watch's OTA version, then asks the repository for settings matching
     * that version.
     */
    fun downloadSingleConnectDeviceSettings(deviceEntity: DeviceEntity, isForceDownload: Boolean = false) {
        EZLog.d("DeviceMainViewModel downloadSingleConnectDeviceSettings ready readOTAVersion ......")
        val bleManagerProxy = BLEManagerProxy.getInstance()
        val isConnected = bleManagerProxy.isConnected && EzonWatchUtils.isOtherWatchResult(bleManagerProxy.connectedDevice)
        if (isConnected) {
            val deviceName = deviceEntity.name
            // This reads as isForceDownload || (!isDownloadingSettings && name not in map), so a
            // forced call always proceeds.
            if (isForceDownload || !isDownloadingSettings && !settingsDownloadMap.containsKey(deviceName)) {
                isDownloadingSettings = true
                EZLog.d("DeviceMainViewModel downloadSingleConnectDeviceSettings start readOTAVersion ......")
                BLEManagerProxy.getInstance().readOtaVersion(BLEManagerProxy.getInstance().connectedDevice) { status, _, ver ->
                    EZLog.d("DeviceMainViewModel  downloadSingleConnectDeviceSettings done readOTAVersion ...... status :$status , ver :$ver ")
                    val deviceId = deviceEntity.deviceId
                    val settingSource = repository.deviceSettings(deviceId, deviceEntity, ver)
                    deviceStatusLiveData.setupDataSource(settingSource){_, res ->
                        // any status except loading (1)
                        if (res.status != Status.LOADING) {
                            isDownloadingSettings = false
                            res.data?.let { data ->
                                settingsDownloadMap[deviceEntity.name!!] = data

                                // The downloaded allSettingCellList, allList and moreList replace
                                // the matching status's fields. The list is posted whether or not
                                // data arrived.
                                val find = deviceStatusList.find { deviceEntity.deviceId == it.deviceEntity!!.deviceId }
                                find?.let { deviceStatus ->
                                    deviceStatus.setting.clear()
                                    deviceStatus.setting.addAll(data.allSettingCellList)
                                    // update entity list
                                    EZLog.d("DeviceMainViewModel ........  saveSettingsToDeviceList  settingsEntity.allList:${data.allList} , settingsEntity.moreList :${data.moreList}")
                                    deviceStatus.setEntityList.clear()
                                    deviceStatus.setEntityList.addAll(data.allList)
                                    deviceStatus.setEntityMoreList.clear()
                                    deviceStatus.setEntityMoreList.addAll(data.moreList)
                                }
                            }
                            deviceStatusLiveData.postValue(deviceStatusList)
                        }
                    }
                }
            } else {
                EZLog.d("DeviceMainViewModel downloadSingleConnectDeviceSettings ready readOTAVersion ...... isDownloadSettings = $isDownloadingSettings  , settingsDownloadMap.containsKey(deviceEntity.name):${settingsDownloadMap.containsKey(deviceEntity.name)} return")
            }
        }
    }

    /**
     * Both getters expose read-only views, so only this view model posts values.
     */
    fun getDeviceStatusListLiveData(): LiveData<List<DeviceStatus>> = deviceStatusLiveData.asLiveData()

    fun getDeviceStatusUpdateLiveData(): LiveData<DeviceStatus> = deviceStatusUpdateLiveData.asLiveData()

    private inner class DeviceUpsettingCallback(private val deviceId: Long, private val settingCell: Device.SettingCell) : (MediatorLiveData<DeviceStatus>, Resource<Device.UpDeviceSettingResponse>) -> Unit {
        override fun invoke(location: MediatorLiveData<DeviceStatus>, res: Resource<Device.UpDeviceSettingResponse>) {
            when (res.status) {
                Status.ERROR -> {
                    deviceStatusList.find { (it.deviceEntity?.deviceId ?: 0L) == deviceId }?.let {
                        deviceStatusUpdateLiveData.postValue(it)
                    }
                    showToast(res.message ?: "")
                }
                Status.SUCCESS -> {
                    val find = deviceStatusList.find { (it.deviceEntity?.deviceId ?: 0L) == deviceId }
                    find?.let { deviceStatus ->
                        val oldSettingCell = deviceStatus.setting.indexOfFirst { it.type == settingCell.type }
                        if (oldSettingCell != -1) {
                            deviceStatus.setting.removeAt(oldSettingCell)
                            deviceStatus.setting.add(oldSettingCell, settingCell)

                            val setEntityListCount = deviceStatus.setEntityList.filter { it.settingCell.typeValue == settingCell.typeValue }
                            setEntityListCount.forEach { it.settingCell = settingCell }

                            val setEntityMoreListCount = deviceStatus.setEntityMoreList.filter { it.settingCell.typeValue == settingCell.typeValue }
                            setEntityMoreListCount.forEach { it.settingCell = settingCell }

                            deviceStatusUpdateLiveData.postValue(deviceStatus)
                        }
                        val settingCellList = mutableListOf(settingCell)
                        if (settingCell.type == Device.SettingCellType.SCT_CallReminder) {
                            val notificationSetting = deviceStatus.setting.find { it.type == Device.SettingCellType.SCT_Notification }
                            notificationSetting?.let { notificationSettingCell ->
                                settingCellList.add(notificationSettingCell)
                            }
                        }
                        SettingCellBleProxy.updateCell(getApplication<Application>(), settingCellList, deviceStatus.setting)
                    }
                }
            }
        }
    }

    private inner class RecommendGoodsCallback : (MediatorLiveData<List<Goods.SimpleSpuInfo>?>, Resource<Goods.GetMallRecommendGoodsListResponse>) -> Unit {
        override fun invoke(location: MediatorLiveData<List<Goods.SimpleSpuInfo>?>, res: Resource<Goods.GetMallRecommendGoodsListResponse>) {
            when (res.status) {
                Status.ERROR -> {
                    hideRefreshLoading()
                    recommendGoodsLiveData.postValue(null)
                }
                Status.LOADING -> {
                    showRefreshLoading()
                }
                Status.SUCCESS -> {
                    hideRefreshLoading()
                    recommendGoodsList.clear()
                    res.data?.let { data ->
                        recommendGoodsList.addAll(data.listList)
                    }
                    recommendGoodsLiveData.postValue(recommendGoodsList)
                }
            }
        }
    }

    /**
     * Removes the same observer instance and listener that init registered. Without this, the
     * event bus and UserCacheManager would keep calling into a cleared view model.
     */
    override fun onCleared() {
        LiveDataEventBus.instance.getTypedChannel("RefreshHomeDeviceSettingEventChannel", Boolean::class.java).removeObserver(refreshObserver)
        UserCacheManager.getInstance().removeDeviceListener(this)
        super.onCleared()
    }

}
