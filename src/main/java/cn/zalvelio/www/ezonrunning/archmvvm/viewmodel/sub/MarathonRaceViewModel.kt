/*
 * Feeds a marathon race calendar screen with four streams: the calendar, a per-month race list,
 * rank items and movement GPS points. Each stream is loaded through RaceRepository into a private
 * MediatorLiveData and exposed read-only. Every refresh method attaches a repository source and
 * shows a loading indicator while loading. On error it hides the indicator and shows the message
 * or a fallback string; on success it publishes the data. The calendar request reads the stored
 * userId, so setUserId decides whose calendar loads. Month lists are memoized by key, so
 * revisiting a month can skip the request.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sub

import cn.zalvelio.www.ezonrunning.archmvvm.utils.setupDataSource
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.repository.RaceRepository
import cn.zalvelio.www.ezonrunning.archmvvm.utils.asLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Status
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.BaseViewModel
import cn.zalvelio.www.ezonrunning.common.R
import com.zalvelio.protocbuf.entity.Race
import com.cyrorio.lib.base.app.LibApplication

class MarathonRaceViewModel(application: Application) : BaseViewModel(application) {

    private val repository = RaceRepository()
    private val calendarLiveData = MediatorLiveData<Race.RaceCalenderModel>()
    private val monthListLiveData = MediatorLiveData<List<Race.RaceCalenderInfo>>()
    /**
     * Keyed by the yearMonth string given to refreshMonthList. Values are nullable, so a success
     * carrying null data is stored as null and still counts as a hit, because the lookup uses
     * containsKey.
     */
    private val monthCache: MutableMap<String, List<Race.RaceCalenderInfo>?> = LinkedHashMap()
    private val rankLiveData = MediatorLiveData<Race.RaceCalenderItemsModel>()
    private val gpsLiveData = MediatorLiveData<Race.GetMovementGpsResponse>()
    /**
     * Starts at 0 until setUserId is called; only refreshCalendar reads this field.
     */
    private var userId: Long = 0

    fun setUserId(userId: Long) {
        this.userId = userId;
        // Setting the id always triggers a calendar reload, even when the id is unchanged.
        refreshCalendar()
    }

    val gpsData: LiveData<Race.GetMovementGpsResponse>
        get() = gpsLiveData.asLiveData()

    val monthList: LiveData<List<Race.RaceCalenderInfo>>
        get() = monthListLiveData.asLiveData()

    val calendar: LiveData<Race.RaceCalenderModel>
        get() = calendarLiveData.asLiveData()
    val rank: LiveData<Race.RaceCalenderItemsModel>
        get() = rankLiveData.asLiveData()

    fun refreshAnimationLocList(
        europeanEMovementId: Long,
        lastMovementId: Long,
        movementId: Long,
        pageIndex: Int
    ) {

        // The two earlier movement ids, the movement id and the page index are passed straight
        // through to the repository.
        val source = repository.getMovementGps(getApplication(), europeanEMovementId, lastMovementId, movementId, pageIndex)
        gpsLiveData.setupDataSource(source) { _, resource ->
            // status: 1 loading, -1 error, 0 success
            when (resource.status) {
                Status.LOADING -> {
                    // Unlike the calendar and rank loads, this uses the loading text from
                    // resources as the indicator message.
                    showLoading(LibApplication.getString(R.string.loading))
                }

                Status.ERROR -> {
                    hideLoading()
                    showToast(resource.message ?: LibApplication.getString(R.string.req_error))
                }

                Status.SUCCESS -> {
                    hideLoading()
                    gpsLiveData.value = resource.data
                }
            }
        }
    }

    fun refreshCalendar() {
        val source = repository.getRaceCalender(getApplication(), userId)
        calendarLiveData.setupDataSource(source) { _, resource ->
            // status: 1 loading, -1 error, 0 success
            when (resource.status) {
                Status.LOADING -> {
                    showLoading()
                }
                Status.ERROR -> {
                    hideLoading()
                    showToast(resource.message ?: LibApplication.getString(R.string.req_error))
                }
                Status.SUCCESS -> {
                    hideLoading()
                    calendarLiveData.value = resource.data
                }
            }
        }
    }

    fun refreshMonthList(yearMonth: String, cache: Boolean = true) {
        // Example: the first call for a month fetches and stores the result. A second call with
        // cache left true publishes the stored list at once. Calling with cache = false refetches
        // and overwrites the entry on success.
        if (cache && monthCache.containsKey(yearMonth)) {
            // A cache hit never reaches the LOADING branch, so this only clears an indicator left
            // over from an earlier request.
            hideLoading()
            monthListLiveData.value = monthCache[yearMonth]
            return
        }
        val source = repository.getRaceCalenderInfos(getApplication(), yearMonth)
        monthListLiveData.setupDataSource(source) { _, resource ->
            // status: 1 loading, -1 error, 0 success
            when (resource.status) {
                Status.LOADING -> {
                    showLoading(LibApplication.getString(R.string.loading))
                }
                Status.ERROR -> {
                    hideLoading()
                    showToast(resource.message ?: LibApplication.getString(R.string.req_error))
                }
                Status.SUCCESS -> {
                    hideLoading()
                    // Only SUCCESS writes the cache, so a month whose request failed is fetched
                    // again on the next call.
                    monthCache[yearMonth] = resource.data
                    monthListLiveData.value = resource.data
                }
            }
        }
    }

    /**
     * Uses its own userId parameter rather than the field set by setUserId, so rank items can be
     * loaded for a user other than the calendar's.
     */
    fun refreshRank(userId: Long, maratoneId: Long) {
        val source = repository.getRaceCalenderItems(getApplication(), userId, maratoneId)
        rankLiveData.setupDataSource(source) { _, resource ->
            // status: 1 loading, -1 error, 0 success
            when (resource.status) {
                Status.LOADING -> {
                    showLoading()
                }
                Status.ERROR -> {
                    hideLoading()
                    showToast(resource.message ?: LibApplication.getString(R.string.req_error))
                }
                Status.SUCCESS -> {
                    hideLoading()
                    rankLiveData.value = resource.data
                }
            }
        }
    }
}
