/*
 * Holds the year, month and day being viewed and turns stored per-day blood pressure or oxygen
 * records into chart lists exposed as LiveData. Month navigation ends in refreshMonthData, which
 * publishes the paging flags and the yyyyMM key, then builds one entry per calendar day.
 * loadDayData splits one day's per-minute samples into 24 hourly averages and publishes a yyyyMMdd
 * key. Both paths read records through loadMonthData, and both caches are keyed by date plus the
 * isBPChart flag, so the mode must be set before loading. firstDate is looked up once and then
 * reused by both paging checks.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.zalvelio.www.database.dao.DBDaoFactory
import cn.zalvelio.www.database.entity.OxygenBPDayDataEntity
import cn.zalvelio.www.ezonrunning.archmvvm.utils.asLiveData
import cn.zalvelio.www.ezonrunning.view.BPInfo
import cn.zalvelio.www.http.UserCacheManager
import com.cyrorio.lib.base.utils.DateUtils
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.NumberUtils
import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedHashMap
import kotlinx.coroutines.launch

/**
 * OxygenBPViewModel
 * 功能：管理血压和血氧数据的 MVVM ViewModel 层
 *
 * 核心功能：
 * 1. 数据加载和缓存管理
 *    - 按月缓存血压血氧数据（monthDataMap）
 *    - 按天缓存详细数据（dayDataCache）
 *
 * 2. 模式切换
 *    - 血压模式（BP）：显示收缩压和舒张压数据
 *    - 血氧模式（Oxygen）：显示血氧饱和度数据
 *
 * 3. 日期导航
 *    - 上一天/下一天导航
 *    - 上一月/下一月导航
 *    - 更新是否有更多数据可加载的状态
 *
 * 4. 数据聚合
 *    - 分钟级数据聚合为小时级数据
 *    - 计算平均值，过滤无效数据
 *
 * @param application Application 上下文
 */
