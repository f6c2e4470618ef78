/*
 * Stores and reads sport movement records through the app database's sport movement DAO, and turns
 * its rows into per-day, per-month, per-year and summary numbers for statistics screens. Writes
 * are synchronous inserts, deletes and flag updates, and several of them delete matching rows
 * before inserting a replacement. Reads come in three forms: direct calls that run on the caller's
 * thread, LiveData observers, and callback methods that run the query on a cached thread pool or a
 * GlobalScope coroutine and hand the result to notifyCallback from that background thread. A sport
 * type is expanded into a list of related type codes by getQueryTypes or getStatTypes before most
 * statistics queries.
 */
package cn.zalvelio.www.database.dao

import androidx.lifecycle.LiveData
import cn.zalvelio.www.database.Callback
import cn.zalvelio.www.database.OnDataQueryListener
import cn.zalvelio.www.database.app.DatabaseLibApplication
import cn.zalvelio.www.database.entity.SportMovementEntity
import cn.zalvelio.www.database.entity.SportMovementIsReadEntity
import cn.zalvelio.www.database.entity.query.SportStatisticsData
import cn.zalvelio.www.database.entity.query.SumDataQueryEntity
import com.zalvelio.protocbuf.entity.Movement
import com.cyrorio.lib.base.common.ThreadPoolManager
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.NumberUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Hashtable
import java.util.TreeMap
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Has no state of its own apart from two private integers that feed the period queries; every
 * method reaches the database through DatabaseLibApplication.database.
 */
class SportMovementEntityDao: CallbackBase() {

    /**
     * Synchronous insert on the caller's thread.
     */
    fun save(sportMovementEntity: SportMovementEntity) {
        DatabaseLibApplication.database.sportMovementDao().insert(sportMovementEntity)
    }


    /**
     * Deletes every row with this flowId before inserting, so one flow keeps a single row; a null
     * flowId throws a NullPointerException in deleteByFlowId before anything is inserted.
     */
    fun replaceByFlowId(sportMovementEntity: SportMovementEntity) {
        deleteByFlowId(sportMovementEntity.flowId)
        save(sportMovementEntity)
    }

    /**
     * When userId is non-empty, the row matching all seven key fields is deleted first so the
     * insert replaces it; in that case any of those fields being null throws a
     * NullPointerException and nothing is saved. With an empty or null userId the entity is only
     * inserted.
     */
    fun saveWithMetaUpdate(sportMovementEntity: SportMovementEntity) {
        if (!android.text.TextUtils.isEmpty(sportMovementEntity.userId)) {
            updateMovementMeta(
                sportMovementEntity.userId!!,
                sportMovementEntity.startTime!!,
                sportMovementEntity.endTime!!,
                sportMovementEntity.duration!!,
                sportMovementEntity.actualDuration!!,
                sportMovementEntity.sportType!!,
                sportMovementEntity.metaId!!
            )
        }
        save(sportMovementEntity)
    }


    /**
     * The uploaded row of the flow keeps its data and gets the server's metaId (isSynced 1).
     */
    fun update(flowId: String, metaId: Long) {
        DatabaseLibApplication.database.sportMovementDao().markUploaded(flowId, metaId)
    }

    fun markLocalDeleted(id: Long) {
        DatabaseLibApplication.database.sportMovementDao().markLocalDeleted(id)
    }


    /**
     * Runs on the cached pool and passes the same constant 62 as listUnuploaded; the callback gets
     * the list on that pool thread.
     */
    fun queryUnuploadedByFlow(userId: String, flowId: String, callback: Callback<List<SportMovementEntity>>) {
        ThreadPoolManager.getInstance().submitCached {
            val list = DatabaseLibApplication.database.sportMovementDao()
                .findUnuploadedByFlow(userId, flowId, 62)
            notifyCallback(list, callback)
        }
    }


    /**
     * Calendar months start at 0, so a month index of 2 becomes 3 for the query; the result is the
     * DAO's duration sum for today's local date, computed on the caller's thread.
     */
    fun queryTodayCount(userId: String): Int {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar[Calendar.MONTH] + 1
        val day = calendar[Calendar.DAY_OF_MONTH]
        return DatabaseLibApplication.database.sportMovementDao()
            .sumDurationByDay(userId, year, month, day)
    }

    /**
     * An empty compound flow id skips the delete, so the entity is then inserted next to any
     * existing rows.
     */
    fun saveWithCompoundFlow(sportMovementEntity: SportMovementEntity, movementInfo: Movement.CompoundMovementData) {
        if (!android.text.TextUtils.isEmpty(movementInfo.flowId)) {
            deleteByCompoundFlowId(movementInfo.flowId)
        }
        save(sportMovementEntity)
    }


