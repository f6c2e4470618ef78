/*
 * Loads one calendar month of the user's step, heart-rate and sport-movement records and turns
 * them into per-day progress percentages against the user's targets, plus a detail list for a
 * single chosen day. Every month change goes through setMonthState, which publishes the month
 * status and then reruns findMonthData. findMonthData fills three maps keyed by "yyyyMMdd" strings
 * built by formatDateKey from the shared mutable currentDay. composeDayData only reads those maps,
 * so it reflects whatever the most recent month load has stored. Results leave the class only as
 * read-only LiveData.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.data

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.zalvelio.www.database.entity.HRDayDataEntity
import cn.zalvelio.www.database.entity.SportMovementEntity
import cn.zalvelio.www.database.entity.StepDayDataEntity
import cn.zalvelio.www.ezonrunning.archmvvm.entity.DataProgress
import cn.zalvelio.www.ezonrunning.archmvvm.entity.DayDataProgress
import cn.zalvelio.www.ezonrunning.archmvvm.entity.DaySummary
import cn.zalvelio.www.ezonrunning.archmvvm.entity.DayValue
import cn.zalvelio.www.ezonrunning.archmvvm.repository.DbHealthRepository
import cn.zalvelio.www.ezonrunning.archmvvm.utils.asLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.BaseViewModel
import cn.zalvelio.www.http.UserCacheManager
import com.cyrorio.lib.base.utils.DateUtils
import com.cyrorio.lib.base.utils.ExceptionUtils
import java.util.Calendar
import kotlinx.coroutines.launch

/**
 * 月份数据VM
 */
class DaySportInfoViewModel(application: Application) : BaseViewModel(application) {
    private val repository = DbHealthRepository()
    private val uid = UserCacheManager.getInstance().userId
    /**
     * Starts at today's date; nextMonth and previousMonth change this object in place rather than
     * replacing it.
     */
    private var currentDay: DayValue = today()

    private val monthLiveData: MutableLiveData<MonthDataStatus> = MutableLiveData()
    /**
     * Holds one entry per day of the displayed month and is rebuilt on every load.
     */
    private val dayProgressList = arrayListOf<DayDataProgress>()
    private val dayProgressLiveData = MutableLiveData<List<DayDataProgress>>()

    // 当日合计（跑步、卡路里、步数、心率）
    private val daySummaryList = arrayListOf<DaySummary>()
    private val daySummaryLiveData = MutableLiveData<List<DaySummary>>()

    /**
     * Each of these maps keeps at most one entry per "yyyyMMdd" key; the sport map groups every
     * movement of that day in a list.
     */
    private val stepDataMap = mutableMapOf<String, StepDayDataEntity>()
    private val hrDataMap = mutableMapOf<String, HRDayDataEntity>()
    private val sportMovementMap = mutableMapOf<String, MutableList<SportMovementEntity>>()

    /**
     * Sets the initial month state, which also starts the first data load.
     */
    init {
        setMonthState(MonthDataStatus(true, currentDay.year, currentDay.month, currentDay.hasNextMonth()))
    }

