/*
 * Backs the team training-camp screens by turning repository and preload results into LiveData for
 * camp lists, recommended camps, camp detail, members, posts, movements and plan data, and for the
 * outcomes of the join, exit, like and leader-remind actions. Most loaders follow one pattern: get
 * a LiveData of Resource values and attach it to a MediatorLiveData. They then show or hide
 * loading by status, toast on error and publish the data on success. The campId field is shared
 * state: a setter must assign it before the detail, member-list or exit calls read it, or they run
 * with 0. A successful detail load goes on to load posts, student movements for commanders and
 * admins, and either the camp's plan summary or the user's own movements and plan progress.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import cn.zalvelio.www.database.entity.SportMovementEntity
import cn.zalvelio.www.ezonrunning.archmvvm.repository.MainRepository
import cn.zalvelio.www.ezonrunning.archmvvm.repository.RaceRepository
import cn.zalvelio.www.ezonrunning.archmvvm.repository.group.TrainingCampRepository
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Status
import cn.zalvelio.www.ezonrunning.archmvvm.utils.asLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.setupDataSource
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.BaseViewModel
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.http.file.MovementEntityConverter

import com.zalvelio.protocbuf.entity.EzonGroup
import com.zalvelio.protocbuf.entity.Race
import com.zalvelio.protocbuf.entity.TrainingCamp
import com.zalvelio.protocbuf.entity.Trainingplan
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.eventbus.LiveDataEventData
import com.cyrorio.lib.base.ui.base.preload.PreLoaderManager
import com.cyrorio.lib.base.utils.DateUtils

import kotlinx.coroutines.launch

import kotlin.math.min

/**
 * 团队 -> 训练营
 */
class EzonTeamTrainingCampViewModel(application: Application) : BaseViewModel(application) {

    private val mainRepository = MainRepository()
    private val trainingCampRepository = TrainingCampRepository()
    private val raceRepository = RaceRepository()

    // 用户退出训练营结果
    private val exitResult = MediatorLiveData<Boolean>()

    /**
     * Set only when the loaded camp is not the user's own; for the user's own camp,
     * trainPlanProcess is loaded instead.
     */
    private val trainingPlan = MediatorLiveData<Trainingplan.TrainingPlan>() // 用户的训练营对应的训练计划

    private val trainPlanProcess = MediatorLiveData<Trainingplan.GetUserTrainPlanProcessModel>() // 训练计划进度

    private val campSummaryList = MediatorLiveData<List<TrainingCamp.TrainingCampSummaryModel>>() // 训练营列表

    private val joinResult = MediatorLiveData<TrainingCamp.JoinTrainingCampResponse>() // 加入训练营结果

    /**
     * Read by refreshTrainingCampDetail, refreshTrainingCampMemberList and exitTrainingCamp; it
     * stays 0 until setCampIdAndRefreshDetail, setCampIdAndRefreshMemberList or
     * setTrainingCampDetail assigns it.
     */
    private var campId = 0L

    private val recommendCampList = MediatorLiveData<TrainingCamp.GetTrainingCampSummaryListByTypeIdResponse>() // 推荐训练营列表

    private val campDetail = MediatorLiveData<TrainingCamp.GetTrainingCampDetailResponse>() // 训练营详情

    private val mineMovements = MediatorLiveData<List<SportMovementEntity>>() // 用户的训练

    private val studentMovements = MediatorLiveData<List<SportMovementEntity>>() // 学员的训练

    private val thoughtList = MediatorLiveData<List<Race.RunnerThoughtModel>>()

    /**
     * Mutable backing list for thoughtList. loadTrainingCampPosts fills it and updateThumbCount
     * edits it in place, and thoughtList is given this same list instance, not a copy.
     */
    private val thoughtCache = mutableListOf<Race.RunnerThoughtModel>()

    private val memberList = MediatorLiveData<List<TrainingCamp.TrainingCampMemberModel>>()

    /**
     * Only ever set to true, after the server confirms the reminder; a negative answer shows a
     * toast and leaves this value unchanged.
     */
    private val leaderRemindResult = MutableLiveData<Boolean>()