    /**
     * Synchronous; returns whatever the DAO's latest update time is for the user.
     */
    fun getLatestTime(userId: String): Long {
        return DatabaseLibApplication.database.sportMovementDao().getLatestUpdateTime(userId)
    }

    fun deleteByCompoundFlowId(compoundFlowId: String) {
        DatabaseLibApplication.database.sportMovementDao().deleteByCompoundFlowId(compoundFlowId)
    }

    /**
     * Deletes, rather than edits, every row matching all seven values exactly.
     */
    fun updateMovementMeta(
        userId: String,
        startTime: String,
        endTime: String,
        duration: Int,
        actualDuration: Int,
        sportType: Int,
        metaId: Long
    ) {
        DatabaseLibApplication.database.sportMovementDao().deleteByKey(
            userId, startTime, endTime, duration, actualDuration, sportType, metaId
        )
    }


    /**
     * Synchronous read with the same constant 62 as queryUnuploadedByFlow.
     */
    fun listUnuploaded(userId: String): List<SportMovementEntity> {
        return DatabaseLibApplication.database.sportMovementDao().findUnuploaded(userId, 62)
    }

    /**
     * Returns the DAO's latest upload time for the user.
     */
    fun getTotalCount(userId: String): Long {
        return DatabaseLibApplication.database.sportMovementDao().getLatestUploadTime(userId)
    }


    /**
     * Returns the DAO's oldest upload time for the user.
     */
    fun getTotalDuration(userId: String): Long {
        return DatabaseLibApplication.database.sportMovementDao().getOldestUploadTime(userId)
    }

    /**
     * A null or empty id list returns false without touching the database; otherwise the answer is
     * true whenever the DAO returns a non-null result.
     */
    fun hasMovements(movementIds: List<Long>?, userId: String): Boolean {
        return movementIds != null && movementIds.isNotEmpty()
                && DatabaseLibApplication.database.sportMovementDao().findByServerIdsForUser(movementIds, userId) != null
    }

    fun deleteByFlowId(flowId: String?) {
        val db = DatabaseLibApplication.database.sportMovementDao()
        // A null flowId throws a NullPointerException here.
        db.deleteByFlowId(flowId!!)
    }

    fun findByDevice(userId: String, deviceTypeId: String, deviceUUID: String, startTime: String): SportMovementEntity? {
        return DatabaseLibApplication.database.sportMovementDao()
            .findByDeviceAndStartTime(userId, deviceTypeId, deviceUUID, startTime)
    }

    /**
     * The coroutine runs on GlobalScope, so it is not cancelled with any screen and the callback
     * fires on a background thread.
     */
    fun queryEarliestTime(userId: String, callback: Callback<String>) {
        GlobalScope.launch {
            val time = DatabaseLibApplication.database.sportMovementDao().getEarliestStartTime(userId)
            notifyCallback(time, callback)
        }
    }

    /**
     * Looks up rows by sport type and watch version.
     */
    fun listByWatchVersion(sportType: Int, watchVer: String): List<SportMovementEntity> {
        return DatabaseLibApplication.database.sportMovementDao().findUnuploadedByVersion(sportType, watchVer)
    }

    /**
     * Returns the user's rows that the DAO finds unsynced and not deleted.
     */
    fun listAllByUser(userId: String): List<SportMovementEntity> {
        return DatabaseLibApplication.database.sportMovementDao().findUnsyncedNotDeleted(userId)
    }

    /**
     * Returns the user's rows that the DAO finds locally deleted but synced.
     */
    fun listByUser(userId: String): List<SportMovementEntity> {
        return DatabaseLibApplication.database.sportMovementDao().findLocallyDeletedSynced(userId)
    }

    fun listByUserAndType(userId: String, type: Int): List<SportMovementEntity> {
        return DatabaseLibApplication.database.sportMovementDao().findBySportType(userId, type)
    }

    fun listByDevice(userId: String, deviceTypeId: String, deviceUUID: String): List<SportMovementEntity> {
        return DatabaseLibApplication.database.sportMovementDao().findUnsyncedByDevice(userId, deviceTypeId, deviceUUID)
    }

    /**
     * One-off read of the same five "last sport" groups the live queries below give, in their order
     * (latest synced, run/hiking, total, cycle, swim/volleyball); each list holds that group's newest
     * movement or is empty. The listener is called on a background coroutine.
     */
    fun queryLastSportDataByUserId(userId: String, listener: OnDataQueryListener<List<List<SportMovementEntity>>>) {
        // The five lookups run one after another on the coroutine, and the listener is called once
        // with all five lists.
        GlobalScope.launch {
            val dao = DatabaseLibApplication.database.sportMovementDao()
            listener.onQuery(listOf(
                dao.findLatestSynced(userId),
                dao.findLatestSport(userId, listOf(typeRun, typeHiking)),
                dao.findLatestSport(userId, listOf(typeTotal)),
                dao.findLatestSport(userId, listOf(typeCycle)),
                dao.findLatestSport(userId, listOf(typeSwim, typeVolleyball))
            ))
        }
    }

