/*
 * Exposes group and race network calls from EzonHttpApi as LiveData of Resource. Each request
 * method creates a new MutableLiveData, sets it to loading, passes it to a callback from this
 * package, and returns it at once. The callback later replaces the loading value with success or
 * error. getRaceList also runs findNearestRace on the returned races, so observers get both the
 * list and one chosen race. Loading is set through value, so these methods must be called on the
 * main thread.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository.group

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.entity.LeaderBoardResponseStruct
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.ResultCallback
import com.zalvelio.protocbuf.entity.EzonGroup
import com.zalvelio.protocbuf.entity.Race
import com.cyrorio.lib.base.utils.DateUtils
import java.util.Date

class GroupRaceRepository {
    /**
     * Holds the result of getRaceList: the races as returned, plus the race picked by
     * findNearestRace. That pick is null when the list is empty, which includes the error path.
     */
    class RaceListResult(val raceList: List<Race.RaceInfo>, val currRace: Race.RaceInfo?)
    /**
     * findNearestRace uses this to parse raceStartTime. The pattern expects fourteen digits, from
     * year to second, with no separators.
     */
    private val dateFormat = DateUtils.getFormater("yyyyMMddHHmmss")
    fun applyGroup(context: Context, groupId: Long): LiveData<Resource<EzonGroup.EzonGroupApplyResponse>> {
        val liveData = MutableLiveData<Resource<EzonGroup.EzonGroupApplyResponse>>()
        liveData.value =
            Resource.loading()
        EzonHttpApi.applyEzonGroup(context, groupId, ApplyGroupCallback(liveData))
        return liveData
    }

    fun cancelApplyGroup(context: Context, groupId: Long): LiveData<Resource<EzonGroup.EzonGroupCancelApplyResponse>> {
        val liveData = MutableLiveData<Resource<EzonGroup.EzonGroupCancelApplyResponse>>()
        liveData.value =
            Resource.loading()
        EzonHttpApi.cancelEzonGroupApply(context, groupId, CancelApplyGroupCallback(liveData))
        return liveData
    }

    fun getGroupDetail(
        context: Context,
        groupId: Long
    ): LiveData<Resource<EzonGroup.EzonGroupDetailResponse>> {
        val liveData = MutableLiveData<Resource<EzonGroup.EzonGroupDetailResponse>>()
        liveData.value = Resource.loading()
        EzonHttpApi.getEzonGroupDetail(context, groupId, GroupDetailCallback(liveData))
        return liveData
    }

    fun exitGroup(context: Context, groupId: Long): LiveData<Resource<EzonGroup.EzonGroupExitResponse>> {
        val liveData = MutableLiveData<Resource<EzonGroup.EzonGroupExitResponse>>()
        liveData.value =
            Resource.loading()
        EzonHttpApi.exitEzonGroup(context, groupId, ExitGroupCallback(liveData))
        return liveData
    }

    fun getMineGroupList(context: Context): LiveData<Resource<EzonGroup.EzonGroupMineListResponse>> {
        val liveData = MutableLiveData<Resource<EzonGroup.EzonGroupMineListResponse>>()
        liveData.value =
            Resource.loading()
        EzonHttpApi.getEzonGroupMine(context, MineGroupListCallback(liveData))
        return liveData
    }

    /**
     * Returns the upcoming race that starts soonest or, if no race starts after now, the race that
     * started most recently. An empty list gives null. mills is the chosen start minus now.
     * Example with starts at now-2h, now+5h, now+1h: now-2h is taken first, +5h replaces it
     * through the mills < 0 branch, and +1h then replaces +5h.
     */
    fun findNearestRace(raceList: List<Race.RaceInfo>): Race.RaceInfo? {
        if (raceList.isNotEmpty()) {
            val nowDate = Date()
            var currRace: Race.RaceInfo? = null
            var mills: Long = Long.MAX_VALUE
            for (i in raceList.indices) {
                val race = raceList[i]
                val raceStartDate = dateFormat.parse(race.raceStartTime)
                val soonMills = raceStartDate.time - nowDate.time
                if (raceStartDate.after(nowDate)) {
                    // A future race always displaces a past pick.
                    if (mills < 0) {
                        mills = soonMills
                        currRace = race
                    }
                    // Among future races the smallest positive gap wins. The strict comparison
                    // keeps the earlier list entry on a tie.
                    if (mills > soonMills) {
                        mills = soonMills
                        currRace = race
                    }
                } else {
                    // A race starting exactly now counts as past, because after() is false. A past
                    // race is taken only when nothing is chosen yet or the pick is an older past
                    // race. A future pick has mills > 0 and is never replaced here.
                    if (mills == Long.MAX_VALUE || mills < soonMills) {
                        mills = soonMills
                        currRace = race
                    }
                }
            }
            return currRace
        }
        return null
    }

    /**
     * 获取战绩榜
     */
    fun getLeaderboard(context: Context, lb_name: String, limit_conditions: String, index: Int):
            LiveData<Resource<LeaderBoardResponseStruct>> {
        // index is not sent in the request. It goes to LeaderboardCallback along with lb_name and
        // is echoed into the result.
        val leaderboardRequest = EzonGroup.LeaderboardRequest.newBuilder()
            .setLbName(lb_name)
            .setLimitConditions(limit_conditions)
            .build()
        val liveData = MutableLiveData<Resource<LeaderBoardResponseStruct>>()
        liveData.value =
            Resource.loading()
        EzonHttpApi.getLeaderboard(context, leaderboardRequest, LeaderboardCallback(lb_name, index, liveData))
        return liveData
    }

    fun getRaceList(context: Context, id: Long, usageScenarios: Race.EzonUsageScenarios): LiveData<Resource<RaceListResult>> {
        val liveData = MutableLiveData<Resource<RaceListResult>>()
        liveData.value =
            Resource.loading()
        EzonHttpApi.getRaceList(
            context,
            id,
            usageScenarios,
            object : ResultCallback<Race.RaceListResponse> {
                override fun onResult(code: Int, msg: String?, data: Race.RaceListResponse?) {
                    // On success, data must be non-null or !! throws. On failure, msg must be
                    // non-null.
                    if (code == 0) {
                        val raceList = data!!.raceListList
                        val currRace = findNearestRace(data.raceListList)
                        val resultData = RaceListResult(raceList, currRace)
                        liveData.value =
                            Resource.success(resultData)
                    } else {
                        // The error still carries a RaceListResult with an empty list and a null
                        // current race, so observers reading data on error see an empty list.
                        val emptyList = listOf<Race.RaceInfo>()
                        val resultData = RaceListResult(emptyList, findNearestRace(emptyList))
                        liveData.value =
                            Resource.error(msg!!, resultData)
                    }
                }
            })
        return liveData
    }

    fun getRaceDetail(context: Context, raceId: Long): LiveData<Resource<Race.RaceDetailResponse>> {
        val liveData = MutableLiveData<Resource<Race.RaceDetailResponse>>()
        liveData.value = Resource.loading()
        EzonHttpApi.getRaceDetail(context, raceId, RaceDetailCallback(liveData))
        return liveData
    }

    fun getRaceMemberList(
        context: Context,
        raceId: Long
    ): LiveData<Resource<Race.GetRegRaceMemberListResponse>> {
        val liveData = MutableLiveData<Resource<Race.GetRegRaceMemberListResponse>>()
        liveData.value = Resource.loading()
        EzonHttpApi.getRegRaceMemberList(context, raceId, RaceMemberListCallback(liveData))
        return liveData
    }

    fun registerRace(context: Context, raceId: Int): LiveData<Resource<Race.RegRaceResponse>> {
        val liveData = MutableLiveData<Resource<Race.RegRaceResponse>>()
        liveData.value = Resource.loading()
        EzonHttpApi.regRace(context, raceId, RegRaceCallback(liveData))
        return liveData
    }
}