    fun remindLeaderCreateTrainingCamp(userId: Long, trainingCampId: Long) {
        val updateMovementFlagLiveData = trainingCampRepository.updateMovementFlag(
            getApplication(),
            userId,
            trainingCampId
        )
        // The request is attached to toastMutable rather than to a dedicated LiveData, so
        // leaderRemindResult is the only outcome observers receive.
        toastMutable.setupDataSource(updateMovementFlagLiveData) { _, res ->
            // 状态: -1 失败, 0 成功, 1 加载中
            when (res.status) {
                Status.ERROR -> {
                    hideLoading()
                    showToast(res.message ?: LibApplication.getString(R.string.req_error))
                }
                Status.SUCCESS -> {
                    hideLoading()
                    // Only data equal to true counts as success; false or null shows the
                    // training_camp_lead_no text unless the server sent a message.
                    if (res.data == true) {
                        showToast(
                            res.message
                                ?: LibApplication.getString(R.string.training_camp_lead_info)
                        )
                        leaderRemindResult.value = true
                    } else showToast(
                        res.message
                            ?: LibApplication.getString(R.string.training_camp_lead_no)
                    )
                }
                Status.LOADING -> showLoading()
            }
        }
    }

    fun toggleThoughtLike(thoughtModel: Race.RunnerThoughtModel) {
        // A liked thought is unliked by sending only its userThumbUpId. An unliked one is liked by
        // sending the event type, the thought id and its author as target user.
        val isThumbed = thoughtModel.isThumbed

        // 当前已经点赞了，则取消点赞
        val request = if (isThumbed) {
            Race.UpdateThumbRequest.newBuilder()
                .setUserThumbUpId(thoughtModel.userThumbUpId)
        } else
        // 若当前未点赞，则点赞
            Race.UpdateThumbRequest.newBuilder()
                .setEventType(Race.ThumbUpEventType.event_runner_mien)
                .setIsThumbed(true)
                .setRaceRunnerThought(thoughtModel.raceRunnerThought)
                .setTargetUserId(thoughtModel.userId) // 发愿人的id
        val updateThumbLiveData = raceRepository.updateThumb(getApplication(), request.build())
        installOnceDataSource(toastMutable, updateThumbLiveData) { _, res ->
            when (res.status) {
                Status.ERROR -> {
                    hideLoading()
                    showToast(res.message ?: LibApplication.getString(R.string.req_error))
                }
                Status.SUCCESS -> {
                    hideLoading()

                    // A response without a thumb id yields 0, which updateThumbCount treats as an
                    // unlike, so the cached count goes down by one.
                    updateThumbCount(thoughtModel.raceRunnerThought, res.data?.userThumbUpId ?: 0)
                }
                Status.LOADING -> showLoading()
            }
        }
    }

    /**
     * Applies a like or unlike to the cached thought locally instead of reloading the list. A
     * non-zero newThumbId means liked: a thought with thumbCount 5 and new id 42 becomes thumbed,
     * with count 6 and userThumbUpId 42. Passing 0 clears the id and turns 5 into 4. Only the
     * first thought whose raceRunnerThought matches is changed; if none matches, the list is
     * republished unchanged.
     */
    fun updateThumbCount(
        raceRunnerThought: Long,
        newThumbId: Long
    ) {
        val isThumbed = newThumbId != 0L
        for ((index, listItem) in thoughtCache.withIndex()) {
            if (listItem.raceRunnerThought == raceRunnerThought) {
                // Protobuf messages are immutable, so the item is rebuilt from a builder and the
                // new message replaces the old one at the same index.
                val newItem = listItem.toBuilder()
                    .setIsThumbed(isThumbed)
                if (isThumbed) {
                    newItem.setUserThumbUpId(newThumbId)
                    newItem.setThumbCount(newItem.thumbCount + 1)
                } else {
                    newItem.setUserThumbUpId(0)
                    newItem.setThumbCount(newItem.thumbCount - 1)
                }
                thoughtCache[index] = newItem.build()
                break
            }
        }

        // Assigning value must happen on the main thread. The same list instance is published
        // again, so no new list object reaches observers.
        thoughtList.value = thoughtCache
    }


    // 加载学员的运动
    private fun loadStudentTrainingMovements(trainingCampId: Long) {
        val movementListLiveData = trainingCampRepository.getMovementList(getApplication(), trainingCampId)
        // Timestamp pattern passed to MovementEntityConverter for every converted movement.
        val formater = DateUtils.getFormater("yyyyMMddHHmmss")
        // Only a SUCCESS with data updates the list; errors and loading states are ignored, so any
        // earlier list stays in place.
        studentMovements.setupDataSource(movementListLiveData) { _, res ->
            if (res.status == Status.SUCCESS) {
                res.data?.let {
                    val list = it.listList.map { info ->
                        MovementEntityConverter.toMovementEntity(
                            formater,
                            "",
                            info
                        )
                    }
                    studentMovements.value = list
                }
            }
        }
    }