    /**
     * Observers receive new values as the DAO's LiveData emits them; the four methods below do the
     * same for their type groups.
     */
    fun liveByUser(userId: String): LiveData<SportMovementEntity> {
        return DatabaseLibApplication.database.sportMovementDao().observeLatestSynced(userId)
    }
    fun liveByUserRunWalk(userId: String): LiveData<SportMovementEntity> {
        val sportType = listOf(typeRun, typeHiking)
        return DatabaseLibApplication.database.sportMovementDao().observeLatestSport(userId, sportType)
    }
    fun liveLatestByUser(userId: String): LiveData<SportMovementEntity> {
        return DatabaseLibApplication.database.sportMovementDao().observeLatestSport(userId, listOf(typeTotal))
    }

    fun liveByUserCycle(userId: String): LiveData<SportMovementEntity> {
        return DatabaseLibApplication.database.sportMovementDao().observeLatestSport(userId, listOf(typeCycle))
    }
    fun liveByUserSwimPingpong(userId: String): LiveData<SportMovementEntity> {
        return DatabaseLibApplication.database.sportMovementDao().observeLatestSport(userId,
            listOf(typeSwim, typeVolleyball)
        )
    }

    /**
     * Returns the distinct sport type codes the user has rows for.
     */
    fun queryMovementIds(userId: String): List<Int> {
        return DatabaseLibApplication.database.sportMovementDao().findDistinctSportTypes(userId)
    }

    fun getMovementById(id: Long): SportMovementEntity? {
        return DatabaseLibApplication.database.sportMovementDao().findByMetaId(id)
    }
    fun getMovementsByIds(movementIds: List<Long>): List<SportMovementEntity> {
        return DatabaseLibApplication.database.sportMovementDao().findByServerIds(movementIds)
    }

    /**
     * Chooses a type list from movementType and a DAO query from readStatus: 1 uses the no-device
     * page query, 2 the with-device one, and any other value the plain by-type query. For example,
     * movementType 1 with readStatus 2 calls findPageWithDevice with the types 1, 9, 11 and 18.
     * Types missing from both lists, such as hiking or typeAll, fall to the indoor and outdoor
     * query, which takes two fixed type lists and ignores readStatus.
     */
    fun queryReadStatus(userId: String, type: Long, year: Int, movementType: Int, readStatus: Int): List<SportMovementIsReadEntity> {

        when (movementType) {
            typeTotal, typeCycle, typeWalk, typeSwim, typeClimb, typeRowing, typeRun, typeTreadmill
            , typePingpong, typeUnknown,typeFree,typeIndoor,typeStrength,typeOutdoor,typeBadminton-> {
                // Expands the type into its related group, so totals also cover golf and cycling
                // also covers football.
                val queryType = getQueryTypes(movementType)
                when (readStatus) {
                    1 -> return DatabaseLibApplication.database.sportMovementDao().findPageNoDevice(userId, type, dayOfWeekStart, queryType, 0, year)
                    2 -> return DatabaseLibApplication.database.sportMovementDao().findPageWithDevice(userId, type, dayOfWeekStart, queryType, 0, year)
                    else -> return DatabaseLibApplication.database.sportMovementDao().findPageBySportTypes(userId, type, dayOfWeekStart, queryType, 0, year)
                }
            }
            // Yoga and jump rope are queried as the single type only.
            typeYoga, typeJumpRope -> {
                val queryType = listOf(movementType)
                when (readStatus) {
                    1 -> return DatabaseLibApplication.database.sportMovementDao().findPageNoDevice(userId, type, dayOfWeekStart, queryType, 0, year)
                    2 -> return DatabaseLibApplication.database.sportMovementDao().findPageWithDevice(userId, type, dayOfWeekStart, queryType, 0, year)
                    else -> return DatabaseLibApplication.database.sportMovementDao().findPageBySportTypes(userId, type, dayOfWeekStart, queryType, 0, year)
                }
            }
            else -> {
                // The first list holds the distance-based types and the second the others, and
                // together they cover every type the branches above handle.
                return DatabaseLibApplication.database.sportMovementDao().findPageOutdoorIndoor(
                    userId, type,
                    listOf(typeTotal, typeCycle, typeWalk, typeSwim, typeRowing, typeUnknown, typeClimb),
                    listOf(
                        typeRun, typeHiking, typeMarathon, typeTrail, typeTreadmill,
                        typeGolf, typeFootball, typeBasketball, typeVolleyball, typePingpong,typeFree,typeIndoor,typeOutdoor,
                        typeBadminton,typeStrength,typeJumpRope,typeYoga
                    ), year
                )
            }
        }
    }


