/*
 * Backs the team home screen. Each public load or action asks GroupRaceRepository or
 * RaceRepository for a Resource stream and attaches it with installOnceDataSource. That callback
 * switches on LOADING, ERROR and SUCCESS to drive the loading indicator, the toasts and the
 * private mediators, which the read-only LiveData getters expose. Loading a group's detail stores
 * the user's membership id and role, and can then chain into the group's leaderboards and race
 * list; the race list in turn resolves a race id taken from a scanned code. Leaderboards are
 * cached by board name and only published when they match the board the screen last selected.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam

import android.app.Application
import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import cn.zalvelio.www.ezonrunning.archmvvm.entity.LeaderBoardResponseStruct
import cn.zalvelio.www.ezonrunning.archmvvm.repository.RaceRepository
import cn.zalvelio.www.ezonrunning.archmvvm.repository.group.GroupRaceRepository
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Status
import cn.zalvelio.www.ezonrunning.archmvvm.utils.asLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.BaseViewModel
import cn.zalvelio.www.ezonrunning.common.R

import com.zalvelio.protocbuf.entity.EzonGroup
import com.zalvelio.protocbuf.entity.Race
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.eventbus.LiveDataEventData
import com.cyrorio.lib.base.utils.NumberUtils

class EzonTeamHomeViewModel(application: Application) : BaseViewModel(application) {

    private val repository = GroupRaceRepository()
    private val raceRepository = RaceRepository()
    /**
     * Stored by loadTrainingCampLeaderboards so that the camp thumb request can carry it and a
     * successful thumb can reload the same camp's boards.
     */
    private var trainingCampId: Long = 0
    private val raceListData = MediatorLiveData<List<Race.RaceInfo>>()
    private val groupInfoData = MediatorLiveData<EzonGroup.EzonGroupInfo>()
    private val cancelApplyData = MediatorLiveData<EzonGroup.EzonGroupCancelApplyResponse>()
    private val mineListData = MediatorLiveData<EzonGroup.EzonGroupMineListResponse>()
    private val exitData = MediatorLiveData<EzonGroup.EzonGroupExitResponse>()
    private val roleData = MediatorLiveData<EzonGroup.EzonGroupRole>()
    /**
     * Receives a race from a scanned code once the user turns out to already be in that group; see
     * handlePendingRace.
     */
    private val raceInfoData = MediatorLiveData<Race.RaceInfo>()
    // -1无
    private var userGroupId: Long = -1
    // 当前选择的群id
    private var currentGroupId: Long = -1
    // 用于记录二维码扫描的跑事id
    internal var pendingRaceId: Long = 0
    /**
     * Posted only after checkIsTeamMember passes, and carries the race together with the role read
     * from the group info.
     */
    private val joinRaceData = MediatorLiveData<RaceJoinRequest>()

    /**
     * Keyed by board name only, so loading the same board for another group or camp replaces the
     * earlier entry instead of adding one.
     */
    private val leaderboardCache = mutableMapOf<String, LeaderBoardResponseStruct>()
    private val leaderboardData = MediatorLiveData<LeaderBoardResponseStruct>()
    /**
     * Holds the key of the leaderboard the screen last selected, not a toast text; loadLeaderboard
     * compares each reply against it before publishing.
     */
    private val toastData = MutableLiveData<String>()

    private fun loadDefaultLeaderboards() {
        // Both default boards use an empty limit condition and differ only in rank type: 0 for the
        // week board, -1 for the month board.
        loadLeaderboard(LeaderBoardResponseStruct.LB_Group_Week, "", 0)
        loadLeaderboard(LeaderBoardResponseStruct.LB_Group_Month, "", -1)
    }

    private fun loadLeaderboard(lbName: String, limitCondition: String, rankType: Int) {
        val liveData = repository.getLeaderboard(getApplication(), lbName, limitCondition, rankType)
        // Every board shares leaderboardData as its mediator. A reply is cached first and
        // published only if its name equals the selected key, so a late reply for a board the user
        // has left does not replace what is on screen.
        installOnceDataSource(leaderboardData, liveData) { _, data ->
            when (data.status) {
                Status.ERROR -> {
                    hideLoading()
                    showToast(data.message ?: LibApplication.getString(R.string.req_error))
                }

                // Unlike the other loads, no spinner is shown here, though ERROR and SUCCESS still
                // call hideLoading.
                Status.LOADING -> {
                }

                Status.SUCCESS -> {
                    hideLoading()
                    val leaderboard = data.data
                    leaderboardCache[lbName] = leaderboard!!
                    toastData.value?.let {
                        if (it == lbName) {
                            leaderboardData.postValue(leaderboardCache[it])
                        }
                    }
                }

            }
        }
    }

    fun loadGroupLeaderboards(groupId: Long) {
        // The limit condition is the group prefix followed by the id, so group 42 gives
        // LIMIT_CONDITION_EZON_GROUP plus "42"; each of the three boards is cached under its own
        // name.
        loadLeaderboard(LeaderBoardResponseStruct.LB_Group_User_Vdot_Month, LeaderBoardResponseStruct.LIMIT_CONDITION_EZON_GROUP + groupId, 0)
        loadLeaderboard(LeaderBoardResponseStruct.LB_Group_User_Month, LeaderBoardResponseStruct.LIMIT_CONDITION_EZON_GROUP + groupId, 0)
        loadLeaderboard(LeaderBoardResponseStruct.LB_Group_User_Week, LeaderBoardResponseStruct.LIMIT_CONDITION_EZON_GROUP + groupId, 0)
    }
    /**
     * 加载当前群打卡排行榜
     */
    fun loadGroupSignLeaderboard(groupId: Long) {
        loadLeaderboard(LeaderBoardResponseStruct.LB_EzonGroup_sign, LeaderBoardResponseStruct.LIMIT_CONDITION_EZON_GROUP + groupId, 0)
    }

    fun loadTrainingCampLeaderboards(trainingCampId: Long) {
        this.trainingCampId = trainingCampId
        loadLeaderboard(LeaderBoardResponseStruct.LB_Training_Camp_User_Vdot_Month, LeaderBoardResponseStruct.LIMIT_CONDITION_TRAINING_CAMP + trainingCampId, 0)
        loadLeaderboard(LeaderBoardResponseStruct.LB_Training_Camp_User_Month, LeaderBoardResponseStruct.LIMIT_CONDITION_TRAINING_CAMP + trainingCampId, 0)
        loadLeaderboard(LeaderBoardResponseStruct.LB_Training_Camp_User_Week, LeaderBoardResponseStruct.LIMIT_CONDITION_TRAINING_CAMP + trainingCampId, 0)
    }

    /**
     * Emits the selected leaderboard key written by selectLeaderboard.
     */
    val toastLiveData2: LiveData<String>
        get() = toastData.asLiveData()
    /**
     * 加入跑事
     */
    val joinRaceLiveData: LiveData<RaceJoinRequest>
        get() = joinRaceData.asLiveData()
    /**
     *  群组详情
     */
    val groupInfoLiveData: LiveData<EzonGroup.EzonGroupInfo>
        get() = groupInfoData.asLiveData()
    /**
     *  退出群组
     */
    val exitLiveData: LiveData<EzonGroup.EzonGroupExitResponse>
        get() = exitData.asLiveData()
    /**
     *  我的群组
     */
    val mineListLiveData: LiveData<EzonGroup.EzonGroupMineListResponse>
        get() = mineListData.asLiveData()
    /**
     *  角色
     */
    val roleLiveData: LiveData<EzonGroup.EzonGroupRole>
        get() = roleData.asLiveData()
    /**
     *  取消申请
     */
    val cancelApplyLiveData: LiveData<EzonGroup.EzonGroupCancelApplyResponse>
        get() = cancelApplyData.asLiveData()
    /**
     *  跑事详情
     */
    val raceInfoLiveData: LiveData<Race.RaceInfo>
        get() = raceInfoData.asLiveData()

    val raceListLiveData: LiveData<List<Race.RaceInfo>>
        get() = raceListData.asLiveData()

    /**
     * 排行榜
     */
    val leaderboardLiveData: LiveData<LeaderBoardResponseStruct>
        get() = leaderboardData.asLiveData()

    /**
     * 当前群id
     */
    fun getCurrentGroupId(): Long {
        return currentGroupId
    }

    fun selectLeaderboard(type: String) {
        // setValue makes the key current at once, so any reply that arrives later is matched
        // against it. A board that is already cached is published right away; a board still
        // loading is published by loadLeaderboard when it arrives.
        toastData.setValue(type)
        leaderboardCache[type]?.let {
            leaderboardData.postValue(it)
        }
    }

    /**
     * eventId is the race id from a scanned code, or 0 when there is none. The detail load checks
     * it through its chained race list load, which only runs when loadOtherData is true.
     */
    fun setCurrentGroupAndLoad(groupId: Long, eventId: Long = 0, loadOtherData: Boolean = true) {
        currentGroupId = groupId
        pendingRaceId = eventId
        loadCurrentGroupDetail(loadOtherData)
    }

    private fun checkIsTeamMember(): Boolean {
        // Admin, Commander and Number count as members; any other role toasts a hint and returns
        // false. A role must have been delivered by a group detail load before this is called.
        if (roleData.value!! != EzonGroup.EzonGroupRole.Ezon_Group_Admin && roleData.value!! != EzonGroup.EzonGroupRole.Ezon_Group_Commander && roleData.value!! != EzonGroup.EzonGroupRole.Ezon_Group_Number) {
            showToast(LibApplication.getString(R.string.not_team_member))
            return false
        }
        return true
    }
    /**
     * 会获取自己所属的组
     */
    fun loadMineGroups(needEzonGroupMineLoading: Boolean = true, needLoadEzonTeamData: Boolean = true) {
        val liveData = repository.getMineGroupList(getApplication())
        // The ezonGroupMine flags change only when needEzonGroupMineLoading is true. Loading sets
        // the loading flag, and the outcome clears it and records success or failure in the loaded
        // flag.
        installOnceDataSource(mineListData, liveData) { _, res ->
            when (res.status) {
                Status.ERROR -> {
                    if (needEzonGroupMineLoading) {
                        ezonGroupMineLoadingData.postValue(false)
                        ezonGroupMineLoadedData.postValue(false)
                    }
                    hideLoading()
                }

                Status.LOADING -> {
                    if (needEzonGroupMineLoading) {
                        ezonGroupMineLoadingData.postValue(true)
                    }
                    showLoading("")
                }

                Status.SUCCESS -> {
                    hideLoading()
                    if (needEzonGroupMineLoading) {
                        ezonGroupMineLoadingData.postValue(false)
                        ezonGroupMineLoadedData.postValue(true)
                    }
                    mineListData.postValue(res.data)
                    // The default week and month boards are requested only after the group list
                    // arrives, and only when needLoadEzonTeamData is set.
                    if (needLoadEzonTeamData) {
                        loadDefaultLeaderboards()
                    }
                }
            }
        }
    }

    /**
     * 群资料数据
     */
    private fun loadEzonGroupDetail(groupId: Long, loadOtherData: Boolean) {
        val liveData = repository.getGroupDetail(getApplication(), groupId)

        installOnceDataSource(groupInfoData, liveData) { _, res ->
            when (res.status) {
                Status.ERROR -> {
                    hideLoading()
                    showToast(res.message ?: LibApplication.getString(R.string.req_error))
                }

                Status.LOADING -> {
                    showLoading("")
                }

                Status.SUCCESS -> {
                    hideLoading()
                    val response = res.data
                    response?.let {
                        groupInfoData.postValue(it.ezonGroupInfo)

                        val item = it.ezonGroupInfo
                        // userGroupId comes from the detail so that cancelJoinApply and
                        // exitEzonGroup can send it; the role feeds checkIsTeamMember.
                        userGroupId = item.userEzonGroupId
                        roleData.postValue(item.ezonGroupRoleId)
                        // With loadOtherData set, the detail chains into the group's leaderboards
                        // and race list, and the race list is what settles a pending scanned race.
                        if (loadOtherData) {
                            loadGroupLeaderboards(groupId)
                            loadRaceList(groupId, Race.EzonUsageScenarios.USAGE_EZON_GROUP)
                        }
                    }
                }
            }
        }
    }

    /**
     * 加载当前群详情
     */
    fun loadCurrentGroupDetail(loadOtherData: Boolean = true) {
        loadEzonGroupDetail(currentGroupId, loadOtherData)
    }

    /**
     * 跑事列表数据
     */
    fun loadRaceList(groupId: Long, usageScenarios: Race.EzonUsageScenarios, needLoading: Boolean = false) {
        val liveData = repository.getRaceList(getApplication(), groupId, usageScenarios)
        // needLoading only controls the spinner; errors are toasted either way.
        installOnceDataSource(raceListData, liveData) { _, res ->
            when (res.status) {
                Status.ERROR -> {
                    if (needLoading) {
                        hideLoading()
                    }
                    showToast(res.message ?: LibApplication.getString(R.string.req_error))
                }

                Status.LOADING -> {
                    if (needLoading) {
                        showLoading()
                    }
                }

                Status.SUCCESS -> {
                    if (needLoading) {
                        hideLoading()
                    }
                    // The list is published first, and then the same response is used to resolve a
                    // pending scanned race.
                    raceListData.postValue(res.data?.raceList)
                    handlePendingRace(groupId, res)
                }
            }
        }
    }

    fun joinRace(raceInfo: Race.RaceInfo) {
        if (checkIsTeamMember()) {
            // Needs both the role and the group info from a detail load; the request pairs the
            // race with that role.
            val role = groupInfoData.value!!.ezonGroupRoleId
            joinRaceData.postValue(RaceJoinRequest(raceInfo, role))
        }
    }

    class RaceJoinRequest(val raceInfo: Race.RaceInfo, ezonGroupRole: EzonGroup.EzonGroupRole)

    /**
     * 处理待查看跑事
     */
    private fun handlePendingRace(groupId: Long, raceListData: Resource<GroupRaceRepository.RaceListResult>) {
        /**
         * Does nothing unless a scanned race id is pending. If the race is not in the list, the
         * code shows a QR error toast and the id stays set. If the race is found and the user is
         * already in this group, the race is shown. If userEzonGroupId is 0, the code applies to
         * join and keeps the id, so the join toasts stay quiet. Any other value clears the id and
         * shows a waiting toast.
         */
        if (pendingRaceId != 0L) {
            val race = raceListData.data?.raceList?.firstOrNull { it.raceId == pendingRaceId }
            if (race == null) {
                showToast(LibApplication.getString(R.string.run_team_qr_code_wrong))
            } else {
                // If no group info has been delivered yet, the code returns and the id stays
                // pending until the next race list load.
                val data = groupInfoData.value ?: return
                if (data.getMyEzonGroupId() == groupId) {
                    pendingRaceId = 0L
                    raceInfoData.postValue(race)
                    return
                }
                if (data.userEzonGroupId == 0L) {
                    applyToJoinGroup(groupId)
                } else {
                    pendingRaceId = 0L
                    showToast(LibApplication.getString(R.string.run_team_check_waiting))
                }
            }
        }
    }

    /**
     * 申请加入群
     */
    fun applyToJoinGroup(groupId: Long) {
        val liveData = repository.applyGroup(getApplication(), groupId)
        // The reply goes through toastMutable instead of a dedicated mediator. On success, the
        // returned userEzonGroupId replaces userGroupId, so a later cancel or exit sends the new
        // id.
        installOnceDataSource(toastMutable, liveData) { _, res ->
            when (res.status) {
                Status.ERROR -> {
                    hideLoading()
                    showToast(res.message ?: LibApplication.getString(R.string.req_error))
                }

                Status.LOADING -> {
                    showLoading("")
                }

                Status.SUCCESS -> {
                    hideLoading()
                    val response = res.data
                    response?.let {
                        if (it.isSuccess) {
                            userGroupId = it.userEzonGroupId
                            // On success the toast is skipped while a scanned race is pending; on
                            // failure it is skipped when the response asks for a popup instead.
                            if (pendingRaceId == 0L) {
                                showToast(it.message)
                            }
                        } else {
                            if (!it.isShowPopupWindow) {
                                showToast(it.message)
                            }
                        }
                        // The refresh event with the group id is posted for every response that
                        // has data, successful or not.
                        LiveDataEventBus.instance.getChannel("EzonTeamRefreshEventChannel")
                                .post(LiveDataEventData("EVENT_BUS_KEY_REFRESH_EZON_TEAM_GROUP_ID", groupId))
                    }
                }
            }
        }
    }

    fun cancelJoinApply() {
        // -1 means no membership id is known yet, which is the case before any detail load or
        // successful application.
        if (userGroupId == -1L) {
            showToast(LibApplication.getString(R.string.run_team_apply_id_wrong))
            return
        }
        val liveData = repository.cancelApplyGroup(getApplication(), userGroupId)
        installOnceDataSource(cancelApplyData, liveData) { _, res ->
            val msg: String
            when (res.status) {
                Status.ERROR -> {
                    hideLoading()
                    msg = res.message ?: LibApplication.getString(R.string.req_error)
                    showToast(msg)
                }

                Status.LOADING -> {
                    showLoading("")
                }

                Status.SUCCESS -> {
                    hideLoading()
                    cancelApplyData.postValue(res.data)
                    if (res.data!!.isSuccess) {
                        // A successful cancel also drops a pending scanned race, so the next race
                        // list load does not act on it.
                        pendingRaceId = 0L
                        msg = LibApplication.getString(R.string.run_team_apply_has_t)
                    } else {
                        msg = res.data.message
                                ?: LibApplication.getString(R.string.req_error)
                    }
                    showToast(msg)
                }
            }
        }
    }

    /**
     * 退出群
     */
    fun exitEzonGroup() {
        if (userGroupId == -1L) {
            showToast(LibApplication.getString(R.string.run_team_apply_id_t))
            return
        }
        val liveData = repository.exitGroup(getApplication(), userGroupId)
        installOnceDataSource(exitData, liveData) { _, res ->
            when (res.status) {
                Status.ERROR -> {
                    hideLoading()
                    showToast(res.message ?: LibApplication.getString(R.string.req_error))
                }

                Status.LOADING -> {
                    showLoading("")
                }

                Status.SUCCESS -> {
                    hideLoading()
                    showToast(res.data!!.message)
                    // The exit event carries currentGroupId, the group being viewed, while the
                    // request itself sent userGroupId.
                    LiveDataEventBus.instance.getChannel("EzonTeamRefreshEventChannel")
                            .post(LiveDataEventData("EVENT_BUS_KEY_EZON_TEAM_EXIT", currentGroupId))
                    exitData.postValue(res.data)
                }
            }
        }
    }

    /**
     * These are declared after the methods that use them, but those methods only run on a
     * constructed instance, so both are initialized by then.
     */
    private val ezonGroupMineLoadingData = MediatorLiveData<Boolean>()
    private val ezonGroupMineLoadedData = MediatorLiveData<Boolean>()

    fun likeLeaderboardEntry(type: String, leaderBoard: EzonGroup.Leaderboard) {
        // A non-empty col4 is parsed as an existing thumb-up id. Otherwise the code builds a
        // thumbed training camp leaderboard event for the entry's id, with the stored
        // trainingCampId set as raceRunnerThought.
        val request = if (!TextUtils.isEmpty(leaderBoard.col4)) {
            Race.UpdateThumbRequest
                    .newBuilder()
                    .setUserThumbUpId(NumberUtils.getLong(leaderBoard.col4))
        } else {
            Race.UpdateThumbRequest
                    .newBuilder()
                    .setEventType(Race.ThumbUpEventType.event_Training_camp_leader_board)
                    .setIsThumbed(true)
                    .setRaceRunnerThought(trainingCampId)
                    .setTargetUserId(leaderBoard.id)
        }.build()
        val liveData = raceRepository.updateThumb(getApplication(), request)

        installOnceDataSource(toastMutable, liveData) { _, res -> onUpdateThumb(res) }
    }

    /**
     * 更新点赞
     */
    private fun onUpdateThumb(res: Resource<Race.UpdateThumbResponse?>) {
        when (res.status) {
            Status.ERROR -> {
                hideLoading()
                showToast(res.message ?: LibApplication.getString(R.string.req_error))
            }

            Status.LOADING -> showLoading()
            Status.SUCCESS -> {
                hideLoading()
                // Success reloads all three boards of the stored camp, so they are fetched again
                // after the thumb.
                loadTrainingCampLeaderboards(trainingCampId)
            }
        }
    }
}