class OxygenBPViewModel(
    application: Application
) : BaseViewModel(application) {
    /** 当前登录用户ID */
    private val userId = UserCacheManager.getInstance().getUserId()

    /** 当前显示的年份 */
    private var year: Int = 0

    /** 当前显示的月份 */
    private var month: Int = 0

    /** 当前显示的日期 */
    private var day: Int = 0

    /** 选中的日期 Key（yyyyMM 或 yyyyMMdd 格式） */
    private val selectedDateKey = MutableLiveData<String>()

    /** 月视图数据列表 */
    private val monthDayList = MutableLiveData<List<BPInfo>>()

    /** 日视图详细数据列表 */
    private val dayDetailList = MutableLiveData<List<BPInfo>>()

    /** 月数据缓存 Map，Key: yyyyMM + 模式, Value: 该月的数据列表 */
    private val monthDataMap = LinkedHashMap<String, List<OxygenBPDayDataEntity>>()

    /** 日数据缓存 Map，Key: yyyyMMdd + 模式, Value: 该日的详细数据列表 */
    private val dayDataCache = LinkedHashMap<String, List<BPInfo>>()

    /** 是否有更早的数据可加载（向前翻页） */
    private val hasMoreMonth = MutableLiveData<Boolean>()

    /** 是否有更新的数据可加载（向后翻页） */
    private val hasMoreDay = MutableLiveData<Boolean>()

    /** 是否为血压模式（true: 血压模式，false: 血氧模式） */
    private var isBPChart = true

    /** 数据库中最早的数据日期（用于判断是否有更多数据） */
    private var firstDate = ""

    /**
     * The ViewModel starts on today's date, with month stored 1-based.
     */
    init {
        val calendar = Calendar.getInstance()
        setDateFromCalendar(calendar)
    }

    /**
     * Views get read-only LiveData through asLiveData; only this class writes the mutable values.
     */
    fun getDateKeyLiveData(): LiveData<String> = selectedDateKey.asLiveData()

    fun getHasMoreDayLiveData(): LiveData<Boolean> = hasMoreDay.asLiveData()

    fun getDayDetailLiveData(): LiveData<List<BPInfo>> = dayDetailList.asLiveData()

    fun getMonthDayLiveData(): LiveData<List<BPInfo>> = monthDayList.asLiveData()

    fun getHasMoreMonthLiveData(): LiveData<Boolean> = hasMoreMonth.asLiveData()

    /**
     * Setting the mode does not reload anything; a later refresh, refreshMonthData or loadDayData
     * picks it up, and because cache keys include the flag the two modes never share entries.
     */
    fun setBPChart(bpChart: Boolean) {
        isBPChart = bpChart
    }

    fun isBPChart(): Boolean = isBPChart

    /**
     * Calendar.MONTH is 0-based, so 1 is added: March gives month 3 and a month key ending "03".
     */
    fun setDateFromCalendar(calendar: Calendar) {
        year = calendar.get(Calendar.YEAR)
        month = calendar.get(Calendar.MONTH) + 1
        day = calendar.get(Calendar.DAY_OF_MONTH)
    }

    /**
     * 刷新数据
     */
    fun refresh() {
        // After a day load selectedDateKey holds yyyyMMdd, which never equals the yyyyMM key, so
        // selecting a day or changing month forces a rebuild; otherwise only the flags and key are
        // republished.
        if (getMonthKey() != selectedDateKey.value) {
            refreshMonthData()
        } else {
            updateHasMoreMonth()
            selectedDateKey.value = getMonthKey()
        }
    }

    /**
     * 加载当前月份的数据（优先从缓存读取）
     */
    private fun loadMonthData(): List<OxygenBPDayDataEntity> {
        // The key appends the Boolean text to the month key, e.g. "yyyyMMtrue" versus
        // "yyyyMMfalse".
        val key = "${getMonthKey()}$isBPChart"
        val list = if (monthDataMap.containsKey(key)) {
            monthDataMap[key] ?: emptyList()
        } else {
            // Blood pressure mode uses getMonthData and oxygen mode uses getMonthDataFiltered;
            // null rows are dropped in both.
            if (isBPChart) {
                DBDaoFactory.getOxygenBPDayDataEntityDao()
                    .getMonthData(getMonthKey(), userId).filterNotNull()
            } else {
                DBDaoFactory.getOxygenBPDayDataEntityDao()
                    .getMonthDataFiltered(getMonthKey(), userId).filterNotNull()
            }
        }
        EZLog.d("OxygenBPViewModel refreshMonthData dataList :$list")
        // Empty results are stored too, so a month without records is not queried again for the
        // life of this ViewModel.
        if (!monthDataMap.containsKey(key)) {
            monthDataMap[key] = list
        }
        return list
    }

    /**
     * Months below 10 get a leading zero, so the key is always six digits and compares as text in
     * date order.
     */
    private fun getMonthKey(): String = "$year${if (month < 10) "0$month" else month}"

    /**
     * 按当前月份更新"是否有更多数据"的状态
     */
    private fun updateHasMoreMonth() {
        // firstDate becomes the first six characters of getDataId's result plus "01", or the
        // current month key plus "01" when the lookup is empty; it uses the mode active at that
        // first call.
        if (TextUtils.isEmpty(firstDate)) {
            firstDate = DBDaoFactory.getOxygenBPDayDataEntityDao().getDataId(userId, isBPChart)
            firstDate = "${if (TextUtils.isEmpty(firstDate)) {
                getMonthKey()
            } else firstDate.substring(
                0,
                6
            )}01"
        }
        EZLog.d("checkHasMoreMonth getMonth() :" + (getMonthKey()) + " isBPChart :" + isBPChart + "   firstDate :" + firstDate + " ")
        // Both sides are fixed-width digit strings, so text comparison matches date order: earlier
        // months exist after the first data month, later ones before the current month.
        hasMoreMonth.value = getMonthKey() > firstDate.substring(0, 6)
        hasMoreDay.value =
            getMonthKey() < DateUtils.getCurrTime("yyyyMM")
    }


    /**
     * 加载指定日期的数据
     * 将分钟级数据聚合为小时级数据
     */
    fun loadDayData(day: Int) {
        // The parameter is a zero-based index while the stored day is 1-based: index 4 gives day 5
        // and a key ending "05".
        this.day = day + 1
        val dayBpKey = "${getMonthKey()}${if (this.day < 10) "0${this.day}" else this.day}"
        val dayCacheKey = "$dayBpKey$isBPChart"
        // Flags and key are published before the cache check so a cache hit still updates them.
        updateHasMoreDay(dayBpKey)
        selectedDateKey.value = dayBpKey
        EZLog.d("loadDayData  dayBpKey :$dayBpKey")
        if (dayDataCache.containsKey(dayCacheKey)) {
            dayDetailList.value = dayDataCache[dayCacheKey]
            return
        }
        // A missing record yields empty sample lists, so all 24 hours average to 0.
        val entity = loadMonthData().firstOrNull { it.date == dayBpKey }
        var newBpList = mutableListOf<BPInfo>()

        if (isBPChart) {
            // Each comma-separated item is one minute, so item i falls in hour i / 60 (item 75 is
            // hour 1); the loop stops when the list runs out, leaving later hours at 0.
            val bpList = entity?.bloodPressureMinData?.split(",") ?: emptyList()
            for (hour in 0 until 24) {
                var dSum = 0
                var sSum = 0
                var dCount = 0
                var sCount = 0
                for (i in (hour * 60) until (hour + 1) * 60) {
                    if (i >= bpList.size) {
                        break
                    }
                    val splits = bpList[i].split(" ")
                    // Items that do not split into exactly two parts are skipped; a pair is
                    // counted only when both values parse above 0, so both counts stay equal.
                    if (splits.size != 2) {
                        continue
                    }
                    val dbp: Int = NumberUtils.getInt(splits[0], 0)
                    val sbp: Int = NumberUtils.getInt(splits[1], 0)

                    if (dbp > 0 && sbp > 0) {
                        dSum += dbp
                        dCount++

                        sSum += sbp
                        sCount++
                    }
                }
                // Integer division truncates: first values 80 and 81 give 161 / 2 = 80.
                val avgDBP = if (dCount > 0) dSum / dCount else 0
                val avgSBP = if (sCount > 0) sSum / sCount else 0

                // Hours are labelled "0" to "23"; the first field takes the first value of each
                // pair, the second the other.
                newBpList.add(
                    BPInfo(
                        avgDBP,
                        avgSBP,
                        "$hour"
                    )
                )
            }
        } else {
            val oxygenList =
                entity?.oxygenMinData?.split(",") ?: emptyList()

            for (hour in 0 until 24) {
                var oxygenSum = 0
                var oxygenCount = 0
                for (i in (hour * 60) until (hour + 1) * 60) {
                    if (i >= oxygenList.size) {
                        break
                    }
                    // Oxygen items are single numbers; zero or unparsable ones are ignored, so 97,
                    // 0, 98 averages to 195 / 2 = 97.
                    val oxygen: Int = NumberUtils.getInt(oxygenList[i], 0)
                    if (oxygen > 0) {
                        oxygenSum += oxygen
                        oxygenCount++
                    }
                }
                val avg = if (oxygenCount > 0) oxygenSum / oxygenCount else 0
                // The oxygen average goes in the first field and the second is fixed at 0.
                newBpList.add(
                    BPInfo(
                        avg,
                        0,
                        hour.toString()
                    )
                )
            }
        }
        // Only the aggregated hourly list is cached per yyyyMMdd key and mode, so revisiting a day skips
        // both the database lookup and the aggregation.
        dayDataCache[dayCacheKey] = newBpList
        dayDetailList.value = newBpList
    }

    /**
     * 按指定日期更新"是否有更多数据"的状态
     */
    private fun updateHasMoreDay(currDate: String) {
        // Same lazy lookup as updateHasMoreMonth; whichever method runs first fixes firstDate.
        if (TextUtils.isEmpty(firstDate)) {
            firstDate = DBDaoFactory.getOxygenBPDayDataEntityDao().getDataId(userId, isBPChart)
            firstDate = "${if (TextUtils.isEmpty(firstDate)) {
                getMonthKey()
            } else firstDate.substring(
                0, 6
            )}01"
        }
        EZLog.d("checkHasMoreDay currDate :$currDate isBPChart :$isBPChart   firstDate :$firstDate ")
        // Here an eight-digit day key is compared with firstDate's yyyyMM01, so earlier data is
        // reported for any day after the first day of the first data month, and later data for
        // days before today.
        hasMoreMonth.value = currDate > firstDate
        hasMoreDay.value =
            currDate < DateUtils.getCurrTime("yyyyMMdd")
    }

    /**
     * 切换到下一天
     * 自动处理跨月边界
     */
    fun nextDay() {
        // Past the month's last day, nextMonth rebuilds the month list first, then day resets to
        // 1; day - 1 turns it back into the zero-based index loadDayData expects.
        day++
        if (day > DateUtils.getMonthLastDay(year, month)) {
            nextMonth()
            day = 1
        }
        loadDayData(day - 1)
    }

    /**
     * 切换到上一天
     * 自动处理跨月边界
     */
    fun previousDay() {
        // Stepping back from day 1 reaches 0, moves to the previous month, then uses that month's
        // length, e.g. 30.
        day--
        if (day == 0) {
            previousMonth()
            day = DateUtils.getMonthLastDay(year, month)
        }
        loadDayData(day - 1)
    }

    /**
     * 切换到下一月
     * 自动处理跨年边界
     */
    fun nextMonth() {
        // December rolls over to January of the next year; day is left unchanged here.
        month++
        if (month == 13) {
            month = 1
            year += 1
        }
        refreshMonthData()
    }

    /**
     * 切换到上一月
     * 自动处理跨年边界
     */
    fun previousMonth() {
        month--
        if (month == 0) {
            month = 12
            year -= 1
        }
        refreshMonthData()
    }

    /**
     * 刷新月视图数据
     * 加载当月所有日期的数据并生成月视图列表
     */
    fun refreshMonthData() {
        // Flags and the month key are set at once, before the coroutine builds the list.
        updateHasMoreMonth()
        selectedDateKey.value = getMonthKey()
        viewModelScope.launch {
            // Indexing records by their yyyyMMdd date lets each calendar day be looked up once.
            val monthEntityMap: Map<String, OxygenBPDayDataEntity> =
                loadMonthData().associateBy { it.date }

            // Days without a record get zeros, so the list always has one entry per day of the
            // month.
            val daysInMonth = DateUtils.getMonthLastDay(year, month)
            val dayDataList = ArrayList<BPInfo>()
            for (dayNum in 1..daysInMonth) {
                val dateKey = buildDateKey(month, dayNum)
                if (monthEntityMap.containsKey(dateKey)) {
                    val entity = monthEntityMap[dateKey]!!
                    if (isBPChart()) {
                        dayDataList.add(
                            BPInfo(
                                entity.avgDBPData,
                                entity.avgSBPData,
                                "$dayNum"
                            )
                        )
                    } else {
                        dayDataList.add(
                            BPInfo(
                                entity.avgOxygenData,
                                0,
                                "$dayNum"
                            )
                        )
                    }
                } else {
                    dayDataList.add(
                        BPInfo(
                            0,
                            0, "$dayNum"
                        )
                    )
                }
            }

            monthDayList.value = dayDataList
        }

    }

    /**
     * Uses the year field with the given month, producing the same yyyyMMdd format as
     * loadDayData's day key.
     */
    private fun buildDateKey(month: Int, day: Int): String =
        "$year${if (month < 10) "0$month" else month}${if (day < 10) "0$day" else day}"
}
