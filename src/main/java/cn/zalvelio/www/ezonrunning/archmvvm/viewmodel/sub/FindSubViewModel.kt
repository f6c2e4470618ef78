/*
 * Backs a race-finding screen by loading a month list and a race list through RaceRepository into
 * private MediatorLiveData, which callers observe through read-only LiveData views. It also keeps
 * one string holder per month and an expand flag. Each refresh call attaches a repository source
 * and reacts to its status: on error it hides loading and shows a toast, and on success it
 * publishes the data. A successful race load also writes the registered races to a per-user file
 * cache.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sub

import cn.zalvelio.www.ezonrunning.archmvvm.utils.setupDataSource
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.zalvelio.www.ezonrunning.archmvvm.repository.RaceRepository
import cn.zalvelio.www.ezonrunning.archmvvm.utils.asLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Status
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.BaseViewModel
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.http.UserCacheManager
import cn.zalvelio.www.http.file.ProtoFileCache
import com.zalvelio.protocbuf.entity.Race
import com.cyrorio.lib.base.app.LibApplication
import kotlinx.coroutines.launch
import java.util.LinkedHashMap

class FindSubViewModel(application: Application) : BaseViewModel(application) {

    private val repository = RaceRepository()
    private val raceListLiveData = MediatorLiveData<List<Race.RaceInfo>>()
    private val monthsLiveData = MediatorLiveData<List<String>>()
    /**
     * Holds one entry per month key in insertion order; monthDetail creates the entries, and
     * nothing in this class ever removes them.
     */
    private val monthDetailMap: MutableMap<String, MutableLiveData<String>> = LinkedHashMap()
    private val switchExpandLiveData = MutableLiveData<Boolean>()

    init {
        // postValue delivers later on the main thread, so value can still be null right after
        // construction; setSwitchExpand treats that null as false.
        switchExpandLiveData.postValue(true)
    }

    // Caches only the races the user has registered for
    private fun cacheRaces(list: List<Race.RaceInfo>){
        // Example: given three races where only the second has isReged set, temList holds just
        // that one race; an empty input still saves an empty response.
        val temList = mutableListOf<Race.RaceInfo>()
        list.forEach {
            if (it.isReged)temList.add(it)
        }
        val responce = Race.RaceListResponse.newBuilder()
            .addAllRaceList(temList)
            .build()
        // Saves under the current user id from UserCacheManager, so each user's registered races
        // are stored separately.
        ProtoFileCache.saveMyRace(getApplication(),UserCacheManager.getInstance().userId,responce)
    }

    val months: LiveData<List<String>>
        get() = monthsLiveData.asLiveData()

    fun monthDetail(month: String): MutableLiveData<String> {
        // Creates the holder on first request; later calls for the same month return the same
        // instance, so observers attached earlier keep receiving its values.
        if (!monthDetailMap.containsKey(month)) {
            monthDetailMap[month] = MutableLiveData()
        }
        return monthDetailMap[month]!!
    }

    val raceList: LiveData<List<Race.RaceInfo>>
        get() = raceListLiveData.asLiveData()

    fun refreshMonths() {
        val source = repository.getVoiceFileNames(getApplication())
        // The LOADING branch shows nothing here, yet both result branches still call hideLoading,
        // which clears any indicator shown elsewhere.
        monthsLiveData.setupDataSource(source) { _, resource ->
            // status: 1 loading, -1 error, 0 success
            when (resource.status) {
                Status.LOADING -> {
                }
                Status.ERROR -> {
                    hideLoading()
                    showToast(resource.message ?: LibApplication.getString(R.string.req_error))
                }
                Status.SUCCESS -> {
                    hideLoading()
                    monthsLiveData.value = resource.data
                }
            }
        }
    }

    fun refreshRaceList() {
        val source =
            repository.getRaceList(getApplication(), 0L, Race.EzonUsageScenarios.USAGE_FIND_PAGE)
        raceListLiveData.setupDataSource(source) { _, resource ->
            // status: 1 loading, -1 error, 0 success
            when (resource.status) {
                Status.LOADING -> {
                }
                Status.ERROR -> {
                    hideLoading()
                    showToast(resource.message ?: LibApplication.getString(R.string.req_error))
                }
                Status.SUCCESS -> {
                    hideLoading()
                    // Caching runs in viewModelScope, tied to this ViewModel's lifetime, while the
                    // same race list is published to observers on the next line.
                    viewModelScope.launch {
                        cacheRaces(resource.data!!.raceListList)
                    }
                    raceListLiveData.value = resource.data!!.raceListList
                }
            }
        }
    }

    fun setSwitchExpand(expand: Boolean) {
        // Elvis binds tighter than !=, so a null value compares as false; the write happens only
        // on a change, so repeating the same state does not notify observers again.
        if (switchExpandLiveData.value ?: false != expand) {
            switchExpandLiveData.value = expand
        }
    }

    val switchExpand: LiveData<Boolean>
        get() = switchExpandLiveData.asLiveData()
}