    /**
     * 查找三个来源数据
     */
    private fun findMonthData() {
        viewModelScope.launch {
            dayProgressList.clear()
            stepDataMap.clear()
            sportMovementMap.clear()
            // Makes one empty DataProgress for each day from 1 to lastDay, so days without records
            // still appear with zero progress.
            val lastDay = DateUtils.getMonthLastDay(currentDay.year, currentDay.month)
            for (i in 1..lastDay) {
                dayProgressList.add(DayDataProgress(DayValue(currentDay.year, currentDay.month, i), DataProgress()))
            }
            val settings = UserCacheManager.getInstance().userInfo.settings
            val targetSteps = settings.targetSteps
            val targetKcals = settings.targetKcals
            val targetSport = settings.targetSport

            val startTime = formatDateKey(1)
            // A past month is queried to its last day, while the current month stops at
            // currentDay.day; for month 3 and day 15 the range runs from key ...0301 to ...0315.
            val endTime = formatDateKey(if (currentDay.hasNextMonth()) lastDay else currentDay.day)
            val stepEntities = repository.getStepDayData(startTime, endTime, uid)
            val hrEntities = repository.getHeartRateDayData(startTime, endTime, uid)
            val sportEntities = repository.getSportMovements(uid, currentDay.year, currentDay.month)

            // 步数
            stepEntities.forEach {
                // Several records can share a date; the one with the larger update_time wins, and
                // progress is recomputed only when the map entry was replaced or newly added.
                val date = it.date!!
                var isNeed = false
                if (stepDataMap.containsKey(date)) {
                    if (stepDataMap[date]!!.update_time!! < it.update_time!!) {
                        stepDataMap[date] = it
                        isNeed = true
                    }
                } else {
                    stepDataMap[date] = it
                    isNeed = true
                }
                if (isNeed) {
                    try {
                        // The key is parsed as yyyyMMdd; a malformed date throws here and is
                        // caught and logged, so one bad record does not stop the loop.
                        val year = date.substring(0, 4).toInt()
                        val month = date.substring(4, 6).toInt()
                        val day = date.substring(6, 8).toInt()
                        dayProgressList.find { it0 -> it0.dayValue.isThisDay(year, month, day) }?.run {
                            this.dataProgress?.run {
                                // Progress is a percentage of the target and is not capped: 5000
                                // steps against a 10000 target gives 50F, and 15000 gives 150F. A
                                // zero target with a positive value counts as 100F.
                                this.stepProgress =
                                    if (targetSteps == 0 && (it.value ?: 0) > 0) 100F else ((it.value
                                        ?: 0) * 100F / targetSteps)
                                this.kcalProgress =
                                    if (targetKcals == 0 && it.kcal > 0) 100F else (it.kcal * 100F / targetKcals)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ExceptionUtils.exceptionToLog(e)
                    }
                }
            }

            // 心率
            hrEntities.forEach {
                // Heart-rate records use the same latest-update_time rule but feed only the day
                // detail, not the progress list.
                val date = it.date!!
                if (hrDataMap.containsKey(date)) {
                    if (hrDataMap[date]!!.update_time!! < it.update_time!!) {
                        hrDataMap[date] = it
                    }
                } else {
                    hrDataMap[date] = it
                }
            }

            // 运动记录
            sportEntities.forEach {
                // The first eight characters of startTime give the same yyyyMMdd key used by the
                // other maps.
                val sportDate = it.startTime!!.substring(0, 8)
                if (sportMovementMap.containsKey(sportDate)) {
                    sportMovementMap[sportDate]!!.add(it)
                } else {
                    val newList = arrayListOf<SportMovementEntity>()
                    newList.add(it)
                    sportMovementMap[sportDate] = newList
                }
            }
            // Durations of all of a day's movements are summed before comparing with the target,
            // so 1800 against a target of 3600 gives 50F.
            for ((dateKey, list) in sportMovementMap) {
                var accDuration = 0
                list.forEach { accDuration += (it.duration ?: 0) }
                try {
                    val year = dateKey.substring(0, 4).toInt()
                    val month = dateKey.substring(4, 6).toInt()
                    val day = dateKey.substring(6, 8).toInt()
                    dayProgressList.find { it0 -> it0.dayValue.isThisDay(year, month, day) }?.run {
                        this.dataProgress?.run {
                            this.durationProgress =
                                if (targetSport == 0 && accDuration > 0) 100F else (accDuration * 100F / targetSport)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ExceptionUtils.exceptionToLog(e)
                }
            }
            // The same list instance is posted on every load.
            dayProgressLiveData.value = dayProgressList
        }
    }

    /**
     * Month and day are zero-padded to two digits, so month 3 and day 7 produce a key ending in
     * "0307".
     */
    private fun formatDateKey(day: Int): String =
        "${currentDay.year}${if (currentDay.month < 10) "0${currentDay.month}" else "${currentDay.month}"}${if (day < 10) "0$day" else "$day"}"

    private fun today(): DayValue {
        val value = Calendar.getInstance()
        // Calendar.MONTH counts from zero, hence the +1.
        return DayValue(value.get(Calendar.YEAR), value.get(Calendar.MONTH) + 1, value.get(Calendar.DATE))
    }

    /**
     * The status is published before the reload starts, so observers see the new month before its
     * progress data arrives.
     */
    private fun setMonthState(status: MonthDataStatus) {
        monthLiveData.value = status
        findMonthData()
    }

    /**
     * 组装当天数据
     */
    fun composeDayData(day: Int) {
        // Builds the list in a fixed order: a type 0 header first, then type 1 items for each
        // movement, then type 2 for steps and type 3 for heart rate when present. The day is read
        // within currentDay's month.
        viewModelScope.launch {
            daySummaryList.clear()
            val daySport = DaySummary(0)
            daySummaryList.add(daySport)

            val dateKey = formatDateKey(day)
            if (sportMovementMap.containsKey(dateKey)) {
                val sportMovementList = sportMovementMap[dateKey]!!
                var accDuration = 0
                sportMovementList.forEach { accDuration += (it.duration ?: 0) }
                daySport.totalDuration = accDuration
                daySport.sportCount = sportMovementList.size
                daySummaryList.addAll(sportMovementList.map { DaySummary(1, data = it) })
            }
            if (stepDataMap.containsKey(dateKey)) {
                // The day's calorie total comes from the step record, not from the sport
                // movements.
                daySport.totalKcal = stepDataMap[dateKey]!!.kcal
                daySummaryList.add(DaySummary(2, stepData = stepDataMap[dateKey]!!))
            }
            if (hrDataMap.containsKey(dateKey)) {
                daySummaryList.add(DaySummary(3, hrData = hrDataMap[dateKey]!!))
            }
            daySummaryLiveData.value = daySummaryList
        }
    }

    /**
     * Each of these getters hands out a read-only view of its MutableLiveData.
     */
    fun getDayProgressLiveData(): LiveData<List<DayDataProgress>> = dayProgressLiveData.asLiveData()

    fun getDaySummaryLiveData(): LiveData<List<DaySummary>> = daySummaryLiveData.asLiveData()

    fun getMonthLiveData(): LiveData<MonthDataStatus> = monthLiveData.asLiveData()

    fun nextMonth() {
        // Moves the shared date forward, then republishes the status with hasNextMonth recomputed
        // and reloads the month.
        currentDay.nextMonth(false)
        setMonthState(MonthDataStatus(true, currentDay.year, currentDay.month, currentDay.hasNextMonth()))
    }

    fun previousMonth() {
        // Mirror of nextMonth, stepping currentDay back one month before reloading.
        currentDay.preMonth()
        setMonthState(MonthDataStatus(true, currentDay.year, currentDay.month, currentDay.hasNextMonth()))
    }
}
