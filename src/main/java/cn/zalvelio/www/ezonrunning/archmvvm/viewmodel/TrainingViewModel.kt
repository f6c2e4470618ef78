/*
 * Drives the training-plan screens: each action gets a LiveData of Resource from
 * TrainingPlanRepository or the preloader, watches it through setupDataSource or
 * toastMutable.addSource, shows and hides loading by status, and on success copies the payload
 * into a private LiveData that the UI reads through the matching asLiveData getter. The last known
 * UserTrainingPlanCurrentResponse is kept in currentResponse. updateUserPlanCurrent,
 * selectTrainingPlan and refreshCurrentPlan write it. The seven-day, id, URL, close and recreate
 * actions read it, and until a writer runs they see a default-built response. Plan lists are
 * grouped by distance tag into per-tag LiveData that can exist before any data arrives.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel

import android.app.Application
import android.text.TextUtils
import android.util.SparseArray
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import cn.zalvelio.www.ezonrunning.app.withMainContext
import cn.zalvelio.www.ezonrunning.archmvvm.repository.TrainingPlanRepository
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Status
import cn.zalvelio.www.ezonrunning.archmvvm.utils.asLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.setupDataSource
import cn.zalvelio.www.ezonrunning.common.R
import com.zalvelio.protocbuf.entity.Trainingplan
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.eventbus.LiveDataEventData
import com.cyrorio.lib.base.ui.base.preload.PreLoaderManager
import kotlinx.coroutines.launch

class TrainingViewModel(application: Application) : BaseViewModel(application) {
    private val mRepository = TrainingPlanRepository()

    // typed plan list livedata
    private val typedPlanLiveDatas: SparseArray<MutableLiveData<List<Trainingplan.TrainingPlan>>> =
        SparseArray()

    // typed plan lists
    private val typedPlans: SparseArray<List<Trainingplan.TrainingPlan>> = SparseArray()

    // current response
    private var currentResponse: Trainingplan.UserTrainingPlanCurrentResponse = Trainingplan.UserTrainingPlanCurrentResponse.newBuilder().build()
    /**
     * Filled only by fetchUserPlanCurrent with a plan looked up by id; unlike currentResponse it
     * feeds no other action here.
     */
    private var currentPlanLiveData = MutableLiveData<Trainingplan.UserTrainingPlanCurrentResponse>()

    // training type
    var trainingType = TrainingPlanRepository.TYPE_HEADER
        /**
         * Readable from outside but changed only in this class: TYPE_HEADER after
         * refreshCurrentPlan, TYPE_ITEM after selectTrainingPlan, or whatever index is passed to
         * updateTrainingTypeData.
         */
        private set


    private val closeResponseLiveData = MutableLiveData<Trainingplan.UserTrainingPlanCloseResponse>()
    // plan list
    private val planListLiveData = MutableLiveData<List<Trainingplan.TrainingPlan>>()
    /**
     * Row data for the list, emitted by updateUserPlanCurrent, selectTrainingPlan and
     * refreshCurrentPlan.
     */
    private val trainingTypeLiveData = MediatorLiveData<TrainingPlanRepository.RecycleViewData>()
    /**
     * Pairs a trainingType index with a response; written only through updateTrainingTypeData so
     * the field and the emitted index stay in step.
     */
    private val trainingTypeDataLiveData = MediatorLiveData<TrainingPlanRepository.IndexedPlanResult>()
    /**
     * Carries the plan URL chosen by loadPlanUrl.
     */
    private val messageLiveData = MediatorLiveData<String>()

    /**
     * Next-seven-days plan emitted by getRecent7DayPlan.
     */
    private val planCurrentLiveData = MediatorLiveData<Trainingplan.UserTrainingPlanCurrent>()
    /**
     * Outcome of createTrainingPlan, set only after loading has been hidden.
     */
    private val updateResultLiveData = MediatorLiveData<Boolean>()
    /**
     * Preloaded current-plan response; null is emitted on error so observers can tell the load has
     * finished without data.
     */
    private val currentResponseLiveData = MediatorLiveData<Trainingplan.UserTrainingPlanCurrentResponse?>()


    /**
     * 检查是否有用户训练信息
     */
    fun checkIfHasUserTrainingPlanCurrent() {
        // Takes its source from PreLoaderManager's preload task instead of calling the repository;
        // the type argument has to match the LiveData that task holds.
        val preloadTask = PreLoaderManager.getPreloadTask<LiveData<Resource<Trainingplan.UserTrainingPlanCurrentResponse>>>(3)
        // status: -1 error, 0 success, 1 loading
        currentResponseLiveData.setupDataSource(preloadTask) { _, it ->
            when (it.status) {
                Status.LOADING -> showLoading("")
                Status.SUCCESS -> {
                    hideLoading()
                    currentResponseLiveData.value = it.data
                }
                Status.ERROR -> {
                    hideLoading()
                    // Falls back to the shared req_error string when the message is null or empty.
                    showToast(if (TextUtils.isEmpty(it.message)) LibApplication.getString(R.string.req_error) else it.message!!)
                    currentResponseLiveData.value = null
                }
            }
        }
    }

    /**
     * 选择/切换训练计划
     */
    fun createTrainingPlan(
        trainPlanId: Int,
        startDate: Trainingplan.TrainingPlanStartDate,
        isSwitch: Boolean = false,
        updateTraining: Boolean = true
    ) {
        // isSwitch is only forwarded to the repository; this method handles the result the same
        // way in both cases.
        val source = mRepository.selectPlan(
            getApplication(),
            trainPlanId,
            startDate,
            isSwitch
        )
        updateResultLiveData.setupDataSource(source) { _, res ->
            when (res.status) {
                Status.LOADING -> showLoading("")
                Status.SUCCESS -> {
                    hideLoading()
                    // updateTraining lets a caller skip reloading the current plan;
                    // recreateTrainingPlan keeps the default true.
                    if (updateTraining) {
                        // The reload runs on its own through toastMutable, so updateResultLiveData
                        // turns true below before the refreshed plan has arrived.
                        refreshCurrentPlan()
                    }
                    // 发送消息，主页 训练记录回复
                    LiveDataEventBus.instance.getChannel("MainViewModelEventChannel").postValue(LiveDataEventData("EVENT_BUS_KEY_HOME_TRAINING_REFRESH"))
                    updateResultLiveData.value = true
                }
                Status.ERROR -> {
                    hideLoading()
                    showToast(res.message ?: LibApplication.getString(R.string.req_error))
                    // false lets the caller react to the failure after the toast has been shown.
                    updateResultLiveData.value = false
                }
            }
        }
    }

    fun getTrainingTypeDataLiveData(): LiveData<TrainingPlanRepository.IndexedPlanResult?> {
        return trainingTypeDataLiveData.asLiveData()
    }

    fun getTrainingTypeLiveData(): LiveData<TrainingPlanRepository.RecycleViewData?> {
        return trainingTypeLiveData.asLiveData()
    }

    fun getUpdateResult(): LiveData<Boolean?> = updateResultLiveData.asLiveData()

    /**
     * 加载下一周的训练计划
     */
    fun getRecent7DayPlan() {
        // currentResponse is declared non-null, so this block always runs; before any writer it
        // passes a default-built userTrainingPlanCurrent to the repository.
        currentResponse?.let {
            // The repository call is made inside viewModelScope, and the LiveData wiring is then
            // done inside withMainContext.
            viewModelScope.launch {
                val source = mRepository.getNext7DaysPlan(currentResponse.userTrainingPlanCurrent)
                withMainContext {
                    planCurrentLiveData.setupDataSource(source) { _, res ->
                        when (res.status) {
                            // This request shows no loading indicator.
                            Status.LOADING -> {
                            }
                            Status.SUCCESS -> {
                                planCurrentLiveData.value = res.data
                            }
                            Status.ERROR -> {
                                // An error without a message still shows a toast, with empty text.
                                showToast(res.message ?: "")
                            }
                        }
                    }
                }
            }
        }
    }

    fun getPlanCurrentLiveData(): LiveData<Trainingplan.UserTrainingPlanCurrent?> {
        return planCurrentLiveData.asLiveData()
    }

    fun updateUserPlanCurrent(userTrainingPlanCurrentResponse: Trainingplan.UserTrainingPlanCurrentResponse, shouldLoadRunModules: Boolean) {
        // Takes a response the caller already holds, with no request; trainingType and
        // trainingTypeDataLiveData are left unchanged.
        currentResponse = userTrainingPlanCurrentResponse
        // shouldLoadRunModules is only forwarded to the repository's view-data builder.
        val viewData = mRepository.buildViewDataFromResponse(
            getApplication(),
            userTrainingPlanCurrentResponse,
            shouldLoadRunModules
        )
        trainingTypeLiveData.value = viewData
    }

    /**
     * 选择××训练
     */
    fun selectTrainingPlan(trainingPlan: Trainingplan.TrainingPlan) {
        // The source delivers a combined payload: the new current response and the list rows built
        // from it.
        val source = mRepository.loadTrainingMissions(
            getApplication(),
            trainingPlan
        )

        // Each call adds a new source; removing it on SUCCESS or ERROR detaches the observer once
        // the request ends, so repeated calls do not pile up finished sources.
        toastMutable.addSource(source) {
            it?.let {
                when (it.status) {
                    Status.LOADING -> {
                        showLoading("")
                    }
                    Status.SUCCESS -> {
                        toastMutable.removeSource(source)
                        hideLoading()
                        // currentResponse is replaced before the emissions below, so an observer
                        // of trainingTypeLiveData or trainingTypeDataLiveData that calls
                        // getCurrentPlanId during delivery already reads the selected plan.
                        currentResponse = it.data!!.userTrainingPlanCurrentResponse
                        trainingTypeLiveData.value = it.data!!.recycleViewData
                        trainingType = TrainingPlanRepository.TYPE_ITEM
                        updateTrainingTypeData(TrainingPlanRepository.IndexedPlanResult(trainingType, currentResponse))
                    }
                    Status.ERROR -> {
                        toastMutable.removeSource(source)
                        hideLoading()
                        showToast(if (TextUtils.isEmpty(it.message)) LibApplication.getString(R.string.req_error) else it.message!!)
                    }
                }
            }
        }
    }


    fun getCurrentPlanId(): Long {
        currentResponse?.run {
            // Returns the plan's trainPlan.id widened to Long, which is not the userTrainingPlanId
            // that closeTrainingPlan sends.
            return this.userTrainingPlanCurrent.userTrainingPlanInfo.trainPlan.id.toLong()
        }
        return 0
    }


    /**
     * 获取必定会有livedata返回
     */
    fun getTypedPlanList(distanceType: Int): LiveData<List<Trainingplan.TrainingPlan>?> {
        // Creates the holder on first request so a screen can observe a distance type before
        // refreshTrainingPlahList has loaded it; the later refresh writes into this same instance.
        if (typedPlanLiveDatas.indexOfKey(distanceType) < 0) {
            typedPlanLiveDatas.put(distanceType, MutableLiveData())
        }
        return typedPlanLiveDatas.get(distanceType).asLiveData()
    }

    fun getCurrentResponseLiveData(): LiveData<Trainingplan.UserTrainingPlanCurrentResponse?> {
        return currentResponseLiveData.asLiveData()
    }


    /**
     * 获取计划列表
     */
    fun getPlanListLiveData(): LiveData<List<Trainingplan.TrainingPlan>?> {
        return planListLiveData.asLiveData()
    }

    fun getCloseResponseLiveData(): LiveData<Trainingplan.UserTrainingPlanCloseResponse?> = closeResponseLiveData.asLiveData()


    /**
     * 刷新当前计划
     */
    fun refreshCurrentPlan() {
        // Reloads the current plan and, on success, puts the view back into the header state.
        val source = mRepository.loadCurrentPlan(getApplication())
        toastMutable.addSource(source) {
            it?.let {
                when (it.status) {
                    Status.LOADING -> {
                        showLoading("")
                    }
                    Status.SUCCESS -> {
                        toastMutable.removeSource(source)
                        hideLoading()
                        trainingTypeLiveData.value = it.data!!.recycleViewData
                        trainingType = TrainingPlanRepository.TYPE_HEADER
                        updateTrainingTypeData(TrainingPlanRepository.IndexedPlanResult(trainingType, it.data!!.userTrainingPlanCurrentResponse))
                        // Here currentResponse is assigned after the emissions, so an observer
                        // that reads getCurrentPlanId during delivery from
                        // trainingTypeDataLiveData still sees the previous plan;
                        // selectTrainingPlan uses the opposite order.
                        currentResponse = it.data!!.userTrainingPlanCurrentResponse
                    }
                    Status.ERROR -> {
                        toastMutable.removeSource(source)
                        hideLoading()
                        showToast(if (TextUtils.isEmpty(it.message)) LibApplication.getString(R.string.req_error) else it.message!!)
                    }
                }
            }
        }
    }

    /**
     * 根据 id 获取用户当前训练计划
     */
    fun fetchUserPlanCurrent(planId: Long) {
        // The plan found by id goes only to currentPlanLiveData and does not replace
        // currentResponse, so the close, URL and recreate actions keep using the earlier plan.
        val source = mRepository.loadPlanHistory(getApplication(), planId)
        toastMutable.addSource(source) {
            it?.let {
                when (it.status) {
                    Status.LOADING -> showLoading("")
                    Status.SUCCESS -> {
                        toastMutable.removeSource(source)
                        hideLoading()
                        currentPlanLiveData.value = it.data
                    }
                    Status.ERROR -> {
                        toastMutable.removeSource(source)
                        hideLoading()
                        showToast(if (TextUtils.isEmpty(it.message)) LibApplication.getString(R.string.req_error) else it.message!!)
                    }
                }
            }
        }
    }

    fun getCurrentPlanLiveData(): LiveData<Trainingplan.UserTrainingPlanCurrentResponse?> = currentPlanLiveData.asLiveData()

    fun getMessageLiveData(): LiveData<String> = messageLiveData.asLiveData()

    fun loadPlanUrl(useComboUrl: Boolean) {
        currentResponse?.run {
            val plan = this.userTrainingPlanCurrent.userTrainingPlanInfo.trainPlan
            // Picks comboUrl when useComboUrl is true, otherwise descUrl, from the plan held in
            // currentResponse.
            val url = if (useComboUrl) plan.comboUrl
            else plan.descUrl
            messageLiveData.value = url
        }
    }

    /**
     * 刷新计划列表
     */
    fun refreshTrainingPlahList(distanceTagType: Trainingplan.DistanceTagType) {
        // The distance tag is used only for the request; the response is regrouped below by each
        // plan's own distanceTagValue, so one call can refresh several tags.
        val source = mRepository.loadPlanList(getApplication(), distanceTagType)
        toastMutable.setupDataSource(source) { _, res ->
            when (res.status) {
                Status.LOADING -> showLoading("")
                Status.SUCCESS -> {
                    // viewModelScope runs on the main dispatcher, so the LiveData value writes
                    // inside this coroutine happen on the main thread.
                    viewModelScope.launch {
                        typedPlans.run {
                            (0 until size()).forEach { index ->
                                (valueAt(index) as MutableList).clear()
                            }
                        }
                        // The loop above emptied every existing bucket in place, so a tag missing
                        // from this response ends up empty rather than keeping old plans. For
                        // example, tags 1, 1, 3 give {1:[a,b], 3:[c]}, and a later response with
                        // only tag 3 gives {1:[], 3:[d]}.
                        res.data!!.trainingPlanListList.run {
                            for (plan in this) {
                                val tag = plan!!.distanceTagValue
                                if (typedPlans.indexOfKey(tag) < 0) {
                                    // Buckets are created lazily as mutable lists, which the
                                    // clearing loop relies on when it casts them.
                                    typedPlans.put(tag, mutableListOf())
                                }
                                (typedPlans.get(tag) as MutableList).add(plan)
                            }
                        }

                        // notify to refresh
                        typedPlans.run {
                            (0 until size()).forEach { index ->
                                val key = keyAt(index)
                                // Every bucket is emitted, including those just cleared, so
                                // observers of a tag missing from the response receive an empty
                                // list.
                                val value = valueAt(index)
                                // A holder is also made for tags no screen has asked for yet, so a
                                // later getTypedPlanList call returns it already filled.
                                if (typedPlanLiveDatas.indexOfKey(key) < 0) {
                                    typedPlanLiveDatas.put(key, MutableLiveData())
                                }
                                typedPlanLiveDatas.get(key).value = value
                            }
                        }

                        // Loading is hidden only after all buckets have been published.
                        withMainContext {
                            hideLoading()
                        }
                    }
                }
                Status.ERROR -> {
                    showToast(if (TextUtils.isEmpty(res.message)) LibApplication.getString(R.string.req_error) else res.message!!)
                    hideLoading()
                }
            }
        }
    }

    /**
     * 刷新训练计划历史记录
     */
    fun refreshTrainingPlanHistoryList() {
        val source = mRepository.loadUserTrainingPlan(getApplication())
        toastMutable.setupDataSource(source) { _, res ->
            when (res.status) {
                Status.LOADING -> showLoading("")
                Status.SUCCESS -> {
                    hideLoading()
                    // Replaces the whole history list on each success; this list is kept apart
                    // from the per-tag buckets.
                    planListLiveData.value = res.data!!.userTrainingPlanHistoryListList
                }
                Status.ERROR -> {
                    hideLoading()
                    showToast(if (TextUtils.isEmpty(res.message)) LibApplication.getString(R.string.req_error) else res.message!!)
                }
            }
        }
    }

    /**
     * 发射
     */
    fun updateTrainingTypeData(trainingTypeData: TrainingPlanRepository.IndexedPlanResult) {
        // Keeps trainingType equal to the index of the last emitted result; outside callers can
        // push a result here as well.
        trainingTypeDataLiveData.value = trainingTypeData
        trainingType = trainingTypeData.index
    }

    /**
     * 关闭训练计划
     */
    fun closeTrainingPlan() {
        currentResponse?.run {
            // Closing sends userTrainingPlanId, a different field from the trainPlan.id that
            // getCurrentPlanId and recreateTrainingPlan use.
            val userTrainingPlanId = this.userTrainingPlanCurrent.userTrainingPlanInfo.userTrainingPlanId
            val source = mRepository.closePlan(getApplication(), userTrainingPlanId)
            // An explicit Observer receives a nullable Resource, which is checked with
            // resource?.run before its status is read.
            toastMutable.addSource(source, object : Observer<Resource<Trainingplan.UserTrainingPlanCloseResponse?>> {

                override fun onChanged(resource: Resource<Trainingplan.UserTrainingPlanCloseResponse?>?) {
                    resource?.run {
                        when (this.status) {
                            Status.LOADING -> showLoading("")
                            Status.SUCCESS -> {
                                toastMutable.removeSource(source)
                                hideLoading()
                                // 发送消息，主页 训练记录回复
                                LiveDataEventBus.instance.getChannel("MainViewModelEventChannel").postValue(LiveDataEventData("EVENT_BUS_KEY_HOME_TRAINING_REFRESH"))
                                // The home-screen event is posted before this emission, and
                                // currentResponse is left unchanged, so it still describes the
                                // closed plan until a refresh replaces it.
                                closeResponseLiveData.value = this.data
                            }
                            Status.ERROR -> {
                                toastMutable.removeSource(source)
                                hideLoading()
                                showToast(if (TextUtils.isEmpty(message)) LibApplication.getString(R.string.req_error) else message!!)
                            }
                        }
                    }
                }
            }
            )
        }
    }

    /**
     * 创建新的训练计划
     */
    fun recreateTrainingPlan(startDate: Trainingplan.TrainingPlanStartDate) {
        val response = currentResponse
        response?.run {
            val plan = this.userTrainingPlanCurrent.userTrainingPlanInfo.trainPlan
            // Starts the same trainPlan.id again with a new start date, using createTrainingPlan's
            // defaults: not a switch, and the current plan is reloaded on success.
            createTrainingPlan(plan.id, startDate)
        }
    }
}
