/*
 * Applies one setting cell change either to a bound device through the repository or, when no
 * device id is set, to phone-side storage only. It exposes the resulting cell and an error flag as
 * read-only LiveData. On the device path, the repository's resource stream drives the loading
 * overlay, a toast, the watch sync and two refresh broadcasts. On the phone path, the cell is
 * posted straight away.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.repository.DeviceSetRepository
import cn.zalvelio.www.ezonrunning.archmvvm.utils.asLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Status
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.http.UserCacheManager
import com.zalvelio.protocbuf.entity.Device
import com.zalvelio.sportwatch.ble2.SettingCellBleProxy
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.utils.SPUtils

class SingleDeviceSetViewModel(application: Application): BaseViewModel(application) {
    private var repository = DeviceSetRepository()
    private val settingCellData = MediatorLiveData<Device.SettingCell>()
    private val updateState = MediatorLiveData<Boolean>()
    /**
     * Must be set before updateSetting is called; the default 0, like any negative value, sends
     * updates to the phone branch instead of the repository.
     */
    var deviceId: Long = 0
    fun updateSetting(settingCell: Device.SettingCell, isBindDevice: Boolean) {
        if (deviceId > 0) {
            val data = repository.updateDeviceSetting(settingCell, deviceId, isBindDevice)
            // Each status the repository emits is handled here: LOADING shows the overlay, while
            // SUCCESS and ERROR both hide it.
            installOnceDataSource(settingCellData, data) { _, resource ->
                when (resource.status) {
                    Status.SUCCESS -> { // 网络更新成功
                        hideLoading()
                        // UI 页面显示更新成功
                        showToast(LibApplication.getString(R.string.text_updated))
                        // The cell posted is the caller's input, not resource data, so observers
                        // see exactly what was sent.
                        settingCellData.postValue(settingCell) // UI更新成功
                        // 更新成功还要和手表端同步
                        SettingCellBleProxy.updateCell(getApplication(), listOf(settingCell))
                        // 通知LiveData 数据变更
                        LiveDataEventBus.instance.getTypedChannel("RefreshDeviceSettingEventChannel", Boolean::class.java)
                            .post(true)
                        LiveDataEventBus.instance.getTypedChannel("RefreshHomeDeviceSettingEventChannel", Boolean::class.java)
                            .post(true)
                    }
                    Status.ERROR -> { // 网络更新失败
                        hideLoading()
                        // Only failures post to updateState, and always with true, so any emission
                        // means the last device update failed.
                        updateState.postValue(true)
                        // A null message becomes empty toast text.
                        showToast(resource.message ?: "")
                    }
                    Status.LOADING -> { // 网络请求中
                        showLoading()
                    }
                }
            }
        } else { // 更新手机设置
            // 生理期设置(类型 32)更新手机SP存储
            if (settingCell.typeValue == 32) {
                val userId = UserCacheManager.getInstance().userId
                // Keyed by the cached user id, so the stored value is per account.
                SPUtils.savePhoneMenses(userId, settingCell.value.value)
                LiveDataEventBus.instance.getTypedChannel("RefreshMensesEventChannel", Boolean::class.java)
                    .post(true)
            }
            settingCellData.postValue(settingCell) // 手机设置只需要UI 变更即可
        }
    }

    fun getUpdateState(): LiveData<Boolean> = updateState.asLiveData()

    fun getSettingCellData(): LiveData<Device.SettingCell> = settingCellData.asLiveData()

}