    /**
     * The year argument only selects the query variant: 1 uses the no-device queries, 2 the
     * with-device ones, and any other value the all-rows ones. The DAO returns one row per month,
     * and each row is then filled with a session count, a duration sum and avgNumber by further
     * queries, so a result of n months costs about 2n to 3n extra queries.
     */
    suspend fun querySportStatistics(userId: String, type: Int, year: Int): List<SportStatisticsData> {
        val data = when {
            type == typeTotal
                    || type == typeCycle
                    || type == typeSwim
                    || type == typeClimb
                    || type == typeStrength->
                when (year) {
                    1 -> DatabaseLibApplication.database.sportMovementDao().getMonthlyDistanceNoDevice(
                        userId, getQueryTypes(type)
                    )
                    2 -> DatabaseLibApplication.database.sportMovementDao().getMonthlyDistance(
                        userId, getQueryTypes(type)
                    )
                    else -> DatabaseLibApplication.database.sportMovementDao().getMonthlyDistanceAll(
                        userId, getQueryTypes(type)
                    )
                }
            // Running, treadmill and the other types listed here use the heart-rate monthly
            // queries instead of the distance ones.
            type == typeRun ||type == typeTreadmill
                    || type == typePingpong
                    || type == typeRowing
                    || type == typeBadminton
                    || type == typeFree
                    || type == typeIndoor
                    || type == typeOutdoor
            -> {
                when (year) {
                    1 -> DatabaseLibApplication.database.sportMovementDao().getMonthlyHeartRateNoDevice(
                        userId, getQueryTypes(type)
                    )
                    2 -> DatabaseLibApplication.database.sportMovementDao().getMonthlyHeartRateSum(
                        userId, getQueryTypes(type)
                    )
                    else -> DatabaseLibApplication.database.sportMovementDao().getMonthlyHeartRate(
                        userId, getQueryTypes(type)
                    )
                }
            }
            else -> {
                // Any other type, typeAll included, uses the union of nine groups; they share no
                // codes, for example total adds 0 and 12 and run adds 1, 9, 11 and 18, and the
                // second list passed is empty.
                var sql = mutableListOf<Int>()
                sql.addAll(getQueryTypes(typeTotal))
                sql.addAll(getQueryTypes(typeCycle))
                sql.addAll(getQueryTypes(typeSwim))
                sql.addAll(getQueryTypes(typeClimb))
                sql.addAll(getQueryTypes(typeRowing))
                sql.addAll(getQueryTypes(typeRun))
                sql.addAll(getQueryTypes(typeTreadmill))
                sql.addAll(getQueryTypes(typePingpong))
                sql.addAll(getQueryTypes(typeStrength))
                DatabaseLibApplication.database.sportMovementDao().getMonthlyDistanceOutdoorIndoor(
                    userId,sql,mutableListOf()
                )
            }
        }

        // Rows are changed in place, so the list that is returned is the same one the DAO gave
        // back.
        data.let {

            it.forEach {item ->
                val offset = if (type == typeTotal || type == typeCycle) statisticOffset else 0
                // typeAll counts the valid sessions of the month and leaves the duration at 0;
                // other types pick the count query by the same 1, 2 or other selector.
                var number = if (type== typeAll){
                    DatabaseLibApplication.database.sportMovementDao().countValidInMonth(userId, item.year, item.month)
                }else when (year) {
                    1 -> DatabaseLibApplication.database.sportMovementDao().countWithoutDevice(userId, dayOfWeekStart, offset, getQueryTypes(type), item.year, item.month)
                    2 -> DatabaseLibApplication.database.sportMovementDao().countWithDevice(userId, dayOfWeekStart, offset, getQueryTypes(type), item.year, item.month)
                    else -> DatabaseLibApplication.database.sportMovementDao().countSessions(userId, dayOfWeekStart, offset, getQueryTypes(type), item.year, item.month)
                }
                var sumDuration = if (type== typeAll){
                    0
                }else when (year) {
                    1 -> DatabaseLibApplication.database.sportMovementDao().sumDurationByMonth(userId, dayOfWeekStart, offset, getQueryTypes(type), item.year, item.month)
                    2 -> DatabaseLibApplication.database.sportMovementDao().sumDurationWithDevice(userId, dayOfWeekStart, offset, getQueryTypes(type), item.year, item.month)
                    else -> DatabaseLibApplication.database.sportMovementDao().sumDurationByMonthAny(userId, dayOfWeekStart, offset, getQueryTypes(type), item.year, item.month)
                }
                item.number = number
                // Only running gets a separate heart-rate session count; for every other type
                // avgNumber equals number.
                item.avgNumber = if (type == typeRun ) when (year) {
                    1 -> DatabaseLibApplication.database.sportMovementDao().countHeartRateNoDevice(userId, dayOfWeekStart, 0, getQueryTypes(type), 0, item.year, item.month)
                    2 -> DatabaseLibApplication.database.sportMovementDao().countHeartRateWithDevice(userId, dayOfWeekStart, 0, getQueryTypes(type), 0, item.year, item.month)
                    else -> DatabaseLibApplication.database.sportMovementDao().countHeartRateSessions(userId, dayOfWeekStart, 0, getQueryTypes(type), 0, item.year, item.month)
                } else number
                item.sumDuration = sumDuration
            }
        }
        return data
    }

