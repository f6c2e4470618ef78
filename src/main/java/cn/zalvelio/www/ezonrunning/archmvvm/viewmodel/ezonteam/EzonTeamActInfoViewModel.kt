/*
 * Loads one race's detail and its member list for a team activity screen, and registers the user
 * for that race. Requests go through GroupRaceRepository using the raceId stored here, so the
 * setRaceId methods must run before the plain refresh calls, which otherwise send 0. Each
 * request's status drives the loading indicator and error toast, and successful data lands in
 * private MediatorLiveData exposed as read-only LiveData. Loaded members are cached so that
 * changing searchKeyword re-filters them without a new request.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam

import android.app.Application
import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import cn.zalvelio.www.ezonrunning.archmvvm.repository.group.GroupRaceRepository
import cn.zalvelio.www.ezonrunning.archmvvm.utils.asLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Status
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.BaseViewModel
import cn.zalvelio.www.ezonrunning.common.R

import com.zalvelio.protocbuf.entity.Race
import com.zalvelio.protocbuf.entity.User
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.eventbus.LiveDataEventData

/**
 * func: 团体活动信息
 **/
class EzonTeamActInfoViewModel(application: Application) : BaseViewModel(application) {

    private val raceRepository = GroupRaceRepository()

    private val regRaceResponse = MediatorLiveData<Race.RegRaceResponse>()
    val regRaceResponseData: LiveData<Race.RegRaceResponse> get() = regRaceResponse.asLiveData()

    private val raceInfoLiveData = MediatorLiveData<Race.RaceInfo>()
    val raceInfoData: LiveData<Race.RaceInfo> get() = raceInfoLiveData.asLiveData()
    /**
     * Falls back to an empty default RaceInfo before any detail has loaded, so callers get a
     * non-null object to read fields from.
     */
    val raceInfo2 get() = raceInfoLiveData.value ?: Race.RaceInfo.newBuilder().build()

    private val memberListData = MediatorLiveData<List<User.UserCommonInfo>>()
    val memberListData2: LiveData<List<User.UserCommonInfo>> get() = memberListData.asLiveData()
    /**
     * Unfiltered members from the last successful load; memberListData only ever receives the
     * filtered result of this list.
     */
    private val members = mutableListOf<User.UserCommonInfo>()

    /**
     * Starts at 0 and is changed only by the two setRaceId methods; both refresh methods read it
     * when they build their request.
     */
    private var raceId: Long = 0

    /**
     * The type value is passed unchanged to the repository; on success the registration response
     * is published before the follow-up refresh starts.
     */
    fun raceReg(type: Int) {
        val regRaceResData = raceRepository.registerRace(getApplication(), type)
        installOnceDataSource(regRaceResponse, regRaceResData){_, res ->
            // 1: 加载中, -1: 失败, 0: 成功
            when(res.status){
                Status.LOADING -> {
                    showLoading("")
                }
                Status.ERROR -> {
                    hideLoading()
                    showToast(res.message ?: LibApplication.getString(R.string.req_error))
                }
                Status.SUCCESS -> {
                    hideLoading()
                    regRaceResponse.value = res.data
                    // Re-reads the race detail so the screen reflects the new registration, then
                    // notifies the race-list channel so lists elsewhere can reload.
                    refreshRaceInfoDetail()
                    LiveDataEventBus.instance.getChannel("EzonRaceRefreshEventChannel")
                        .postValue(LiveDataEventData("EVENT_BUS_KEY_REFRESH_RACE_LIST"))
                }
            }
        }
    }

    fun refreshMemberList() {
        val requestLiveData = raceRepository.getRaceMemberList(getApplication(), raceId)
        installOnceDataSource(memberListData,requestLiveData){ _, res ->
            // 1: 加载中, -1: 失败, 0: 成功
            when (res.status) {
                Status.LOADING -> {
                    showLoading("")
                }
                Status.ERROR -> {
                    hideLoading()
                    showToast(res.message ?: LibApplication.getString(R.string.req_error))
                }
                Status.SUCCESS -> {
                    hideLoading()
                    // Clears before adding so repeated refreshes replace the cache instead of
                    // duplicating members.
                    members.clear()
                    members.addAll(res.data?.userInfoList ?: throw NullPointerException())
                    // Reapplies the current keyword, so a refresh keeps an active search instead
                    // of showing every member.
                    memberListData.value = filterMembers()
                }
            }
        }
    }

    fun refreshRaceInfoDetail() {
        val requestLiveData = raceRepository.getRaceDetail(getApplication(), raceId)
        installOnceDataSource(raceInfoLiveData, requestLiveData){ _, res ->
            // 1: 加载中, -1: 失败, 0: 成功
            when (res.status) {
                Status.LOADING -> {
                    showLoading()
                }
                Status.ERROR -> {
                    hideLoading()
                    showToast(res.message ?: LibApplication.getString(R.string.req_error))
                }
                Status.SUCCESS -> {
                    hideLoading()
                    val info = res.data ?: throw NullPointerException()
                    raceInfoLiveData.value = info.raceInfo
                }
            }
        }
    }

    /**
     * The setter skips filtering while no members are cached; the next successful load filters
     * with the stored keyword anyway.
     */
    var searchKeyword = ""//根据昵称筛选的关键字
        set(value) {
            field = value
            if (members.isNotEmpty()) {
                memberListData.value = filterMembers()
            }
        }

    private fun filterMembers(): List<User.UserCommonInfo> {
        return if (TextUtils.isEmpty(searchKeyword)) {
            members
        } else {
            // Case-sensitive substring match: keyword "Run" keeps "Runner" but not "runner". An
            // empty keyword returns the cached list itself, not a copy.
            members.filter { it.nickName.contains(searchKeyword, false) }
        }
    }

    fun setRaceIdAndRefreshInfo(id: Long) {
        // The id is stored first because refreshRaceInfoDetail reads the field, not a parameter.
        this.raceId = id
        refreshRaceInfoDetail()
    }

    fun setRaceIdAndRefreshMembers(id: Long) {
        // Same ordering as above, for the member list request.
        this.raceId = id
        refreshMemberList()
    }
}
