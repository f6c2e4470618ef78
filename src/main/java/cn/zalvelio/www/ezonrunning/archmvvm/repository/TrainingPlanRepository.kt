/*
 * Fetches training plans and missions through EzonHttpApi and exposes each request as LiveData.
 * That LiveData starts in a loading state and later receives a success or error Resource, posted
 * from the callback. Mission lists are wrapped into a UserTrainingPlanCurrentResponse and then
 * flattened by buildRecycleViewData into WeeklySummary rows: a header and a content row for each
 * week, plus the position of the week that holds the selected date. getNext7DaysPlan works
 * synchronously on an already loaded plan and trims it to at most seven upcoming missions. The
 * loading value is set synchronously, so the public load methods must be called on the main
 * thread.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.DeviceTrainingConverter
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.utils.SportFormat
import cn.zalvelio.www.ezonrunning.view.chart.DayMission
import cn.zalvelio.www.ezonrunning.view.chart.WeeklySummary
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.ResultCallback
import com.zalvelio.protocbuf.entity.Trainingplan
import com.zalvelio.protocbuf.entity.Trainingplan.DistanceTagType
import com.zalvelio.protocbuf.entity.Trainingplan.TrainingMissionListResponse
import com.zalvelio.protocbuf.entity.Trainingplan.TrainingPlan
import com.zalvelio.protocbuf.entity.Trainingplan.TrainingPlanListResponse
import com.zalvelio.protocbuf.entity.Trainingplan.TrainingPlanStartDate
import com.zalvelio.protocbuf.entity.Trainingplan.UserTrainingMission
import com.zalvelio.protocbuf.entity.Trainingplan.UserTrainingPlan
import com.zalvelio.protocbuf.entity.Trainingplan.UserTrainingPlanCloseResponse
import com.zalvelio.protocbuf.entity.Trainingplan.UserTrainingPlanCurrent
import com.zalvelio.protocbuf.entity.Trainingplan.UserTrainingPlanCurrentResponse
import com.zalvelio.protocbuf.entity.Trainingplan.UserTrainingPlanMissionResponse
import com.zalvelio.protocbuf.entity.Trainingplan.UserTrainingPlanResponse
import com.zalvelio.protocbuf.entity.Trainingplan.UserTrainingPlanSelectResponse
import com.zalvelio.protocbuf.entity.Trainingplan.WeeklyTrainingNumber
import com.cyrorio.lib.base.app.LibApplication
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.max
import kotlin.math.min

class TrainingPlanRepository {
    /**
     * Parses the 14-digit plan endTime in buildViewDataFromResponse.
     */
    private val dateTimeFormat: SimpleDateFormat = SimpleDateFormat("yyyyMMddHHmmss")
    /**
     * Day-level yyyyMMdd format used for today, for mission dates and for the string comparisons
     * of dates.
     */
    private val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyyMMdd")
    /**
     * Fixed once when the repository is created; a long-lived instance keeps using that day.
     */
    private val todayDate = dateFormat.format(Date())

    class IndexedPlanResult(val index: Int, val userTrainingPlanCurrentResponse: Trainingplan.UserTrainingPlanCurrentResponse)
    /**
     * dataList alternates header and content rows, two per week; selectedIndex counts weeks, not
     * rows.
     */
    class RecycleViewData(val dataList: List<WeeklySummary>, val selectedIndex: Int)
    /**
     * Keeps the raw response next to its rows so callers still have the full plan.
     */
    class RecycleViewResult(val recycleViewData: RecycleViewData, val userTrainingPlanCurrentResponse: Trainingplan.UserTrainingPlanCurrentResponse)

    /**
     * Wraps a bare plan and its mission list into the same response shape the current-plan
     * endpoint returns, so both can go through buildRecycleViewData. Only the mission and plan
     * fields are set; dates, completion times and the weekly list stay at protobuf defaults. So no
     * mission is marked completed, selected or passed, and every week's training count is 0.
     */
    private fun buildCurrentResponse(trainingPlan: TrainingPlan, missionList: TrainingMissionListResponse): Trainingplan.UserTrainingPlanCurrentResponse {
        var trainingMissionList: MutableList<UserTrainingMission> = mutableListOf()
        missionList.trainingMissionListList.forEach {
            val userTrainingMission = UserTrainingMission.newBuilder()
                .setTrainingMission(it)
                .build()
            trainingMissionList.add(userTrainingMission)
        }

        val userTrainingPlan = UserTrainingPlan.newBuilder()
            .setTrainPlan(trainingPlan)
            .build()

        val userTrainingPlanCurrent = UserTrainingPlanCurrent.newBuilder()
            .addAllUserTrainingMissionList(trainingMissionList)
            .setUserTrainingPlanInfo(userTrainingPlan)
            .build()

        val response = UserTrainingPlanCurrentResponse.newBuilder()
            .setUserTrainingPlanCurrent(userTrainingPlanCurrent)
            .build()

        return response
    }

    /**
     * Shared by loadTrainingMissions and loadCurrentPlan, both of which pass the repository's
     * todayDate.
     */
    private fun buildViewDataDefault(context: Context, today: String, response: UserTrainingPlanCurrentResponse): RecycleViewData {
        return buildRecycleViewData(context, today, response, true)
    }

    /**
     * Walks the missions in list order and closes a week whenever the next mission's weekSn
     * differs or the list ends, so missions of one week must be contiguous; a week number that
     * reappears later yields a second pair of rows. today must be yyyyMMdd, since it is parsed
     * with dateFormat and also compared as a string against missionDate.
     */
    private fun buildRecycleViewData(context: Context, today: String, response: UserTrainingPlanCurrentResponse, forceSelectCurrentWeek: Boolean): RecycleViewData {
        val summaries: MutableList<WeeklySummary> = mutableListOf()

        var dayMissions: MutableList<DayMission> = mutableListOf()
        var completedDays: MutableList<Int> = mutableListOf()
        // Stays -1 until a warm-up week (weekSn 0) is seen, then 0; it offsets the selected week
        // index.
        var prevWeekSN = -1
        // Left at 0 when no mission falls on today.
        var todayIndex = 0
        val todayDate: Date = dateFormat.parse(today)
        var todayInMillis = todayDate.time

        // Both counters are per week: they start at -1 and are reset after each week's rows are
        // emitted, so they end as zero-based positions within the week.
        var dayIndex = -1
        var passedCount = -1
        response.userTrainingPlanCurrent.userTrainingMissionListList.forEachIndexed { index, mission ->
            val weekSN: Int = mission.trainingMission.weekSn
            var weekLabel: String
            if (weekSN == 0) {
                weekLabel = LibApplication.getString(R.string.warm_up_week)
                prevWeekSN = 0
            } else {
                weekLabel = when {
                    // The label variant is chosen by the number's last decimal digit, e.g. week 21
                    // uses the first-variant string and week 4 the plain one.
                    weekSN.toString().endsWith("1") -> LibApplication.formatString(R.string.di_num_week_first, weekSN)
                    weekSN.toString().endsWith("2") -> LibApplication.formatString(R.string.di_num_week_second, weekSN)
                    weekSN.toString().endsWith("3") -> LibApplication.formatString(R.string.di_num_week_third, weekSN)
                    else -> LibApplication.formatString(R.string.di_num_week, weekSN)
                }
            }
            val missionDate: String = mission.missionDate
            val dateInMillis: Long = if (missionDate.isNotEmpty()) {
                val date = dateFormat.parse(missionDate)
                date.time
            } else {
                // Undated missions sort after every real date, so they are never counted as
                // passed.
                Long.MAX_VALUE
            }
            val weekDay = SportFormat.weekdayName(mission.trainingMission.weekIndex)
            val completed = mission.completeTime.isNotEmpty()
            dayIndex++
            if (completed) {
                // Records the mission's position within its week, e.g. the third mission of a week
                // adds 2.
                completedDays.add(dayIndex)
            }
            val selected = missionDate == today
            if (selected) {
                // Gives the zero-based week position, not the row position. Without a warm-up
                // week, week 3 yields 3 + -1 = 2; after a warm-up week 0, week 3 yields 3 + 0 = 3,
                // since the warm-up occupies position 0. If several missions share today's date,
                // the last one wins.
                todayIndex = weekSN + prevWeekSN
            }
            val theDay = DayMission(mission, missionDate, weekDay, selected)
            // After the week, passedCount is the position of the last mission dated on or before
            // today, e.g. 2 when three missions have passed, or -1 when none have; this reading
            // holds when missions within a week are in date order.
            if (dateInMillis <= todayInMillis) {
                passedCount++
            }

            // 看下一个Mission是否属于新的一周，是则生成本周的汇总行
            var meetFutureWeekOfMission = false
            if (index + 1 < response.userTrainingPlanCurrent.userTrainingMissionListCount) {
                val nextHeaderWeekSN: Int = response.userTrainingPlanCurrent.userTrainingMissionListList[index + 1].trainingMission.weekSn
                meetFutureWeekOfMission = weekSN != nextHeaderWeekSN
            } else {
                // The final mission always closes the last week, so no collected missions are left
                // unemitted.
                meetFutureWeekOfMission = true
            }

            dayMissions.add(theDay)

            if (meetFutureWeekOfMission) {
                // Copied because dayMissions is cleared below; passing it directly would leave the
                // emitted row with an emptied list.
                var copyList = mutableListOf<DayMission>()
                copyList.addAll(dayMissions)

                // The week's summary link is taken from its first mission.
                var summaryUrl = if (copyList.isNotEmpty()) copyList[0].mission.trainingMission.weeklySummaryUrl else ""
                var weeklyItem: WeeklyTrainingNumber? = null
                // The first weekly entry with a matching weekSn wins; without one the count falls
                // back to 0.
                for (weekly in response.userTrainingPlanCurrent.weeklyListList) {
                    if (weekSN == weekly.weekSn) {
                        weeklyItem = weekly
                        break
                    }
                }

                val haveTrainingNum = if (null != weeklyItem) weeklyItem.haveTrainingNum else 0
                val completedTrainingNum = haveTrainingNum
                // Snapshot for the same reason as copyList, since completedDays is cleared after
                // the rows are added.
                var copyCompleteDays = mutableListOf<Int>()
                copyCompleteDays.addAll(completedDays)
                var summaryHeader = WeeklySummary(
                    0, // header row
                    weekLabel,
                    null,
                    null,
                    copyCompleteDays,
                    summaryUrl,
                    completedTrainingNum
                )

                copyCompleteDays.addAll(completedDays)
                // The content row's selected position is the last passed mission of this week.
                val summarySelected = passedCount
                var summaryContents = WeeklySummary(
                    1, // content row
                    weekLabel,
                    summarySelected,
                    copyList,
                    copyCompleteDays
                )

                // The header is added before the content row, so week k's rows sit at positions 2k
                // and 2k+1.
                summaries.add(summaryHeader)
                summaries.add(summaryContents)

                dayMissions.clear()
                completedDays.clear()
                dayIndex = -1
                passedCount = -1
            }
        }

        return RecycleViewData(summaries, todayIndex)
    }

    /**
     * Returns a copy of the plan whose mission list is cut to a window of at most seven missions.
     * The window starts at the first mission dated today or later that has no completion time.
     * Dates are compared as yyyyMMdd strings, which order the same as the days they denote; an
     * empty missionDate never qualifies. The value is set synchronously, so the returned LiveData
     * already holds it and this must run on the main thread.
     */
    fun getNext7DaysPlan(userTrainingPlanCurrent: UserTrainingPlanCurrent): LiveData<Resource<UserTrainingPlanCurrent>> {
        val mutableLiveData = MutableLiveData<Resource<UserTrainingPlanCurrent>>()
        try {
            if (userTrainingPlanCurrent.userTrainingMissionListCount > 0) {
                val userTrainingMissionList: MutableList<UserTrainingMission> = mutableListOf()

                var index = 0
                var missionCount = userTrainingPlanCurrent.userTrainingMissionListCount

                // Computed per call, unlike the todayDate field fixed at construction.
                val todayDate = dateFormat.format(Date())
                var nextDayMission = -1
                for (userTrainingMission in userTrainingPlanCurrent.userTrainingMissionListList) {
                    val missionDate = userTrainingMission.missionDate
                    if (missionDate >= todayDate && TextUtils.isEmpty(userTrainingMission.completeTime)) {
                        nextDayMission = index
                        break
                    }
                    index++
                }

                // With no qualifying mission the index stays -1 and the window starts at the first
                // mission. The end is clamped to the list size, e.g. 10 missions starting at index
                // 5 give indices 5 to 9, only five missions.
                userTrainingMissionList.addAll(userTrainingPlanCurrent.userTrainingMissionListList.subList(
                    max(nextDayMission, 0),
                    min(max(nextDayMission, 0) + 7, missionCount))
                )

                var planBuilder = userTrainingPlanCurrent.toBuilder()
                // toBuilder keeps every other field of the plan, such as plan info and the weekly
                // list; only the mission list is replaced.
                var nextWeekPlan =  planBuilder.clearUserTrainingMissionList().addAllUserTrainingMissionList(userTrainingMissionList)
                mutableLiveData.value = Resource.success(nextWeekPlan.build())

            } else {
                mutableLiveData.value = Resource.error(LibApplication.getString(R.string.no_7_day_plan))
            }
        } catch (ex: Exception) {
            // Any exception thrown while building becomes an error Resource with the exception
            // formatted into its message.
            mutableLiveData.value = Resource.error(LibApplication.formatString(R.string.no_7_day_plan_tip, ex))
        }

        return mutableLiveData
    }

    /**
     * Loads the missions of a catalog plan and turns them into rows via buildCurrentResponse, so
     * no day shows as completed. A plan id of -1 makes no request, which leaves the returned
     * LiveData in its loading state.
     */
    fun loadTrainingMissions(context: Context, trainingPlan: TrainingPlan): LiveData<Resource<RecycleViewResult>> {
        val mutableLiveData = MutableLiveData<Resource<RecycleViewResult>>()
        mutableLiveData.value = Resource.loading()

        val planID: Int = trainingPlan.id
        if (-1 != planID) {
            EzonHttpApi.getTrainingMissionList(context, planID, object : ResultCallback<TrainingMissionListResponse> {
                override fun onResult(code: Int, msg: String?, response: TrainingMissionListResponse?) {
                    if (code == 0) {
                        // A zero code is taken to carry a response; the !! throws inside the
                        // callback otherwise.
                        val userPlanResponse = buildCurrentResponse(trainingPlan, response!!)
                        // Uses the todayDate field, so the selected day is the date on which this
                        // repository was created.
                        val viewData = buildViewDataDefault(context, todayDate, userPlanResponse)
                        val result = RecycleViewResult(viewData, userPlanResponse)
                        mutableLiveData.postValue(Resource.success(result))
                    } else {
                        mutableLiveData.postValue(Resource.error(msg!!))
                    }
                }
            })
        }
        return mutableLiveData
    }

    /**
     * Fetches the user's active plan and builds rows for it. On success the response is first
     * handed to DeviceTrainingConverter.setupTrainingPlan and then to buildRecycleViewData with
     * todayDate. postValue lets the callback run on any thread.
     */
    fun loadCurrentPlan(context: Context): LiveData<Resource<RecycleViewResult>> {
        val mutableLiveData = MutableLiveData<Resource<RecycleViewResult>>()
        mutableLiveData.value = Resource.loading()
        EzonHttpApi.getCurrentTrainingPlan(context, object : ResultCallback<UserTrainingPlanCurrentResponse> {
            override fun onResult(code: Int, msg: String?, response: UserTrainingPlanCurrentResponse?) {
                val resource: Resource<RecycleViewResult> = if (code == 0) {
                    DeviceTrainingConverter.setupTrainingPlan(response!!)
                    val viewData = buildViewDataDefault(context, todayDate, response)
                    val result = RecycleViewResult(viewData, response)
                    Resource.success(result)
                } else {
                    Resource.error(msg!!)
                }

                mutableLiveData.postValue(resource)
            }
        })

        return mutableLiveData
    }

    /**
     * Error results also carry whatever response arrived, which may be null.
     */
    fun loadUserTrainingPlan(context: Context): LiveData<Resource<UserTrainingPlanResponse>> {
        val mutableLiveData = MutableLiveData<Resource<UserTrainingPlanResponse>>()
        mutableLiveData.value = Resource.loading()
        EzonHttpApi.getTrainingPlanHistoryList(context, object : ResultCallback<UserTrainingPlanResponse> {
            override fun onResult(code: Int, msg: String?, response: UserTrainingPlanResponse?) {
                if (code == 0) {
                    mutableLiveData.postValue(Resource.success(response))
                } else {
                    mutableLiveData.postValue(Resource.error(msg!!, response))
                }
            }
        })

        return mutableLiveData
    }

    /**
     * Re-wraps a past plan's missions as a UserTrainingPlanCurrentResponse, so history can go
     * through buildViewDataFromResponse like the current plan.
     */
    fun loadPlanHistory(context: Context, planID: Long): LiveData<Resource<UserTrainingPlanCurrentResponse>> {
        val mutableLiveData = MutableLiveData<Resource<UserTrainingPlanCurrentResponse>>()
        mutableLiveData.value = Resource.loading()
        EzonHttpApi.getTrainingPlanHistoryMission(context, planID, object : ResultCallback<UserTrainingPlanMissionResponse> {
            override fun onResult(code: Int, msg: String?, response: UserTrainingPlanMissionResponse?) {
                if (code == 0) {
                    val nextWeekPlanResponse = UserTrainingPlanCurrentResponse.newBuilder()
                        .setUserTrainingPlanCurrent(response!!.userTrainingPlanHistory)
                        .build()
                    mutableLiveData.postValue(Resource.success(nextWeekPlanResponse))
                } else {
                    mutableLiveData.postValue(Resource.error(msg!!))
                }
            }
        })

        return mutableLiveData
    }

    /**
     * Without a tag, the default Distace_None is sent.
     */
    fun loadPlanList(context: Context, distanceTagType: DistanceTagType = DistanceTagType.Distace_None): LiveData<Resource<TrainingPlanListResponse>> {
        val mutableLiveData = MutableLiveData<Resource<TrainingPlanListResponse>>()
        mutableLiveData.value = Resource.loading()
        EzonHttpApi.getTrainingPlanList(context, distanceTagType, object : ResultCallback<TrainingPlanListResponse> {
            override fun onResult(code: Int, msg: String?, response: TrainingPlanListResponse?) {
                if (code == 0) {
                    mutableLiveData.postValue(Resource.success(response))
                } else {
                    mutableLiveData.postValue(Resource.error(msg!!, response))
                }
            }
        })

        return mutableLiveData
    }

    /**
     * Makes the same request and DeviceTrainingConverter call as loadCurrentPlan but returns the
     * response without building rows; callers can build them later with buildViewDataFromResponse.
     */
    fun loadCurrentPlanRaw(context: Context): LiveData<Resource<UserTrainingPlanCurrentResponse>> {
        val mutableLiveData = MutableLiveData<Resource<UserTrainingPlanCurrentResponse>>()
        mutableLiveData.value = Resource.loading()
        EzonHttpApi.getCurrentTrainingPlan(context, object : ResultCallback<UserTrainingPlanCurrentResponse> {
            override fun onResult(code: Int, msg: String?, response: UserTrainingPlanCurrentResponse?) {
                if (code == 0) {
                    DeviceTrainingConverter.setupTrainingPlan(response!!)
                    mutableLiveData.postValue(Resource.success(response))
                } else {
                    mutableLiveData.postValue(Resource.error(msg!!, response))
                }
            }
        })

        return mutableLiveData
    }

    /**
     * Selects by the plan's end day instead of today when endTime is set. The yyyyMMddHHmmss
     * endTime is reduced to its yyyyMMdd day, so missions on that day are selected and every
     * mission up to it counts as passed. An empty endTime falls back to the todayDate field; a
     * malformed one makes SimpleDateFormat.parse throw ParseException to the caller.
     */
    fun buildViewDataFromResponse(context: Context, userTrainingPlanCurrentResponse: UserTrainingPlanCurrentResponse, forceSelectTodayDate: Boolean): RecycleViewData {
        val planCurrent = userTrainingPlanCurrentResponse.userTrainingPlanCurrent
        val planInfo = planCurrent.userTrainingPlanInfo
        val trainingPlan = planInfo.trainPlan
        val missionEndText = trainingPlan.endTime
        var missionEndDate = todayDate
        if (missionEndText.isNotEmpty()) {
            val missionEndDateTime = dateTimeFormat.parse(missionEndText)
            missionEndDate = dateFormat.format(missionEndDateTime)
        }

        return buildRecycleViewData(context, missionEndDate, userTrainingPlanCurrentResponse, !forceSelectTodayDate)
    }

    /**
     * Success needs both code 0 and isSuccess; the short-circuit && dereferences the response only
     * when code is 0. On success the device-side training is cleared through
     * DeviceTrainingConverter before the result is posted.
     */
    fun closePlan(context: Context, planID: Long): LiveData<Resource<UserTrainingPlanCloseResponse>> {
        val mutableLiveData = MutableLiveData<Resource<UserTrainingPlanCloseResponse>>()
        mutableLiveData.value = Resource.loading()
        EzonHttpApi.closeTrainingPlan(context, planID, object : ResultCallback<UserTrainingPlanCloseResponse> {
            override fun onResult(code: Int, msg: String?, response: UserTrainingPlanCloseResponse?) {
                if (code == 0 && response!!.isSuccess) {
                    DeviceTrainingConverter.clearDeviceTraining()
                    mutableLiveData.postValue(Resource.success(response))
                } else {
                    mutableLiveData.postValue(Resource.error(msg!!))
                }
            }
        })

        return mutableLiveData
    }
    
    /**
     * Same success rule as closePlan, but nothing is cleared or set up on the device side here;
     * startDate and forceSelect go to the server unchanged.
     */
    fun selectPlan(context: Context, planID: Int, startDate: TrainingPlanStartDate, forceSelect: Boolean): LiveData<Resource<UserTrainingPlanSelectResponse>> {
        val mutableLiveData = MutableLiveData<Resource<UserTrainingPlanSelectResponse>>()
        mutableLiveData.value = Resource.loading()
        EzonHttpApi.selectTrainingPlan(context, planID, startDate, forceSelect, object : ResultCallback<UserTrainingPlanSelectResponse> {
            override fun onResult(code: Int, msg: String?, response: UserTrainingPlanSelectResponse?) {
                if (code == 0 && response!!.isSuccess) {
                    mutableLiveData.postValue(Resource.success(response))
                } else {
                    mutableLiveData.postValue(Resource.error(msg!!))
                }
            }
        })

        return mutableLiveData
    }



    /**
     * Row type values; 0 and 1 match the literals passed for header and content rows in
     * buildRecycleViewData.
     */
    companion object {
        val TYPE_HEADER = 0
        val TYPE_ITEM = 1
        val TYPE_FOOTER = 2
    }
}
