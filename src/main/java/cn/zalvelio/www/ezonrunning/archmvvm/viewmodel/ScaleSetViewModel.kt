/*
 * View model for a scale's settings screen. It keeps the selected `DeviceEntity`, runs repository
 * calls for body-fat upload, reset, unbind, latest weight, user info, target weight and device
 * name, and posts each outcome into `LiveData` fields that the getters expose. Every call goes
 * through `installOnceDataSource`, where LOADING shows the loading state and SUCCESS or ERROR
 * hides it, shows a toast and posts data. `setCurrentDevice` has to run before the device
 * operations, which do nothing or report "not connected" while no device is set.
 * `unregisterListeners` subscribes this object to `DevicesManager` device updates, and `onCleared`
 * removes it.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel

import android.app.Application
import android.bluetooth.BluetoothDevice

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.MediatorLiveData

import cn.zalvelio.www.ble.device.BleUtils
import cn.zalvelio.www.database.DevicesChangeListener
import cn.zalvelio.www.database.DevicesManager
import cn.zalvelio.www.database.dao.DBDaoFactory
import cn.zalvelio.www.database.entity.DeviceEntity
import cn.zalvelio.www.database.entity.WeightEntity
import cn.zalvelio.www.ezonrunning.archmvvm.repository.DeviceRepository
import cn.zalvelio.www.ezonrunning.archmvvm.repository.DeviceSetRepository
import cn.zalvelio.www.ezonrunning.archmvvm.utils.asLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Status
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.http.UserCacheManager

import com.zalvelio.protocbuf.entity.User
import com.zalvelio.sportwatch.ble2.BLEManagerProxy
import com.cyrorio.lib.base.app.LibApplication

// Resource status codes: -1 error, 0 success, 1 loading
class ScaleSetViewModel(application: Application) : BaseViewModel(application), DevicesChangeListener {

    private var repository: DeviceRepository = DeviceRepository()

    /**
     * The selected scale. It is read by the connection, unbind, rename and device-change code, and
     * it is written only through `setCurrentDevice`.
     */
    private val currentDevice = MutableLiveData<DeviceEntity?>()
    private val boundState = MediatorLiveData<Boolean>()

    private val connectedState = MutableLiveData<Boolean?>()
    /**
     * Only `updateSyncState` reads this, and it reads only the `supportReset` flag.
     */
    private val deviceSetResult = MediatorLiveData<DeviceSetRepository.SettingsState>()
    private val syncState = MutableLiveData<Boolean?>()
    private val unbindState = MutableLiveData<Boolean?>()

    private val weightData = MutableLiveData<WeightEntity?>()
    /**
     * Holds the last user profile fetched by `requestUserInfo`. It is also the owner passed to
     * `installOnceDataSource` for both user-info calls, and `updateWeight` builds its request from
     * this value.
     */
    private val userInfo = MediatorLiveData<User.GetUserInfoResponse>()
    private val deviceData = MutableLiveData<DeviceEntity?>()
    private val messageData = MutableLiveData<String?>()


    /**
     * Receives a value only after the repository accepts a new target, so observers never see a
     * rejected target.
     */
    private val targetWeight = MutableLiveData<Float>()

    fun syncDevice(entity: DeviceEntity) {
        // On SUCCESS the response body is not used. The weight shown is re-read from the local
        // weight DAO, so the UI shows whatever row that DAO returns as latest.
        val obtain = repository.uploadBodyFatData(entity)
        installOnceDataSource(
            toastMutable,
            obtain
        ) { _, t ->
            when (t.status) {
                Status.SUCCESS -> {
                    hideLoading()
                    weightData.postValue(DBDaoFactory.getWeightEntityDao().getLatestWeight())
                }
                Status.ERROR -> {
                    hideLoading()
                    // A null error message becomes an empty toast.
                    showToast(t.message ?: "")
                }
                Status.LOADING -> {
                    showLoading()
                }
            }
        }
    }


    fun getCurrentDevice(): DeviceEntity? = currentDevice.value

    /**
     * Gives true only when the BLE proxy's connected device has the same uuid as the selected
     * device. No selected device, or no connected device, gives false. For example, selected uuid
     * "A" with connected "B" gives false.
     */
    fun refreshConnectionState() {
        val dev = currentDevice.value
        val connected = if (dev == null) {
            false
        } else {
            BLEManagerProxy.getInstance().connectedDevice?.let { dev.uuid == it.uUid } ?: false
        }
        connectedState.postValue(connected)
    }


    fun resetDevice() {
        // Success or failure depends only on the result of `repository.checkBleConnection`; on
        // SUCCESS the reset-succeeded toast is shown.
        val obtain = repository.checkBleConnection()
        installOnceDataSource(toastMutable, obtain) { _, it ->
            when (it.status) {
                Status.SUCCESS -> {
                    hideLoading()
                    showToast(LibApplication.getString(R.string.reset_succeeded))
                }
                Status.ERROR -> {
                    hideLoading()
                    showToast(it.message ?: "")
                }
                Status.LOADING -> {
                    showLoading()
                }
            }
        }
    }

    /**
     * Returns silently, with no loading or toast, when no device is selected or its `deviceId` is
     * zero or negative.
     */
    fun unbindDevice() {
        val dev = currentDevice.value
        if (dev == null) {
            return
        }
        val id = dev.deviceId
        if (id <= 0) {
            return
        }
        var btDevice: BluetoothDevice? = null
        // The BLE proxy keys devices as type, underscore, uuid. For example, type 3 with uuid "X"
        // gives "3_X". The same key is later used to drop the synced-device entry.
        val connected =
            BLEManagerProxy.getInstance().isConnectedTo("${dev.type}_${dev.uuid}")
        if (connected) {
            // The Bluetooth device is captured when the call is made, so the SUCCESS branch can
            // unpair the device that was connected at that time.
            btDevice = BLEManagerProxy.getInstance().connectedDevice?.device
        }
        val obtain = repository.unbindDevice(id)
        installOnceDataSource(toastMutable, obtain) { _, it ->
            when (it.status) {
                Status.SUCCESS -> {
                    hideLoading()
                    btDevice?.let { device -> BleUtils.unpairDevice(device) }
                    BLEManagerProxy.getInstance().removeSyncedDeviceKey("${dev.type}_${dev.uuid}")
                    // The bind listener is registered before `refreshSession` so the refresh
                    // result reaches it. Loading stays visible until `onBindDone` fires, not when
                    // the unbind request finishes.
                    UserCacheManager.getInstance()
                        .setBindListener(object : UserCacheManager.BindListener {
                            override fun onBindDone(isBound: Boolean) {
                                hideLoading()
                                if (isBound) {
                                    // `unbindState` is posted only when `onBindDone` reports
                                    // `isBound` as true; false posts nothing.
                                    unbindState.postValue(true)
                                }
                            }

                        })
                    UserCacheManager.getInstance().refreshSession(false)
                }
                Status.ERROR -> {
                    hideLoading()
                    showToast(it.message ?: "")
                }
                Status.LOADING -> {
                    showLoading()
                }
            }
        }
    }


    fun loadLastWeight() {
        val obtain = repository.getLatestWeight()
        installOnceDataSource(toastMutable, obtain) { _, it ->
            when (it.status) {
                Status.SUCCESS -> {
                    hideLoading()
                    // `it.data` is posted as is, so observers can receive null.
                    weightData.postValue(it.data)
                }
                Status.ERROR -> {
                    hideLoading()
                    showToast(it.message ?: "")
                }
                Status.LOADING -> {
                    showLoading()
                }
            }
        }
    }

    private fun updateUserInfo(info: User.GetUserInfoResponse) {
        // Builds a full update request from a profile. Heart rate is rebuilt from its max and rest
        // values, and each other field is copied one by one.
        val request: User.UpdateUserInfoRequest =
            User.UpdateUserInfoRequest.newBuilder().setNickName(info.getNickName())
                .setRealName(info.getNickName())
                .setGender(info.getGender())
                .setHeight(info.getHeight())
                .setWeight(info.getWeight())
                .setStep(info.getStep())
                .setHr(
                    User.UserHeartRate.newBuilder().setMaxHr(info.getHr().getMaxHr())
                        .setRestHr(info.getHr().getRestHr())
                )
                .setBirthday(info.getBirthday()).build()
        val obtain = repository.updateUserInfo(request)
        // On SUCCESS only a toast is shown here; nothing in this branch posts the updated profile
        // to `userInfo`.
        installOnceDataSource(userInfo, obtain) { _, it ->
            when (it.status) {
                Status.SUCCESS -> {
                    hideLoading()
                    showToast(LibApplication.getString(R.string.text_updated))
                }
                Status.ERROR -> {
                    hideLoading()
                    showToast(LibApplication.getString(R.string.com_update_fail))
                }
                Status.LOADING -> {
                    showLoading()
                }
            }
        }
    }

    fun requestUserInfo() {
        val obtain = repository.getUserInfo()
        installOnceDataSource(userInfo, obtain) { _, it ->
            when (it.status) {
                Status.SUCCESS -> {
                    hideLoading()
                    // A SUCCESS with null data posts nothing, so `userInfo` keeps its previous
                    // value.
                    it.data?.let { v ->
                        userInfo.postValue(v)
                    }
                }
                Status.ERROR -> {
                    hideLoading()
                    showToast(LibApplication.getString(R.string.load_failed))
                }
                Status.LOADING -> {
                    showLoading()
                }
            }
        }
    }


    /**
     * In every getter the result of `asLiveData` is dropped, and callers get the field itself
     * typed as `LiveData`.
     */
    fun getBoundLiveData(): LiveData<Boolean> {
        boundState.asLiveData()
        return boundState
    }

    fun getConnectedLiveData(): LiveData<Boolean?> {
        connectedState.asLiveData()
        return connectedState
    }

    fun getDeviceLiveData(): LiveData<DeviceEntity?> {
        deviceData.asLiveData()
        return deviceData
    }

    fun getMessageLiveData(): LiveData<String?> {
        messageData.asLiveData()
        return messageData
    }



    fun getSyncStateLiveData(): LiveData<Boolean?> {
        syncState.asLiveData()
        return syncState
    }

    fun getTargetWeightLiveData(): LiveData<Float> {
        targetWeight.asLiveData()
        return targetWeight
    }

    fun getUnbindStateLiveData(): LiveData<Boolean?> {
        unbindState.asLiveData()
        return unbindState
    }

    fun getUserInfoLiveData(): LiveData<User.GetUserInfoResponse> {
        userInfo.asLiveData()
        return userInfo
    }

    fun getWeightLiveData(): LiveData<WeightEntity?> {
        weightData.asLiveData()
        return weightData
    }

    fun setCurrentDevice(deviceEntity: DeviceEntity) {
        // Uses `setValue`, so it must run on the main thread, unlike the `postValue` calls
        // elsewhere.
        currentDevice.value = deviceEntity
    }

    /**
     * 更新目标体重
     */
    fun updateTargetWeight(target: Float) {
        // The target weight goes through `repository.updateHeight`. `target` is posted only in the
        // SUCCESS branch.
        val obtain = repository.updateHeight(target)
        installOnceDataSource(toastMutable, obtain) { _, it ->
            when (it.status) {
                Status.SUCCESS -> {
                    hideLoading()
                    showToast(LibApplication.getString(R.string.text_updated))
                    targetWeight.postValue(target)
                }
                Status.ERROR -> {
                    hideLoading()
                    showToast(LibApplication.getString(R.string.com_update_fail))
                }
                Status.LOADING -> {
                    showLoading()
                }
            }
        }

    }

    /**
     * Asks `UserCacheManager` to refresh devices and then adds this object as a `DevicesManager`
     * listener, so later device lists reach `onDevicesChanged` until `onCleared` removes it.
     */
    fun unregisterListeners() {
        UserCacheManager.getInstance().refreshDevices()
        DevicesManager.getInstance().addListener(this)
    }

    override fun onCleared() {
        super.onCleared()
        DevicesManager.getInstance().removeListener(this)
    }

    /**
     * A null list is ignored. Each entry whose uuid equals the selected device's uuid is posted.
     * With `postValue`, several posts before the main thread runs deliver only the last one.
     */
    override fun onDevicesChanged(deviceEntities: List<DeviceEntity>?) {
        deviceEntities?.let {
            for (d in deviceEntities) {
                if (d.uuid == currentDevice.value?.uuid) {
                    deviceData.postValue(d)
                }
            }
        }
    }

    fun updateDeviceName(deviceName: String) {
        val dev = currentDevice.value
        dev?.let {
            // Same guard as unbind: without a selected device with a positive `deviceId`, renaming
            // does nothing.
            if (it.deviceId > 0) {
                val obtain = repository.updateDeviceName(it.deviceId, deviceName)
                installOnceDataSource(toastMutable, obtain) { _, t ->
                    when (t.status) {
                        Status.SUCCESS -> {
                            hideLoading()
                            showToast(LibApplication.getString(R.string.text_updated))
                            // The new name goes to `messageData` right away, and the device list
                            // is then refreshed through `UserCacheManager`.
                            messageData.postValue(deviceName)
                            UserCacheManager.getInstance().refreshDevices()
                        }
                        Status.ERROR -> {
                            hideLoading()
                            showToast(t.message ?: "")
                        }
                        Status.LOADING -> {
                            showLoading()
                        }
                    }
                }
            }
        }
    }

    fun updateSyncState() {
        val config = deviceSetResult.value
        // A missing settings result counts as no reset support, so `syncState` becomes false.
        val state = config?.supportReset ?: false
        syncState.postValue(state)
    }

    fun updateWeight(weight: Float) {
        // Does nothing until `requestUserInfo` has stored a profile. The request reuses every
        // field of that profile and replaces only the weight.
        val info = userInfo.value
        info?.let {

            val req = it.toBuilder().setWeight(weight).build()
            updateUserInfo(req)
        }
    }
}
