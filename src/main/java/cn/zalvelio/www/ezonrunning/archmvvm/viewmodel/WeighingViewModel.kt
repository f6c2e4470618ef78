/*
 * Records weighings from a BLE scale: setDevice stores the scale's DeviceEntity and registers this
 * model as a weight listener. Each onWeight reading is then saved through WeightScaleRepository,
 * and the outcome drives toasts and the last-weight stream. setDevice must come before any
 * reading, since onWeight reads the lateinit deviceEntity. The listener is removed in onCleared,
 * tying registration to the model's lifetime. postWeight separately publishes a weight chosen by
 * the screen.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.MediatorLiveData
import cn.zalvelio.www.ble.entity.WeightScaleData
import cn.zalvelio.www.database.entity.DeviceEntity
import cn.zalvelio.www.database.entity.WeightEntity
import cn.zalvelio.www.ezonrunning.archmvvm.repository.WeightScaleRepository
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Status
import cn.zalvelio.www.ezonrunning.archmvvm.utils.asLiveData
import cn.zalvelio.www.ezonrunning.common.R
import com.zalvelio.sportwatch.ble2.BLEManagerProxy
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.utils.EZLog

class WeighingViewModel(application: Application): BaseViewModel(application), BLEManagerProxy.WeightListener {
    /**
     * Read by onWeight; accessing it before setDevice throws UninitializedPropertyAccessException.
     */
    private lateinit var deviceEntity: DeviceEntity
    private var weightRepository: WeightScaleRepository = WeightScaleRepository()
    private val weightLiveData = MutableLiveData<WeightEntity?>()
    private val loadingLiveData = MutableLiveData<Boolean>()
    private val lastWeightLiveData = MutableLiveData<WeightEntity>()
    /**
     * Unregisters from the BLEManagerProxy singleton so it no longer calls back into a cleared
     * model.
     */
    override fun onCleared() {
        super.onCleared()
        BLEManagerProxy.getInstance().removeWeightListener(this)
    }

    fun postWeight(weightEntity: WeightEntity) {
        weightLiveData.value = weightEntity
    }

    fun setDevice(entity: DeviceEntity) {
        deviceEntity = entity
        BLEManagerProxy.getInstance().addWeightListener(this)
    }

    fun getWeightLiveData(): LiveData<WeightEntity?> {
        return weightLiveData.asLiveData()
    }

    fun getLoadingLiveData(): LiveData<Boolean> {
        return loadingLiveData.asLiveData()
    }

    fun getLastWeightLiveData(): LiveData<WeightEntity> {
        return lastWeightLiveData.asLiveData()
    }

    /**
     * A null reading throws at data!! before anything is saved. On success the saved entity
     * becomes the last weight and a success toast shows. On error the loading state is hidden and
     * the repository message, or an empty string, is toasted. Any other status is ignored.
     */
    override fun onWeight(data: WeightScaleData?) {
        EZLog.d(data.toString())
        installOnceDataSource(toastMutable, weightRepository.addWeightRecord(getApplication(), deviceEntity, data!!)) { _, it ->
            when(it.status) {
                Status.ERROR -> {
                    hideLoading()
                    showToast(it.message ?: "")
                }
                Status.SUCCESS -> {
                    lastWeightLiveData.value = it.data
                    showToast(LibApplication.getResString(R.string.weight_suc))
                }
            }
        }
    }

    private class LastWeightHandler(private val model: WeighingViewModel): Function2<MediatorLiveData<String>, Resource<WeightEntity?>, Unit> {
        override fun invoke(owner: MediatorLiveData<String>, resoucs: Resource<WeightEntity?>) {
            when (resoucs.status) {
                Status.ERROR -> {
                    model.hideLoading()
                    model.showToast(resoucs.message ?: "")
                }
                Status.SUCCESS -> {
                    model.lastWeightLiveData.value = resoucs.data
                }

            }
        }
    }
}
