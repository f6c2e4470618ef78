/*
 * Turns a user's stored sleep evaluation records into LiveData for screens that page through
 * weeks, months or years, where type codes 0, 1 and 2 are chosen through setType.
 * getSummaryLiveData keeps one LiveData per type and page position. On first request, loadData
 * builds that page's date holders, queries the sleep evaluation DAO in a viewModelScope coroutine,
 * and passes the records to buildDaySummary (week and month pages, one entry per day) or
 * buildMonthSummary (year pages, one entry per month), which post a SleepSummaryData.
 * refreshSleepSummaryData counts the weeks, months and years from a stored start time to now, and
 * the type LiveData carries the count for the current type. Separately, refreshSleepData replaces
 * a plain record list served by getSleepEvalLiveData and getSleepEvalAt.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sleep

import android.app.Application
import android.text.TextUtils
import android.util.SparseArray
import android.util.SparseIntArray
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.database.dao.DBDaoFactory
import cn.zalvelio.www.database.entity.SleepEvalEntity
import cn.zalvelio.www.ezonrunning.archmvvm.entity.SleepSummaryData
import cn.zalvelio.www.ezonrunning.archmvvm.repository.SleepEvalRepository
import cn.zalvelio.www.ezonrunning.archmvvm.utils.asLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.BaseViewModel
import cn.zalvelio.www.ezonrunning.utils.DateRangeUtils
import cn.zalvelio.www.http.UserCacheManager
import com.cyrorio.lib.base.utils.DateUtils
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.NumberUtils
import com.cyrorio.lib.base.utils.data.DateHolder
import java.util.Date
import kotlinx.coroutines.launch

class SleepViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Used only by refreshSleepData; the summary pages read the DAO directly instead.
     */
    private val repository = SleepEvalRepository()
    /**
     * Written only by refreshSleepData and read by getSleepEvalAt, so positions index the most
     * recently fetched records.
     */
    private val sleepEvalList = mutableListOf<SleepEvalEntity>()
    /**
     * Only ever fed through postValue here, and handed out read-only through getSleepEvalLiveData.
     */
    private val liveSleepEvalList = MediatorLiveData<List<SleepEvalEntity>>()

    // type：0 按周，1 按月，2 按年
    private fun buildDateList(position: Int, type: Int) : List<DateHolder> {
        // Any type other than 0, 1 or 2 yields an empty list, and position goes to DateUtils
        // unchanged, so loadData negates it before calling.
        val timeList: List<DateHolder> = when(type){
            0-> DateUtils.getWeek(position)
            1 -> DateUtils.getMonth(position,true)
            2-> DateUtils.getYear(position,true)
            else -> ArrayList()
        }
        return timeList
    }

    /**
     * Counts whole weeks, months or years from startTime to the current moment, and any other type
     * gives 0; refreshSleepSummaryData calls it once per type.
     */
    private fun calcDiff(type: Int, startTime: Date) : Int{
        when(type){
            0-> return DateRangeUtils.weeksBetween(startTime, Date())
            1 -> return DateRangeUtils.monthsBetween(startTime, Date())
            2-> return DateRangeUtils.yearsBetween(startTime, Date())
        }
        return 0
    }

    /**
     * Maps type code to page count. SparseIntArray.get returns 0 for a missing key, so setType
     * posts 0 until refreshSleepSummaryData has filled this.
     */
    private val typeSummaryNumbers = SparseIntArray()
    /**
     * Outer key is the type code and inner key the page position; entries are never removed, so a
     * page keeps its posted summary for the life of the ViewModel.
     */
    private val summaryCache = SparseArray<SparseArray<MutableLiveData<SleepSummaryData>>>()

    private fun loadData(liveData: MutableLiveData<SleepSummaryData>,position: Int, type: Int) {
        // The page position is negated before building the holders, so the caller's position maps
        // to DateUtils with the opposite sign.
        val timeList = buildDateList(-position, type)
        val userCache = UserCacheManager.getInstance()
        val userId = userCache.userId
        EZLog.d("SleepViewModel   loadData  ... timeList  :" + timeList)
        viewModelScope.launch {
            // No branch matches types other than 0, 1 or 2, so those pages never receive a value.
            when(type){
                0-> {
                    // Appending six zeros turns a yyyyMMdd holder date into midnight of that day
                    // in the records' yyyyMMddHHmmss form, bounding the week by its first and last
                    // day.
                    val startTime = timeList.first().date + "000000"
                    val endTime = timeList.last().date + "000000"
                    EZLog.d("SleepViewModel   loadData  ... startTime  :" + startTime +"    endTime :"+endTime)
                    val evalList = DBDaoFactory.getSleepEntityEvalDao().loadBetween(userId, startTime, endTime)
                    buildDaySummary(liveData, timeList, evalList, type)
                }
                1 -> {
                    // Month pages query by the first holder's year and month, not by a time range.
                    val evalList = DBDaoFactory.getSleepEntityEvalDao().loadPage(userId, timeList.get(0).year.toInt(), timeList.get(0).month.toInt())
                    buildDaySummary(liveData, timeList, evalList, type)
                }
                2 -> {
                    val evalList = DBDaoFactory.getSleepEntityEvalDao().loadRecent(userId, timeList.get(0).year.toInt())
                    // Year pages use only the first holder's year and are grouped per month rather
                    // than per day.
                    buildMonthSummary(liveData, timeList, evalList, type)
                }
            }

        }
    }

    /**
     * Changed only by setType; getSummaryLiveData reads it at call time, so setType must come
     * first when switching to pages of another type.
     */
    var currentType = 0
        private set

    /**
     * Produces one entry per holder in timeList plus averages over all records in evalList.
     */
    private fun buildDaySummary(
        liveData: MutableLiveData<SleepSummaryData>,
        timeList: List<DateHolder>,
        evalList: List<SleepEvalEntity>,
        selectedType: Int,
    ) {
        var t_sleepStartCount = 0
        var t_sleepEndCount = 0
        var deepTotalTime = 0
        var lightTotalTime = 0
        var wakeTotalTime = 0
        var deepTotalCount = 0
        var lightTotalCount = 0
        var wakeTotalCount = 0
        var totalSleepTimes = 0
        var validSDays = 0
        var awakeTimes = 0
        var sleepCount = 0

        // Keyed by the start day in yyyyMMdd, so a second record starting on the same day replaces
        // the first here, though both still count toward the averages below.
        val dateSleepMap = LinkedHashMap<String, SleepEvalEntity>()
        evalList.forEach {
            // 计算每天平均睡眠 和 醒来时间
            dateSleepMap.put(
                DateUtils.formatTime(
                    "yyyyMMddHHmmss",
                    "yyyyMMdd",
                    it.startTime
                ), it
            )
            //入睡时间：12点前的小时加24，便于跨午夜求平均
            val startTime = DateUtils.formatTime(
                "yyyyMMddHHmmss",
                "HH:mm",
                it.startTime
            )
            val startTimeSplits = startTime.split(":")
            var startHour = NumberUtils.getInt(startTimeSplits[0])
            val startMinute = NumberUtils.getInt(startTimeSplits[1])
            // Hours before noon move to the next day so bedtimes on both sides of midnight average
            // sensibly: 23:30 is 1410 minutes, 01:00 becomes 1500, and their mean 1455 wraps to
            // 15, that is 00:15.
            if (startHour < 12) {
                startHour += 24
            }
            t_sleepStartCount += startHour * 60 + startMinute


            //醒来时间
            val endTime = DateUtils.formatTime("yyyyMMddHHmmss", "HH:mm", it.endTime)
            val endTimeSplits = endTime.split(":")
            var endHour = NumberUtils.getInt(endTimeSplits[0])
            val endMinute = NumberUtils.getInt(endTimeSplits[1])
            // Wake times get the same shift: 07:00 and 08:00 become 1860 and 1920, averaging 1890,
            // which wraps to 450, that is 07:30.
            if (endHour < 12) {
                endHour += 24
            }
            t_sleepEndCount += endHour * 60 + endMinute

            // 计算平均睡眠时间 清醒时间 深睡时间
            deepTotalTime += it.deepSleepTime
            lightTotalTime += it.lightSleepTime
            wakeTotalTime += it.wakeupTime

            // Each stage counts only the records where that stage is positive, so zero values do
            // not pull its average down.
            if (it.deepSleepTime > 0) {
                deepTotalCount++
            }
            if (it.lightSleepTime > 0) {
                lightTotalCount++
            }
            if (it.wakeupTime > 0) {
                wakeTotalCount++
            }

            // 计算总睡眠时长及有效睡眠天数
            totalSleepTimes += it.deepSleepTime + it.lightSleepTime + it.wakeupTime
            // A record counts as a valid day when any of the three stage times is positive.
            if (it.deepSleepTime > 0 || it.lightSleepTime > 0 || it.wakeupTime > 0) {
                validSDays++ //有效睡眠天数
            }
        }
        //若记录为空，则平均入睡、醒来时间均为0
        val avgStartCount = if (evalList.isEmpty()) 0 else t_sleepStartCount / evalList.size
        // Unlike the stage averages, the time averages divide by every record, including all-zero
        // ones, and % 1440 folds the result back into minutes after midnight.
        var avgSTime = avgStartCount % 1440
        val avgEndCount = if (evalList.isEmpty()) 0 else t_sleepEndCount / evalList.size
        var avgETime = avgEndCount % 1440

        val showList = ArrayList<SleepEvalEntity>()

        timeList.forEach {
            // A day without a record gets a placeholder entity carrying that holder's year, month
            // and day, so showList always has exactly one entry per holder.
            val data = if (dateSleepMap.containsKey(it.date)) {
                dateSleepMap[it.date]
            } else {
                SleepEvalEntity(0,0,0,"","",480,it.year.toInt(),it.month.toInt(),it.day.toInt(),"","",0,0,0,0,0)
            }
            // The assertion holds because the key was just checked and the map stores only
            // non-null entities.
            showList.add(data!!)
        }

        // These names are reused for averages: awakeTimes holds the deep average, sleepCount the
        // light average, and wakeTotalTime the wake average. Example: deep times 120, 0 and 90
        // give 210 / 2 = 105.
        awakeTimes = if (deepTotalCount == 0) 0 else deepTotalTime / deepTotalCount
        sleepCount = if (lightTotalCount == 0) 0 else lightTotalTime / lightTotalCount
        wakeTotalTime = if (wakeTotalCount == 0) 0 else wakeTotalTime / wakeTotalCount
        // The total covers all three stages, averaged over valid days only.
        totalSleepTimes = if (validSDays == 0) 0 else totalSleepTimes / validSDays
        val startDate = timeList.first().date
        val endDate = timeList.last().date
        // postValue is used because this runs inside the coroutine started by loadData.
        liveData.postValue(
            SleepSummaryData(
                awakeTimes,
                sleepCount,
                wakeTotalTime,
                showList,
                totalSleepTimes,
                selectedType,
                avgSTime, avgETime, startDate, endDate
            )
        )
    }


    /**
     * Same averages as buildDaySummary, but showList holds one entry per holder, carrying that
     * month's summed stage times.
     */
    private fun buildMonthSummary(
        liveData: MutableLiveData<SleepSummaryData>,
        timeList: List<DateHolder>,
        evalList: List<SleepEvalEntity>,
        selectedType: Int,
    ) {
        var t_sleepStartCount = 0
        var t_sleepEndCount = 0
        var deepTotalTime = 0
        var lightTotalTime = 0
        var wakeTotalTime = 0
        var deepTotalCount = 0
        var lightTotalCount = 0
        var wakeTotalCount = 0
        var totalSleepTimes = 0
        var validSDays = 0
        var awakeTimes = 0
        var sleepCount = 0

        val monthSleepMap = LinkedHashMap<String, MutableList<SleepEvalEntity>>()
        evalList.forEach {
            // 计算每天平均睡眠 和 醒来时间
            val monthStr = DateUtils.formatTime(
                "yyyyMMddHHmmss",
                "yyyyMM",
                it.startTime
            )
            // Records are grouped by the yyyyMM of their start time, keeping every record of the
            // month.
            var monthList = monthSleepMap.get(monthStr)
            if (monthList == null) {
                monthList = mutableListOf<SleepEvalEntity>()
                monthSleepMap.put(monthStr, monthList)
            }
            monthList.add(it)

            //入睡时间：12点前的小时加24，便于跨午夜求平均
            val startTime = DateUtils.formatTime(
                "yyyyMMddHHmmss",
                "HH:mm",
                it.startTime
            )
            val startTimeSplits = startTime.split(":")
            var startHour = NumberUtils.getInt(startTimeSplits[0])
            val startMinute = NumberUtils.getInt(startTimeSplits[1])
            if (startHour < 12) {
                startHour += 24
            }
            t_sleepStartCount += startHour * 60 + startMinute


            //醒来时间
            val endTime = DateUtils.formatTime("yyyyMMddHHmmss", "HH:mm", it.endTime)
            val endTimeSplits = endTime.split(":")
            var endHour = NumberUtils.getInt(endTimeSplits[0])
            val endMinute = NumberUtils.getInt(endTimeSplits[1])
            if (endHour < 12) {
                endHour += 24
            }
            t_sleepEndCount += endHour * 60 + endMinute

            // 计算平均睡眠时间 清醒时间 深睡时间
            deepTotalTime += it.deepSleepTime
            lightTotalTime += it.lightSleepTime
            wakeTotalTime += it.wakeupTime

            if (it.deepSleepTime > 0) {
                deepTotalCount++
            }
            if (it.lightSleepTime > 0) {
                lightTotalCount++
            }
            if (it.wakeupTime > 0) {
                wakeTotalCount++
            }

            // 计算总睡眠时长及有效睡眠天数
            totalSleepTimes += it.deepSleepTime + it.lightSleepTime + it.wakeupTime
            if (it.deepSleepTime > 0 || it.lightSleepTime > 0 || it.wakeupTime > 0) {
                validSDays++ //有效睡眠天数
            }
        }
        //若记录为空，则平均入睡、醒来时间均为0
        val avgStartCount = if (evalList.isEmpty()) 0 else t_sleepStartCount / evalList.size
        var avgSTime = avgStartCount % 1440
        val avgEndCount = if (evalList.isEmpty()) 0 else t_sleepEndCount / evalList.size
        var avgETime = avgEndCount % 1440

        val showList = ArrayList<SleepEvalEntity>()

        timeList.forEach {
            // Holder dates are read as yyyyMMdd, and their month picks the group; a month with no
            // records yields zero sums.
            val monthStr = DateUtils.formatTime("yyyyMMdd", "yyyyMM", it.date)
            val monthList = monthSleepMap.get(monthStr)
            var deepCount = 0
            var lightCount = 0
            var wakupCount = 0
            monthList?.forEach {
               deepCount += it.deepSleepTime
                lightCount +=  it.lightSleepTime
                wakupCount += it.wakeupTime
            }

            // The entry carries the holder's year and month, day 1, and the month's summed light,
            // deep and wake times.
            showList.add(SleepEvalEntity(0,0,0,"","",480,it.year.toInt(),it.month.toInt(),1,"","",0, lightCount, deepCount, wakupCount,0))
        }

        // Identical to the day summary: stage averages per record with that stage, and total over
        // valid days.
        awakeTimes = if (deepTotalCount == 0) 0 else deepTotalTime / deepTotalCount
        sleepCount = if (lightTotalCount == 0) 0 else lightTotalTime / lightTotalCount
        wakeTotalTime = if (wakeTotalCount == 0) 0 else wakeTotalTime / wakeTotalCount
        totalSleepTimes = if (validSDays == 0) 0 else totalSleepTimes / validSDays
        val startDate = timeList.first().date
        val endDate = timeList.last().date
        liveData.postValue(
            SleepSummaryData(
                awakeTimes,
                sleepCount,
                wakeTotalTime,
                showList,
                totalSleepTimes,
                selectedType,
                avgSTime, avgETime, startDate, endDate
            )
        )
    }

    private val typeLiveData = MutableLiveData<Int>()
    /**
     * Posts the page count stored for the new type; pages already cached for other types keep
     * their data.
     */
    fun setType(type: Int) {
        currentType = type
        typeLiveData.postValue(typeSummaryNumbers.get(type))
    }

    fun getSleepEvalLiveData(): LiveData<List<SleepEvalEntity>> {
        return liveSleepEvalList.asLiveData()
    }

    /**
     * Returns null for any position at or past the end of the last fetched list.
     */
    fun getSleepEvalAt(position: Int): SleepEvalEntity? {
        if (position < sleepEvalList.size) {
            return sleepEvalList.get(position)
        }
        return null
    }

    /**
     * The cache is keyed by the type current at call time, and the same LiveData is returned on
     * every later call for that type and position.
     */
    fun getSummaryLiveData(position: Int): LiveData<SleepSummaryData> {
        val type = currentType
        var typeArray = summaryCache.get(type)
        if (typeArray == null) {
            typeArray = SparseArray<MutableLiveData<SleepSummaryData>>()
            summaryCache.put(type, typeArray)
        }
        var liveData = typeArray.get(position)
        if (liveData == null) {
            liveData = MutableLiveData<SleepSummaryData>()
            typeArray.put(position, liveData)
        }
        // A load starts whenever no value has been posted yet. A repeated request made before the
        // coroutine posts therefore starts another load into the same LiveData.
        if (liveData.value == null) {
            loadData(liveData, position, type)
        }
        return liveData
    }

    fun getTypeLiveData(): LiveData<Int> {
        return typeLiveData.asLiveData()
    }

    fun refreshSleepData() {
        viewModelScope.launch {
            // The list is cleared before the fetched records are added, so each refresh replaces
            // the previous records.
            val fetched = repository.getSleepEvals(UserCacheManager.getInstance().getUserId())
            sleepEvalList.clear()
            sleepEvalList.addAll(fetched)
            // Posts the list object itself, the same one getSleepEvalAt reads.
            liveSleepEvalList.postValue(sleepEvalList)
        }
    }

    fun refreshSleepSummaryData() {
        val formater = DateUtils.getFormater("yyyyMMddHHmmss")
        viewModelScope.launch {
            val dao = DBDaoFactory.getSleepEntityEvalDao()
            val startTime = dao.findSummary(UserCacheManager.getInstance().userId)
            // With no stored start time, counting starts from the current moment.
            val startDate = if (TextUtils.isEmpty(startTime)) {
                Date()
            } else formater.parse(startTime)
            var weekNum = calcDiff(0, startDate)
            var monthNum = calcDiff(1, startDate)
            var yearNum = calcDiff(2, startDate)
            EZLog.d("SleepViewModel   loadData refreshSleepSummaryData ... startTime  :" + startTime  +"  weekNum ："+ weekNum  + " , monthNum ："+ monthNum  + " , yearNum:" + yearNum + " " )
            // All three counts are replaced together, so setType afterwards reads a consistent
            // set.
            typeSummaryNumbers.clear()
            typeSummaryNumbers.put(0, weekNum)
            typeSummaryNumbers.put(1, monthNum)
            typeSummaryNumbers.put(2, yearNum)
            // Reads currentType when the coroutine finishes, so a setType call made while it ran
            // is reflected in the posted count.
            typeLiveData.postValue(typeSummaryNumbers.get(currentType))
        }
    }
}