    // 拉取或加载训练营有关的post
    private fun loadTrainingCampPosts(trainingCampId: Long) {
        // Camp posts reuse the race runner-thought API. The camp id goes into the race calendar id
        // field, and posts from all users, not just the current one, are requested. The request
        // asks for 4 posts sorted by creation time, with update time 0.
        val request = Race.GetRunnerMienListRequest.newBuilder()
            .setRaceCalenderId(trainingCampId)
            .setIsJustMe(false)
            .setGetSize(4)
            .setSortType(Race.EzonSortableType.create_time)
            .setUpdateTime(0)
        val getRunnerMienList = raceRepository.getRunnerMienList(getApplication(), request.build())
        thoughtList.setupDataSource(getRunnerMienList) { _, res ->
            if (res.status == Status.SUCCESS) {
                res.data?.let {
                    // A successful load replaces the whole cache, dropping any local like changes
                    // made by updateThumbCount.
                    thoughtCache.clear()
                    thoughtCache.addAll(it.thoughtListList)
                    thoughtList.value = thoughtCache
                }
            }
        }
    }

    /**
     * Called only from refreshTrainingCampDetail, when the loaded camp is the user's own.
     */
    private fun loadUserTrainingPlanProcess() {
        // 获取到训练计划
        val userTrainingPlanProcess = mainRepository.fetchTrainPlanProcess(getApplication())
        installOnceDataSource(trainPlanProcess, userTrainingPlanProcess) { _, resource ->
            if (resource.status == Status.SUCCESS) {
                resource.data?.let {
                    // An empty response clears the progress to null; a SUCCESS with null data
                    // leaves the previous value.
                    if (it.hasData())
                        trainPlanProcess.value = it.data
                    else
                        trainPlanProcess.value = null
                }
            }
        }
    }

    // 加载用户的运动训练
    private fun loadMineTrainingMovements(movementIds: List<Long>) {
        // The coroutine runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
        // It runs on the main dispatcher, which is why value can be assigned directly.
        viewModelScope.launch {
            mineMovements.value =
                trainingCampRepository.getSportMovements(movementIds)
        }
    }


    /**
     * apply returns its receiver, so this getter and the others like it return the
     * MediatorLiveData instance itself, typed as LiveData.
     */
    fun getStudentMovementsLiveData(): LiveData<List<SportMovementEntity>> = studentMovements.apply { asLiveData() }

    fun getMineMovementsLiveData(): LiveData<List<SportMovementEntity>> = mineMovements.apply { asLiveData() }

    fun getTrainingPlanLiveData(): LiveData<Trainingplan.TrainingPlan> = trainingPlan.apply { asLiveData() }

    fun getTrainPlanProcessLiveData(): LiveData<Trainingplan.GetUserTrainPlanProcessModel> =
        trainPlanProcess.apply { asLiveData() }

    // 刷新推荐列表
    fun refreshRecommendTrainingCampList(trainingCampTypeId: Long) {
        // 获取推荐训练营列表
        val refreshRecommendCampListPreloadLiveData =
            PreLoaderManager.getPreloadTask(
                9,
                trainingCampTypeId.toString()
            ) as LiveData<Resource<TrainingCamp.GetTrainingCampSummaryListByTypeIdResponse>>?
        recommendCampList.setupDataSource(refreshRecommendCampListPreloadLiveData) { _, res ->
            when (res.status) {
                // On error the recommended list is set to null after the toast, so observers can
                // tell a failure apart from an older result.
                Status.ERROR -> {
                    hideLoading()
                    showToast(res.message ?: LibApplication.getString(R.string.req_error))
                    recommendCampList.value = null
                }
                Status.SUCCESS -> {
                    hideLoading()
                    recommendCampList.value = res.data
                }
                Status.LOADING -> showLoading()
            }
        }
    }

