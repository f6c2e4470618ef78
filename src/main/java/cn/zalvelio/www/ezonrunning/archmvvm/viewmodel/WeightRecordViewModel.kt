/*
 * Backs a weight-record list with editing. getAllRecordData loads records into one stream, and
 * deleteBfsInfos sends a chosen list to the repository and republishes that list on another. Edit
 * mode is a plain flag the screen toggles. The repository calls go through installOnceDataSource,
 * whose handlers map each status to the base class's loading and toast helpers. There are two
 * loading signals: the base one driven by showLoading("") and hideLoading(), and this class's own
 * loadingLiveData.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.database.entity.WeightEntity
import cn.zalvelio.www.ezonrunning.archmvvm.repository.WeightRecordRepository
import cn.zalvelio.www.ezonrunning.archmvvm.utils.asLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Status

class WeightRecordViewModel(application: Application): BaseViewModel(application) {
    private var weightRecordRepository: WeightRecordRepository = WeightRecordRepository()
    private val loadingLiveData = MutableLiveData<Boolean?>()
    private val recordsLiveData = MutableLiveData<List<WeightEntity>>()
    private val editModeLiveData = MutableLiveData<Boolean>()
    private val allRecordsLiveData = MutableLiveData<List<WeightEntity>>()

    /**
     * On success, the list passed in, not a repository result, is published to allRecordsLiveData.
     */
    fun deleteBfsInfos(weightEntitys: List<WeightEntity>) {
        installOnceDataSource(toastMutable, weightRecordRepository.uploadWeightRecords(weightEntitys)) { _, it ->
            when(it.status) {
                Status.ERROR -> {
                    hideLoading()
                    showToast(it.message ?: "")
                }
                Status.SUCCESS -> {
                    hideLoading()
                    allRecordsLiveData.value = weightEntitys
                }
                Status.LOADING -> {
                    // The base class's loading state; this class's own showLoading() closes the list.
                    showLoading("")
                }

            }
        }
    }

    /**
     * This model publishes nothing from this call.
     */
    fun saveWeights(weightEntitys: List<WeightEntity>) {
        weightRecordRepository.deleteWeightRecords(weightEntitys)
    }

    /**
     * Sets only true; hideLoading() belongs to the base class and cannot reach this private flag.
     */
    fun showLoading() {
        loadingLiveData.value = true
    }

    /**
     * Each call asks the repository for a fresh load; on success its records replace
     * recordsLiveData wholesale.
     */
    fun getAllRecordData() {
        installOnceDataSource(toastMutable, weightRecordRepository.loadWeightRecords()) { _, it ->
            when(it.status) {
                Status.ERROR -> {
                    hideLoading()
                    showToast(it.message ?: "")
                }
                Status.SUCCESS -> {
                    hideLoading()
                    recordsLiveData.value = it.data
                }
                Status.LOADING -> {
                    showLoading("")
                }
            }
        }
    }

    fun getRecordsLiveData(): LiveData<List<WeightEntity>> {
        return recordsLiveData.asLiveData()
    }

    fun getAllRecordsLiveData(): LiveData<List<WeightEntity>> {
        return allRecordsLiveData.asLiveData()
    }

    fun getLoadingLiveData(): LiveData<Boolean?> {
        return loadingLiveData.asLiveData()
    }

    fun getEditModeLiveData(): LiveData<Boolean> {
        return editModeLiveData.asLiveData()
    }

    fun enterEditMode() {
        editModeLiveData.value = true
    }

    fun exitEditMode() {
        editModeLiveData.value = false
    }
}
