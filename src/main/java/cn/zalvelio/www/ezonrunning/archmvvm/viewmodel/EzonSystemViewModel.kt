/*
 * Builds week, month and year indicator lists for the current user and exposes them, plus a
 * total-indicator record, through LiveData. loadIndicatorData attaches the repository's day
 * observation to a mediator, and each emission runs refreshData. refreshData, in a viewModelScope
 * coroutine, splits the span from the entity's date to today into periods and fills date-keyed
 * maps with day entities. It then caches all three lists and publishes the one matching the
 * requested type. refreshTotalIndicator works on its own path, passing a repository result to
 * installOnceDataSource with a callback that drives loading, toast and value.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel

import android.app.Application
import android.util.SparseArray
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import cn.zalvelio.www.database.entity.IndicatorDayEntity
import cn.zalvelio.www.ezonrunning.archmvvm.entity.IndicatorStruct
import cn.zalvelio.www.ezonrunning.archmvvm.repository.IndicatorRepository
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.utils.DateRangeUtils
import cn.zalvelio.www.http.UserCacheManager
import com.zalvelio.protocbuf.entity.Movement
import com.cyrorio.lib.base.app.LibApplication
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Status

class EzonSystemViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Never reassigned in this class, so it acts as the constant 0, the type code for the week
     * list.
     */
    private var selectedType: Int = 0

    private var repository = IndicatorRepository()
    private val indicatorListLiveData = MediatorLiveData<List<IndicatorStruct>>()
    /**
     * Keyed by type code: 0 holds the week list, 1 the month list, 2 the year list; rewritten on
     * every completed rebuild.
     */
    private val cachedLists = SparseArray<List<IndicatorStruct>>()
    /**
     * Holds a lambda that detaches the source added by the latest loadIndicatorData call, so the
     * next call can remove it first.
     */
    private var removeIndicatorSource: (() -> Unit)? = null
    /**
     * Holds the latest rebuild coroutine so a new emission can cancel it before starting another.
     */
    private var refreshJob: Job? = null

    private val weekType = 1
    private val monthType = 2

    fun getIndicatorList(): LiveData<List<IndicatorStruct>> = indicatorListLiveData

    fun loadIndicatorData(type: Int) {
        val token = UserCacheManager.getInstance().userId
        val source = repository.observeIndicatorDay(token)
        // Each call replaces the previous source on the mediator, so only the latest type
        // refreshes the list.
        removeIndicatorSource?.invoke()
        // The lambda captures this call's source, so invoking it later removes exactly this source
        // and no other.
        removeIndicatorSource = { indicatorListLiveData.removeSource(source) }
        indicatorListLiveData.addSource(source) {
            // The type is captured per call, so every later emission of this source rebuilds and
            // publishes for that same type.
            refreshData(it, type)
        }
    }

    private val totalIndicatorLiveData = MediatorLiveData<Movement.UserTotalIndicator>()
    fun getTotalIndicator(): LiveData<Movement.UserTotalIndicator> = totalIndicatorLiveData

    fun refreshTotalIndicator() {
        val data = repository.getUserTotalIndicator()
        installOnceDataSource(totalIndicatorLiveData, data) { _, it ->
            // 状态：1 加载中，-1 失败，0 成功
            when (it.status) {
                Status.LOADING -> showLoading()
                Status.ERROR -> {
                    hideLoading()
                    // On error the value is still set from the result's data, and a toast shows
                    // its message or a generic request-error string.
                    totalIndicatorLiveData.value = it.data
                    showToast(it.message ?: LibApplication.getString(R.string.req_error))
                }
                Status.SUCCESS -> {
                    hideLoading()
                    totalIndicatorLiveData.value = it.data
                }
            }
        }
    }

    private fun refreshData(entity: IndicatorDayEntity?, type: Int) {
        // Cancelling first stops a slower earlier rebuild from publishing over a newer one.
        refreshJob?.cancel()
        if (entity == null) {
            // With no day entity there is nothing to build from, so an empty list is published and
            // no coroutine starts.
            indicatorListLiveData.value = arrayListOf()
            return
        }
        refreshJob = viewModelScope.launch {
            val end = Date()
            val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
            // The entity's date, parsed as yyyyMMdd, opens the range; the range closes at the
            // current time.
            val start = dateFormat.parse(entity.date)
            // 获取起始日期到当前日期之间每周、每月、每年的日期列表

            val cachedWeekTime = DateRangeUtils.listWeeksBetween(start, end)
            val cachedMonthTime = DateRangeUtils.listMonthsBetween(start, end)
            val cachedYears = DateRangeUtils.listYearsBetween(start, end)

            val cachedWeekList = ArrayList<IndicatorStruct>()
            val cachedMonthList = ArrayList<IndicatorStruct>()
            val cachedYearList = ArrayList<IndicatorStruct>()
            for (it in cachedWeekTime) {
                // Every day of the period starts as a null placeholder; the linked map keeps the
                // period's own date order for later display.
                val weeks = linkedMapOf<String, IndicatorDayEntity?>()
                for (s in it) {
                    weeks[s] = null
                }
                // The second value is looked up by the period's first date only.
                cachedWeekList.add(IndicatorStruct(weeks, repository.loadIndicatorDay(it.first())))
            }

            for (it in cachedMonthTime) {
                val months = linkedMapOf<String, IndicatorDayEntity?>()
                for (s in it) {
                    months[s] = null
                }
                cachedMonthList.add(IndicatorStruct(months, repository.loadIndicatorDay(it.first())))
            }

            for (it in cachedYears) {
                val year = linkedMapOf<String, IndicatorDayEntity?>()
                for (s in it) {
                    year[s] = null
                }
                cachedYearList.add(IndicatorStruct(year, repository.loadIndicatorDayFrom(it.first())))
            }

            val startDate = dateFormat.format(start)
            val endDate = dateFormat.format(end)
            // These day entities fill the week and month maps; the year maps are filled from a
            // separate query below.
            val dayList = repository.listIndicatorDaysInRange(startDate, endDate)

            // 加到本地主动缓存中
            for (dayEntity in dayList) {
                val date = dayEntity.date

                // 获取周数据
                val weekData = cachedWeekList.map { it.map }
                // The filter writes to every map holding this date key, so a date present in two
                // periods would fill both.
                weekData.filter { it.containsKey(date) }.forEach {
                    it[date] = dayEntity
                }

                // 获取月数据
                val monthData = cachedMonthList.map { it.map }
                monthData.filter { it.containsKey(date) }.forEach {
                    it[date] = dayEntity
                }
            }

            val yearStartDate = dateFormat.format(start)
            val yearEndDate = dateFormat.format(end)
            val needSyncYearList = repository.listIndicatorDays(yearStartDate, yearEndDate)
            for (dayEntity in needSyncYearList) {
                val date = dayEntity.date
                val yearData = cachedYearList.map { it.map }
                yearData.filter { it.containsKey(date) }.forEach {
                    it[date] = dayEntity
                }
            }

            // Lists are stored under the same codes used below when choosing what to publish.
            cachedLists.put(selectedType, cachedWeekList)
            cachedLists.put(weekType, cachedMonthList)
            cachedLists.put(monthType, cachedYearList)

            // For example, loadIndicatorData(1) publishes the month list and loadIndicatorData(2)
            // the year list; any type other than 0, 1 or 2 leaves the current value unchanged.
            if (type == selectedType) {
                indicatorListLiveData.value = cachedWeekList
            } else if (type == weekType) {
                indicatorListLiveData.value = cachedMonthList
            } else if (type == monthType) {
                indicatorListLiveData.value = cachedYearList
            }
        }
    }
}