    /**
     * Always tries to deliver twelve values, January first, with 0 for months the query did not
     * return. Totals count only validity 1, while other types accept 0 and 1; running sums
     * duration and the rest sum distance.
     */
    fun queryMonthlyOfYear(userId: String, year: String, sportType: Int, callback: Callback<List<Int>>) {
        ThreadPoolManager.getInstance().submitCached {
            val countList = mutableListOf<Int>()
            try {
                val validArray = if (sportType == getTotalType()) arrayOf(1) else arrayOf(0, 1)
                val queryResult = if (sportType == getRunType()){
                    DatabaseLibApplication.database.sportMovementDao()
                        .getMonthlyDurationOfYear(userId, getStatTypes(sportType), year)
                }else DatabaseLibApplication.database.sportMovementDao()
                    .getMonthlyDistanceOfYear(userId, getStatTypes(sportType), year, validArray)
                // Month keys are compared as the strings "1" to "12", so a month is picked up only
                // when the DAO returns it in that form.
                val entityMap = Hashtable<String, Int?>()
                queryResult.forEach { (total, month) -> entityMap[month] = total }
                for (month in 1..12) {
                    val key = month.toString()
                    countList.add(if (entityMap.containsKey(key)) entityMap[key]!! else 0)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            notifyCallback(countList, callback)
        }
    }

    /**
     * startTime and endTime must be yyyyMMdd strings, and both ends are included: a start and an
     * end two days apart give three values, with 0 for days the query left out.
     */
    fun queryDailyCountsInRange(userId: String, startTime: String, endTime: String, sportType: Int, callback: Callback<List<Int>>) {
        ThreadPoolManager.getInstance().submitCached {
            val result = mutableListOf<Int>()
            try {
                val validArray = if (sportType == getTotalType()) arrayOf(1) else arrayOf(0, 1)
                val queryResult = if (sportType == getRunType()){
                    DatabaseLibApplication.database.sportMovementDao()
                        .getDailyDurationRange(userId, getStatTypes(sportType), startTime, endTime)
                }else DatabaseLibApplication.database.sportMovementDao()
                    .getDailyDistanceRange(userId, getStatTypes(sportType), startTime, endTime, validArray)

                val format = SimpleDateFormat("yyyyMMdd")
                val tree = sortedMapOf<String, Int?>()
                queryResult.forEach { (total, date) -> tree[date] = total }

                val dayCal = Calendar.getInstance()
                dayCal.time = format.parse(startTime)
                var current = dayCal.timeInMillis
                // Adding 1 to the end day's midnight makes the end day itself pass the strict
                // less-than check.
                while (current < format.parse(endTime).time + 1) {
                    val dateKey = format.format(Date(current))
                    result.add(if (tree.containsKey(dateKey)) tree[dateKey]!! else 0)
                    // This steps one calendar day, so it stays on local midnight across clock changes.
                    dayCal.add(Calendar.DAY_OF_MONTH, 1)
                    current = dayCal.timeInMillis
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            notifyCallback(result, callback)
        }
    }

    /**
     * Builds a year-to-value map sorted by year string; the validity and duration-or-distance
     * choice works as in queryMonthlyOfYear.
     */
    fun queryYearCounts(userId: String, sportType: Int, callback: Callback<Map<String, Int>>) {
        ThreadPoolManager.getInstance().submitCached {
            val yearCountMap = TreeMap<String, Int>()
            try {
                val validArray = if (sportType == getTotalType()) arrayOf(1) else arrayOf(0, 1)
                var firstYear: String? = null
                val queryResult = if (sportType == getRunType()){
                    DatabaseLibApplication.database.sportMovementDao()
                        .getYearlyDurationBySport(userId, getStatTypes(sportType))
                }else DatabaseLibApplication.database.sportMovementDao()
                    .getYearlyDistance(userId, getStatTypes(sportType), validArray)

                // Rows missing a year or a value are dropped before use, so the !! below cannot
                // fail on them.
                val filteredResult = queryResult.filter { it.year != null && it.totalM != null }
                filteredResult.forEach { (count, year) ->
                    if (android.text.TextUtils.isEmpty(firstYear)) {
                        // firstYear is the year of the first row in DAO order, and gap filling
                        // starts from it.
                        firstYear = year
                    }
                    yearCountMap[year!!] = count!!
                }

                val cal = Calendar.getInstance()
                // With no usable rows the map holds only the current year with 0.
                if (android.text.TextUtils.isEmpty(firstYear)) {
                    yearCountMap[cal.get(Calendar.YEAR).toString()] = 0
                } else {
                    // Every year from firstYear to the current year that has no row is added with
                    // 0; for example, if the first row is two years back and last year is missing,
                    // last year gets 0. A firstYear that NumberUtils turns into 0 skips this step.
                    val startYear = NumberUtils.getInt(firstYear)
                    if (startYear != 0) {
                        val currentYear = cal.get(Calendar.YEAR)
                        val missingYears = (startYear..currentYear).filter { !yearCountMap.containsKey(it.toString()) }
                        missingYears.forEach { yearCountMap[it.toString()] = 0 }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            notifyCallback(yearCountMap, callback)
        }
    }

    /**
     * Passed as-is to every period, count and duration query below; starts at 0.
     */
    private var dayOfWeekStart: Int = 0
    /**
     * Added to the count and duration queries only for total and cycle; starts at 0.
     */
    private var statisticOffset: Int = 0


    /**
     * Synchronous; the three query methods here differ only in the DAO call: any device, no
     * device, or with device. By default only rows with validity 1 are included.
     */
    fun querySumData(userId: String, sportTypes: Int, sumType: Int, date: Int, isValid: List<Int> = listOf(1)) : SumDataQueryEntity{
        return DatabaseLibApplication.database.sportMovementDao().sumTotalsAnyDevice(userId, isValid, sumType, date, getQueryTypes(sportTypes))
    }

    fun queryAvgData(userId: String, sportTypes: Int, sumType: Int, date: Int, isValid: List<Int> = listOf(1)) : SumDataQueryEntity{
        return DatabaseLibApplication.database.sportMovementDao().sumTotalsNoDevice(userId, isValid, sumType, date, getQueryTypes(sportTypes))
    }

    fun queryMaxData(userId: String, sportTypes: Int, sumType: Int, date: Int, isValid: List<Int> = listOf(1)): SumDataQueryEntity {
        return DatabaseLibApplication.database.sportMovementDao().sumTotalsWithDevice(userId, isValid, sumType, date, getQueryTypes(sportTypes))
    }

    /**
     * Delivers two floats, the duration sum and then the distance sum of the user's rows since the
     * start of the current week.
     */
    fun queryWeekData(userId: String, callback: Callback<List<Float>>) {
        ThreadPoolManager.getInstance().submitCached {
            val calendar = Calendar.getInstance()
            val currentDay = calendar.get(Calendar.DAY_OF_WEEK)
            // DAY_OF_WEEK runs from Sunday as 1, so on a Wednesday (4) it goes back 3 days; at
            // most 6 × 86,400,000 ms, which still fits in an Int.
            var time: Long = calendar.getTimeInMillis() - (currentDay - 1) *24 * 3600 * 1000
            val format = SimpleDateFormat("yyyyMMdd")
            try {
                // Formatting to yyyyMMdd and parsing back drops the time of day, so the week
                // starts at local midnight; if parsing fails the untruncated time is used.
                time = format.parse(format.format(Date(time))).getTime()
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            val result = mutableListOf<Float>()
            val heartRateList = DatabaseLibApplication.database.sportMovementDao().sumDurationSince(userId, time).toFloat()
            result.add(heartRateList)
            val cdCountList = DatabaseLibApplication.database.sportMovementDao().sumDistanceSince(userId, time).toFloat()
            result.add(cdCountList)
            notifyCallback(result, callback)
        }
    }

    /**
     * Returns a position-based list: total and cycle give duration, meters, kcal and average heart
     * rate, then total adds average pace and steps and cycle adds speed; running gives duration,
     * the in-range average and kcal; any other type gives an empty list.
     */
    fun queryTimeMetersKcal(userId: String, sportType: Int, startTime: String, endTime: String): List<Long> {
        val values = mutableListOf<Long>()
        try {
            // The day strings get a time part so the range covers from the start of the first day
            // to the end of the last.
            val startWithTime = "${startTime}000000"
            val endWithTime = "${endTime}240000"
            val validArray = if (sportType == typeTotal) arrayOf(1) else arrayOf(0, 1)

            if (sportType == typeTotal || sportType == typeCycle) {
                val (durations, meters, kcals) = DatabaseLibApplication.database.sportMovementDao()
                    .getTotalsForRange(userId, getQueryTypes(sportType), startWithTime, endWithTime, validArray)
                values.add(durations?.toLong() ?: 0L)
                values.add(meters?.toLong() ?: 0L)
                values.add(kcals?.toLong() ?: 0L)

                val (totalM, totalValue) = DatabaseLibApplication.database.sportMovementDao()
                    .getHeartRateAverageByType(userId, sportType, startWithTime, endWithTime, validArray)
                // Averages use integer division of the summed value by the row count, and give 0
                // when the count is missing or 0.
                val avgHeartRate = if (totalM != null && totalM > 0 && totalValue != null) totalValue / totalM else 0L
                values.add(avgHeartRate)

                EZLog.d("queryTimeMetersKcal newStartTime :$startWithTime ,newEndTime :$endWithTime ,totalM :$totalM  ,totalValue :$totalValue" +
                        " ,durations:$durations ,meters :$meters, kcals :$kcals " +
                        ",avgHr :${avgHeartRate}")
            } else if (sportType == typeRun) {
                val (durations, _, kcals) = DatabaseLibApplication.database.sportMovementDao()
                    .getTotalsForRange(userId, getQueryTypes(sportType), startWithTime, endWithTime, validArray)
                values.add(durations?.toLong() ?: 0L)

                // This average is read for the whole range without a sport type filter.
                val (totalM, totalValue) = DatabaseLibApplication.database.sportMovementDao()
                    .getHeartRateAverageInRange(userId, startWithTime, endWithTime)
                val avgSpeed = if (totalM != null && totalM > 0 && totalValue != null) {
                    totalValue / totalM
                } else 0L
                values.add(avgSpeed)
                values.add(kcals?.toLong() ?: 0L)
            }

            when (sportType) {
                typeTotal -> {
                    val (totalM1, totalValue1) = DatabaseLibApplication.database.sportMovementDao().getPaceAverageInRange(userId, startWithTime, endWithTime)
                    val (totalM2, totalValue2) = DatabaseLibApplication.database.sportMovementDao().getStepsAverageInRange(userId, startWithTime, endWithTime)
                    val avgPace = if (totalM1 != null && totalM1 > 0 && totalValue1 != null)
                        totalValue1 / totalM1 else 0L
                    val avgSteps = if (totalM2 != null && totalM2 > 0 && totalValue2 != null)
                        totalValue2 / totalM2 else 0L
                    values.add(avgPace)
                    values.add(avgSteps)

                    EZLog.d("queryTimeMetersKcal totalM1 :$totalM1 " +
                            ",totalValue1 :$totalValue1 " +
                            ",totalM2 :$totalM2" +
                            ", totalValue2 :$totalValue2 " +
                            "avgPace:${avgPace} " +
                            ",avgSteps :${avgSteps}")
                }
                typeCycle -> {
                    val (totalM, totalValue) = DatabaseLibApplication.database.sportMovementDao()
                        .getSpeedAverageInRange(userId, startWithTime, endWithTime)
                    // Float division keeps one decimal, which the factor 10 moves into the
                    // integer: 253 over 10 rows is 25.3, stored as 253.
                    val avgSpeed = (if (totalM != null && totalM > 0 && totalValue != null)
                        totalValue.toFloat() / totalM else 0.00F) * 10
                    values.add(avgSpeed.toLong())

                    EZLog.d("queryTimeMetersKcal totalM1 :$totalM " +
                            ",totalValue1 :$totalValue " +
                            ",avgSpeed :$avgSpeed")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return values
    }


    fun listByUserAndRange(userId: String, startHour: Int, endHour: Int): List<SportMovementEntity> {
        return DatabaseLibApplication.database.sportMovementDao()
            .findByYearMonth(userId, startHour, endHour)
    }

    /**
     * Maps a sport type to the codes counted with it; running becomes 1, 9, 11 and 18, and
     * unlisted types become a list of their own code.
     */
    private fun getQueryTypes(sportType: Int): List<Int> {
        return when (sportType) {
            typeCycle -> listOf(typeCycle, typeFootball)
            typeSwim -> listOf(typeSwim, typeVolleyball)
            typeTotal -> listOf(typeTotal, typeGolf)
            typeRun -> listOf(typeRun, typeMarathon, typeTrail, typeHiking)
            typeRowing -> listOf(typeRowing, typeBasketball)
            typeTreadmill -> listOf(typeTreadmill, typeSkate, typeDance)
            typeClimb-> {
                listOf(typeClimb)
            }
            else -> listOf(sportType)
        }
    }

    /**
     * Same groups as getQueryTypes except that running also includes strength (29); used by the
     * monthly, daily and yearly chart queries.
     */
    private fun getStatTypes(sportType: Int): List<Int> {
        return when (sportType) {
            typeCycle -> listOf(typeCycle, typeFootball)
            typeSwim -> listOf(typeSwim, typeVolleyball)
            typeTotal -> listOf(typeTotal, typeGolf)
            typeRun -> listOf(typeRun, typeStrength,typeMarathon, typeTrail, typeHiking)
            typeRowing -> listOf(typeRowing, typeBasketball)
            typeTreadmill -> listOf(typeTreadmill, typeSkate, typeDance)
            typeClimb-> {
                listOf(typeClimb)
            }

            else -> listOf(sportType)

        }
    }

    /**
     * Sport type codes shared by the queries above; the negative codes typeAll and typeUnknown are
     * never stored in a group list by getQueryTypes.
     */
    companion object {
        private val typeUnknown: Int = -2
        fun getUnknownType(): Int {
            return typeUnknown
        }
        private val typeTotal: Int = 0
        fun getTotalType(): Int {
            return typeTotal
        }
        private val typeRun: Int = 1
        fun getRunType(): Int {
            return typeRun
        }
        private val typeCycle: Int = 2
        private val typeWalk: Int = 3
        private val typeTreadmill: Int = 4
        private val typeSkate: Int = 5
        private val typeRowing: Int = 6
        private val typeSwim: Int = 7
        private val typeTrail: Int = 11
        private val typeGolf: Int = 12
        private val typeFootball: Int = 13
        private val typeBasketball: Int = 14
        private val typeVolleyball: Int = 15
        private val typePingpong: Int = 16
        private val typeDance: Int = 17
        private val typeHiking: Int = 18
        private val typeMarathon: Int = 9
        private val typeTennis: Int = 25
        private val typeAll: Int = -1
        private val typeStrength: Int = 29
        private val typeJumpRope: Int = 28
        private val typeYoga: Int = 26
        private val typeBadminton: Int = 24
        private val typeClimb: Int = 27
        private val typeFree: Int = 20
        private val typeIndoor: Int = 21
        private val typeOutdoor: Int = 22
        private val typeAerobic: Int = 23

        // Static getters for Java callers (SportConstants, SportController).
        @JvmStatic fun getTypeAll(): Int = typeAll
        @JvmStatic fun getTypeWalk(): Int = typeWalk
        @JvmStatic fun getTypeHiking(): Int = typeHiking
        @JvmStatic fun getTypeCycle(): Int = typeCycle
        @JvmStatic fun getTypeSwim(): Int = typeSwim
        @JvmStatic fun getTypeClimb(): Int = typeClimb
        @JvmStatic fun getTypeRowing(): Int = typeRowing
        @JvmStatic fun getTypeTreadmill(): Int = typeTreadmill
        @JvmStatic fun getTypeSkate(): Int = typeSkate
        @JvmStatic fun getTypeBadminton(): Int = typeBadminton
        @JvmStatic fun getTypeGolf(): Int = typeGolf
        @JvmStatic fun getTypeFootball(): Int = typeFootball
        @JvmStatic fun getTypeBasketball(): Int = typeBasketball
        @JvmStatic fun getTypeVolleyball(): Int = typeVolleyball
        @JvmStatic fun getTypePingpong(): Int = typePingpong
        @JvmStatic fun getTypeStrength(): Int = typeStrength
        @JvmStatic fun getTypeTrail(): Int = typeTrail
        @JvmStatic fun getTypeFree(): Int = typeFree
        @JvmStatic fun getTypeIndoor(): Int = typeIndoor
        @JvmStatic fun getTypeOutdoor(): Int = typeOutdoor
        @JvmStatic fun getTypeAerobic(): Int = typeAerobic
        /**
         * Returns the same code as getTypeBadminton; getTypeStrengthAlias below likewise matches
         * getTypeStrength.
         */
        @JvmStatic fun getTypeBadmintonAlias(): Int = typeBadminton
        @JvmStatic fun getTypeStrengthAlias(): Int = typeStrength
        @JvmStatic fun getTypeYoga(): Int = typeYoga
        @JvmStatic fun getTypeJumpRope(): Int = typeJumpRope
        @JvmStatic fun getTypeTennis(): Int = typeTennis
    }
}