    // 加入一个训练营
    fun joinTrainingCamp() {
        // Joining takes the camp id from the loaded detail, not from campId; without a detail, the
        // user is asked to refresh and no request is sent.
        if (campDetail.value == null) {
            showToast(LibApplication.getString(R.string.training_camp_refresh))
            return
        }
        campDetail.value?.let {
            val joinTrainingCampLiveData = trainingCampRepository.joinTrainingCamp(
                getApplication(),
                it.trainingCampId
            )
            joinResult.setupDataSource(joinTrainingCampLiveData) { _, res ->
                when (res.status) {
                    Status.ERROR -> {
                        hideLoading()
                        showToast(res.message ?: LibApplication.getString(R.string.req_error))
                    }
                    Status.SUCCESS -> {
                        hideLoading()

                        // The refresh event is posted only on Join_Status_Success, but joinResult
                        // receives every response, so the UI can react to the other join statuses
                        // too.
                        res.data?.let { response ->
                            if (response.joinStatus == TrainingCamp.ApplyTrainingCampMembershipStatus.Join_Status_Success) {
                                // 发出字段刷新
                                LiveDataEventBus.instance.getChannel("EzonTrainingCampRefreshEventChannel")
                                    .post(LiveDataEventData("EVENT_BUS_KEY_REFRESH_TRAINING_CAMP"))
                            }

                            joinResult.value = response
                        }
                    }
                    Status.LOADING -> showLoading()
                }
            }
        }
    }

    /**
     * campId must be assigned first because refreshTrainingCampDetail keys its preload task by
     * campId.
     */
    fun setCampIdAndRefreshDetail(trainingCampId: Long) {
        this.campId = trainingCampId
        refreshTrainingCampDetail()
    }

    /**
     * campId must be assigned first because refreshTrainingCampMemberList keys its preload task by
     * campId.
     */
    fun setCampIdAndRefreshMemberList(trainingCampId: Long) {
        this.campId = trainingCampId
        refreshTrainingCampMemberList()
    }

    /**
     * Publishes a detail that is already at hand, without a network call. Unlike a refresh, it
     * does not load posts, movements or plan data.
     */
    fun setTrainingCampDetail(trainingCamp: TrainingCamp.GetTrainingCampDetailResponse) {
        campId = trainingCamp.trainingCampId
        campDetail.value = trainingCamp
    }

    fun refreshTrainingCampDetail() {
        // Preload task 7 is looked up by campId as text, so campId 123 gives the key "123". The
        // cast allows a null result.
        var refreshCampListPreloadLiveData =
            PreLoaderManager.getPreloadTask(
                7,
                campId.toString()
            ) as LiveData<Resource<TrainingCamp.GetTrainingCampDetailResponse>>?
        campDetail.setupDataSource(refreshCampListPreloadLiveData) { _, res ->
            when (res.status) {
                Status.ERROR -> {
                    hideLoading()
                    // Errors here fall back to the training_camp_join_info text, not to the
                    // generic request error.
                    showToast(res.message ?: LibApplication.getString(R.string.training_camp_join_info))
                }
                Status.SUCCESS -> {
                    hideLoading()

                    // 刷新我的详情
                    res.data?.let {
                        campDetail.value = it
                        // 加载动态
                        loadTrainingCampPosts(it.trainingCampId)
                        // Commanders and admins also load their students' movements; other roles
                        // skip that request.
                        if (it.ezonGroupRoleId == EzonGroup.EzonGroupRole.Ezon_Group_Commander
                            || it.ezonGroupRoleId == EzonGroup.EzonGroupRole.Ezon_Group_Admin
                        ) {
                            // 领导拉取学员运动
                            loadStudentTrainingMovements(it.trainingCampId)
                        }

                        // For another camp, the plan comes from the camp's summary and no
                        // movements or progress are loaded. For the user's own camp, only the
                        // first 10 movement ids are loaded: 25 ids give indices 0 to 9, 3 ids give
                        // all 3, and none gives an empty list. Plan progress is fetched after
                        // that.
                        if (it.trainingCampId != it.myTrainingCampId) {
                            // 训练计划只获取训练营摘要中的
                            trainingPlan.value = it.trainingSummary

                        } else {
                            // 拉取用户的训练列表
                            loadMineTrainingMovements(
                                it.movementIdListList.subList(
                                    0,
                                    min(10, it.movementIdListList.size)
                                )
                            )
                            // 加载训练营详情成功后拉取用户的训练计划进度
                            loadUserTrainingPlanProcess()
                        }
                    }
                }
                Status.LOADING -> showLoading()
            }
        }
    }

