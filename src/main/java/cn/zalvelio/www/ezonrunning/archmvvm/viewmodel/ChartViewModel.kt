/*
 * Feeds a chart screen: each show method asks WeightChartRepository for averaged Entry points over
 * one time span and publishes them to a single chart LiveData, so the latest call wins whatever
 * its span. The title and loading streams are separate and are set directly by the screen. The
 * getters return each stream through asLiveData rather than the mutable field.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.repository.WeightChartRepository
import cn.zalvelio.www.ezonrunning.archmvvm.utils.asLiveData
import com.github.mikephil.charting.data.Entry

class ChartViewModel(application: Application): BaseViewModel(application) {

    private var weightChartRepository: WeightChartRepository = WeightChartRepository()
    private val loadingLiveData = MutableLiveData<Boolean?>()
    private val titleLiveData = MutableLiveData<String>()
    private val chartDataLiveData = MutableLiveData<List<Entry>?>()

    /**
     * Only ever sets true; nothing in this class clears the flag.
     */
    fun showLoading() {
        loadingLiveData.value = true
    }

    /**
     * Runs the repository query synchronously; assigning value requires the main thread, so these
     * chart calls must be made there.
     */
    fun showHourlyChart(weightId: Long, type: Int) {
        chartDataLiveData.value = weightChartRepository.getHourlyAverages(weightId, type)
    }

    fun showLast30DaysChart(weightId: Long, type: Int) {
        chartDataLiveData.value = weightChartRepository.getLast30DaysAverages(weightId, type)
    }

    fun showLast7DaysChart(weightId: Long, type: Int) {
        chartDataLiveData.value = weightChartRepository.getLast7DaysAverages(weightId, type)
    }

    fun getTitleLiveData(): LiveData<String> {
        return titleLiveData.asLiveData()
    }

    fun getChartDataLiveData(): LiveData<List<Entry>?> {
        return chartDataLiveData.asLiveData()
    }

    fun getLoadingLiveData(): LiveData<Boolean?> {
        return loadingLiveData.asLiveData()
    }

    fun setTitle(tag: String) {
        titleLiveData.value = tag
    }

}
