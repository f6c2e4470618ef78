/*
 * Backs a screen that creates a new training camp or edits an existing one. The host first sets
 * the group id, the camp id and, when known, the plan id and picture path. Setting the camp id
 * starts loading the camp details into campDetail, and refreshTrainingPlanList fills
 * trainingPlanList with the selectable plans. commitTrainingCampInfo reads all of these fields at
 * call time, so the setters must run before it. It then validates the input, builds the protobuf
 * request and sends it, publishes the outcome through editResult and posts a refresh event. Every
 * request drives the shared loading indicator and error toasts.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.entity.TrainingCampEditResult
import cn.zalvelio.www.ezonrunning.archmvvm.repository.TrainingPlanRepository
import cn.zalvelio.www.ezonrunning.archmvvm.repository.group.TrainingCampRepository
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Status
import cn.zalvelio.www.ezonrunning.archmvvm.utils.asLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.setupDataSource
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.BaseViewModel
import cn.zalvelio.www.ezonrunning.common.R
import com.zalvelio.protocbuf.entity.TrainingCamp
import com.zalvelio.protocbuf.entity.Trainingplan.TrainingPlan
import com.google.protobuf.ByteString
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.eventbus.LiveDataEventData
import com.cyrorio.lib.base.ui.base.preload.PreLoaderManager
import com.cyrorio.lib.base.utils.FileUtil

class EzonTeamTraingCampEditViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Zero means no value has been set. A trainingCampId of zero puts the screen in create mode,
     * which both the validation and the commit result depend on.
     */
    private var ezonGroupId: Long = 0
    private var trainingCampId: Long = 0
    private var trainingPlanId: Long = 0
    /**
     * Null means no picture has been chosen yet. An empty or null path leaves the request's image
     * data unset.
     */
    private var picPath: String? = null


    private val trainingPlanRepository = TrainingPlanRepository()
    private val trainingCampRepository = TrainingCampRepository()

    private val trainingPlanListLiveData = MediatorLiveData<List<TrainingPlan>>()
    val trainingPlanList: LiveData<List<TrainingPlan>>
        get() = trainingPlanListLiveData.asLiveData()

    /**
     * A single list instance is reused for every refresh, and this same instance is posted as the
     * plan LiveData value.
     */
    private val trainingPlans: MutableList<TrainingPlan> = mutableListOf()


    private val campDetailLiveData =
        MediatorLiveData<TrainingCamp.GetTrainingCampDetailResponse?>()
    val campDetail: LiveData<TrainingCamp.GetTrainingCampDetailResponse?>
        get() = campDetailLiveData.asLiveData()

    private val editResultLiveData = MutableLiveData<TrainingCampEditResult>()
    val editResult: LiveData<TrainingCampEditResult>
        get() = editResultLiveData.asLiveData()


    fun setEzonGroupId(ezonGroupId: Long) {
        this.ezonGroupId = ezonGroupId
    }

    /**
     * Setting the id starts the detail load at once, keyed by the id as a string. Call order
     * matters, because the camp id must be known before the load is keyed.
     */
    fun setTrainingCampId(int: Long) {
        this.trainingCampId = int
        refreshTrainingCampDetail()
    }

    /**
     * 刷新训练详情
     */
    private fun refreshTrainingCampDetail() {
        // 7: 训练营详情预加载任务
        @Suppress("UNCHECKED_CAST")
        val data: LiveData<Resource<TrainingCamp.GetTrainingCampDetailResponse>?>? =
            PreLoaderManager.getPreloadTask(
                7,
                this.trainingCampId.toString()
            ) as LiveData<Resource<TrainingCamp.GetTrainingCampDetailResponse>?>?

        installOnceDataSource(campDetailLiveData, data) { _, data ->
            when (data.status) {
                // 错误
                Status.ERROR -> {
                    hideLoading()
                    showToast(data.message ?: LibApplication.getString(R.string.req_error))
                }
                // 成功
                Status.SUCCESS -> {
                    hideLoading()
                    // A successful response with no body leaves the previously shown detail
                    // unchanged.
                    data.data?.let { campDetailLiveData.value = it }
                }
                // 加载中
                Status.LOADING -> {
                    showLoading()
                }
            }
        }
    }

    /**
     * 刷新训练计划
     */
    fun refreshTrainingPlanList() {
        // The repository returns a Resource stream whose LOADING, SUCCESS and ERROR states are
        // mapped onto the loading dialog, the list and a toast.
        val data = trainingPlanRepository.loadPlanList(getApplication())
        installOnceDataSource(trainingPlanListLiveData, data) { _, data ->
            when (data.status) {
                // 错误
                Status.ERROR -> {
                    showToast(data.message ?: LibApplication.getString(R.string.req_error))
                    hideLoading()
                }
                // 成功
                Status.SUCCESS -> {
                    // The list is cleared before refilling so repeated refreshes do not duplicate
                    // plans. If the body is null, the list is emptied but no new value is posted.
                    trainingPlans.clear()
                    data.data?.apply {
                        trainingPlans.addAll(trainingPlanListList)
                        trainingPlanListLiveData.value = trainingPlans
                    }
                    hideLoading()
                }
                // 加载中
                Status.LOADING -> {
                    showLoading("")
                }
            }
        }
    }

    fun setPicPath(newPath: String) {
        picPath = newPath
    }

    fun setTrainingPlanId(int: Long) {
        trainingPlanId = int
    }


    /**
     * 检验
     */
    private fun validateInput(name: String, slogen: String, info: String): Boolean {
        // The picture and plan are required only when creating. An edit with camp id 42 can omit
        // both and keep whatever the camp already has.
        if (trainingCampId == 0L) {
            if (picPath == null) {
                showToast(LibApplication.getString(R.string.training_camp_pic_tip))
                return false
            }
            if (trainingPlanId == 0L) {
                showToast(LibApplication.getString(R.string.training_camp_plan_tip))
                return false
            }
        }
        // The checks stop at the first failure, so at most one toast is shown per attempt.
        if (TextUtils.isEmpty(name)) {
            showToast(LibApplication.getString(R.string.training_camp_name_tip))
            return false
        } else if (name.length > 20) {
            showToast(LibApplication.getString(R.string.training_camp_name_char))
            return false
        } else if (TextUtils.isEmpty(slogen)) {
            showToast(LibApplication.getString(R.string.training_camp_slogen))
            return false
        } else if (TextUtils.isEmpty(info)) {
            showToast(LibApplication.getString(R.string.training_camp_des))
            return false

        }
        return true
    }


    /**
     * 创建或更新训练营
     */
    fun commitTrainingCampInfo(name: String, slogan: String, info: String) {
        // An invalid input aborts here, and no request is sent.
        if (!validateInput(name, slogan, info)) return
        // In create mode the camp id is sent as zero.
        val trainingCampCreateOrUpdateRequest =
            TrainingCamp.TrainingCampCreateOrUpdateRequest.newBuilder()
                .setEzonGroupId(ezonGroupId)
                .setCampName(name)
                .setTrainingCampId(trainingCampId)
                .setTrainingPlanId(trainingPlanId)
                .setSlogan(slogan).let {
                    // The picture bytes are read from the stored path only when a path exists.
                    // Otherwise the data field stays unset in the request.
                    if (!TextUtils.isEmpty(picPath)) {
                        it.setData(ByteString.copyFrom(FileUtil.readDataFromSDCard(picPath)))
                    }
                    it
                }
                .setDescText(info)
                .build()

        val data = trainingCampRepository.createOrUpdateTrainingCamp(
            getApplication(),
            trainingCampCreateOrUpdateRequest
        )
        installOnceDataSource(trainingPlanListLiveData, data) { _, data ->
            when (data.status) {
                // 错误
                Status.ERROR -> {
                    showToast(data.message ?: LibApplication.getString(R.string.req_error))
                    hideLoading()
                }
                // 成功
                Status.SUCCESS -> {
                    data.data?.apply {
                        // Inside apply, the plain trainingCampId refers to the response field,
                        // while the qualified one refers to this ViewModel. Updating camp 42
                        // therefore yields an id of 0, and creating yields the new id returned by
                        // the server.
                        editResultLiveData.value =
                            TrainingCampEditResult(
                                true,
                                if (this@EzonTeamTraingCampEditViewModel.trainingCampId != 0L) 0L else this.trainingCampId
                            )
                        // The same create-or-update check chooses between the updated and created
                        // messages.
                        showToast(
                            LibApplication.getString(if (this@EzonTeamTraingCampEditViewModel.trainingCampId != 0L) R.string.training_camp_updated else R.string.training_camp_create)
                        )
                        // Listeners on this channel receive the refresh key and can reload their
                        // camp data after a create or update.
                        LiveDataEventBus
                            .instance
                            .getChannel("EzonTrainingCampRefreshEventChannel")
                            .postValue(
                                LiveDataEventData(
                                    "EVENT_BUS_KEY_REFRESH_TRAINING_CAMP"
                                )
                            )
                    }
                    // The loading indicator is hidden even when the success response has no body.
                    hideLoading()
                }
                // 加载中
                Status.LOADING -> {
                    showLoading("")
                }
            }
        }
    }


}