    /**
     * Does nothing until campDetail has a value.
     */
    fun reloadTrainingCampPosts() {
        campDetail.value?.let {
            loadTrainingCampPosts(it.trainingCampId)
        }
    }

    // 刷新训练营列表
    fun refreshTrainingCampList(trainingCampTypeId: Long) {
        // Uses preload task 6, keyed by type id. There is no LOADING branch here, so this list
        // never shows or hides the loading indicator.
        val refreshTrainingCampListPreloadLiveData =
            PreLoaderManager.getPreloadTask(
                6,
                trainingCampTypeId.toString()
            ) as LiveData<Resource<TrainingCamp.GetTrainingCampSummaryListByTypeIdResponse>>?

        campSummaryList.setupDataSource(refreshTrainingCampListPreloadLiveData) { _, res ->
            when (res.status) {
                Status.ERROR -> showToast(res.message ?: LibApplication.getString(R.string.req_error))
                // A SUCCESS with null data publishes null rather than an empty list.
                Status.SUCCESS -> campSummaryList.value = res.data?.trainingCampListList
            }
        }
    }

    fun refreshTrainingCampMemberList() {
        // Uses preload task 8, keyed by campId, so campId must be assigned first, for example
        // through setCampIdAndRefreshMemberList.
        val getMemberListPreloadLiveData =
            PreLoaderManager.getPreloadTask(
                8,
                campId.toString()
            ) as LiveData<Resource<TrainingCamp.GetTrainingCampMembersListResponse>>?
        memberList.setupDataSource(getMemberListPreloadLiveData) { _, res ->
            when (res.status) {
                Status.ERROR -> {
                    hideLoading()
                    showToast(res.message ?: LibApplication.getString(R.string.req_error))
                }
                Status.SUCCESS -> {
                    hideLoading()
                    res.data?.let {
                        memberList.value = it.listList
                    }
                }
                Status.LOADING -> showLoading()
            }
        }

    }

    fun getMemberListLiveData(): LiveData<List<TrainingCamp.TrainingCampMemberModel>> =
        memberList.apply { asLiveData() }

    fun getThoughtListLiveData(): LiveData<List<Race.RunnerThoughtModel>> = thoughtList.apply { asLiveData() }

    fun exitTrainingCamp() {
        // Leaves the camp held in campId, which is 0 if no setter has run.
        val exitGroupResultLiveData = trainingCampRepository.exitTrainingCamp(getApplication(), campId)
        exitResult.setupDataSource(exitGroupResultLiveData) { _, res ->
            when (res.status) {
                Status.ERROR -> {
                    hideLoading()
                    showToast(res.message ?: LibApplication.getString(R.string.training_camp_join_info))
                }
                Status.SUCCESS -> {
                    hideLoading()
                    // Null data is reported as false. The refresh event is posted after every
                    // SUCCESS, even when isSuccess is false.
                    exitResult.value = res.data?.isSuccess ?: false

                    // 发出字段刷新
                    LiveDataEventBus.instance.getChannel("EzonTrainingCampRefreshEventChannel")
                        .post(LiveDataEventData("EVENT_BUS_KEY_REFRESH_TRAINING_CAMP"))
                }
                Status.LOADING -> showLoading()
            }
        }
    }

    fun getExitResultLiveData(): LiveData<Boolean> = exitResult.apply { asLiveData() }

    fun getLeaderRemindLiveData(): LiveData<Boolean> = leaderRemindResult.apply { asLiveData() }

    // 训练营详情
    fun getCampDetailLiveData(): LiveData<TrainingCamp.GetTrainingCampDetailResponse> =
        campDetail.apply { asLiveData() }

    // 推荐的训练营列表LiveData
    fun getRecommendCampListLiveData(): LiveData<TrainingCamp.GetTrainingCampSummaryListByTypeIdResponse> =
        recommendCampList.apply { asLiveData() }

    // 加入后的结果
    fun getJoinResultLiveData(): LiveData<TrainingCamp.JoinTrainingCampResponse> = joinResult.apply { asLiveData() }

    // 训练营列表LiveData
    fun getCampSummaryListLiveData(): LiveData<List<TrainingCamp.TrainingCampSummaryModel>> =
        campSummaryList.apply { asLiveData() }


}
