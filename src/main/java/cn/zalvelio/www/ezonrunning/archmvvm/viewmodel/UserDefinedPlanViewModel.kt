/*
 * Backs a custom training-plan screen. Each public action gets a request source from the
 * repository and hands it to installOnceDataSource along with a matching MediatorLiveData. The
 * callback reacts to the resource status: it shows or hides loading, posts the result into that
 * same mediator, or shows a toast. Screens observe read-only views through the getters. Submitting
 * a plan or the no-plan choice also posts refresh events on LiveDataEventBus channels, so other
 * screens can update.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.repository.UserDefinedPlanRepository
import cn.zalvelio.www.ezonrunning.archmvvm.utils.asLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Status
import cn.zalvelio.www.ezonrunning.common.R
import com.zalvelio.protocbuf.entity.Movement
import com.zalvelio.protocbuf.entity.Trainingplan
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.eventbus.LiveDataEventData

class UserDefinedPlanViewModel(application: Application) : BaseViewModel(application) {

    private val repository = UserDefinedPlanRepository()

    /**
     * Each mediator is both the target passed to installOnceDataSource and the holder the callback
     * posts successful data into.
     */
    private val indicatorLiveData = MediatorLiveData<Movement.UserTotalIndicatorResponse>()
    private val planConfigLiveData = MediatorLiveData<Trainingplan.GetPlanConfigInfoResponse>()
    private val submitPlanLiveData = MediatorLiveData<Trainingplan.PreTPResponse>()
    /**
     * This is plain MutableLiveData because only refreshPrePlanLiveData writes it, as a side
     * result of the plan-config request.
     */
    private val prePlanStatusLiveData = MutableLiveData<Boolean>()
    private val submitNoPlanLiveData = MediatorLiveData<Boolean>()
    private val indexLiveData = MutableLiveData<Int>()

    /**
     * Each getter calls asLiveData on every access, so observers only receive a read-only LiveData
     * type.
     */
    val prePlanStatus: LiveData<Boolean>
        get() = prePlanStatusLiveData.asLiveData()

    val indicator: LiveData<Movement.UserTotalIndicatorResponse>
        get() = indicatorLiveData.asLiveData()

    val submitNoPlanResult: LiveData<Boolean>
        get() = submitNoPlanLiveData.asLiveData()

    val indexStatus: LiveData<Int>
        get() = indexLiveData.asLiveData()

    val submitPlanResult: LiveData<Trainingplan.PreTPResponse>
        get() = submitPlanLiveData.asLiveData()

    val planConfig: LiveData<Trainingplan.GetPlanConfigInfoResponse>
        get() = planConfigLiveData.asLiveData()

    /**
     * 刷新总指标
     */
    fun refreshIndicator() {
        val data = repository.fetchTotalIndicator()
        installOnceDataSource(indicatorLiveData, data) { _, resource ->
            // 状态：1 加载中，0 成功，-1 失败
            when (resource.status) {
                Status.LOADING -> showLoading()
                Status.SUCCESS -> {
                    hideLoading()
                    indicatorLiveData.postValue(resource.data)
                }
                Status.ERROR -> {
                    hideLoading()
                    showToast(resource.message!!)
                }
            }
        }
    }

    /**
     * 刷新预备计划
     */
    fun refreshPrePlanLiveData() {
        // The config request needs the Application, unlike the indicator request.
        val data = repository.fetchPlanConfig(getApplication())
        installOnceDataSource(planConfigLiveData, data) { _, resource ->
            when (resource.status) {
                Status.LOADING -> showLoading()
                Status.SUCCESS -> {
                    hideLoading()
                    planConfigLiveData.postValue(resource.data)
                    // The flag is inverted relative to success: false after the config loads, and
                    // true after it fails.
                    prePlanStatusLiveData.postValue(false)
                }
                Status.ERROR -> {
                    hideLoading()
                    showToast(resource.message!!)
                    prePlanStatusLiveData.postValue(true)
                }
            }
        }
    }

    /**
     * The schedulingList flags go to the repository unchanged; this method does not interpret
     * them.
     */
    fun submitCustomPlan(schedulingList: List<Boolean>) {
        val data = repository.fetchPreTrainingPlan(getApplication(), schedulingList)
        installOnceDataSource(submitPlanLiveData, data) { _, resource ->
            when (resource.status) {
                Status.LOADING -> showLoading()
                // The loading shown in the 1 branch is hidden here and in the -1 branch, like
                // the other requests.
                Status.SUCCESS -> {
                    hideLoading()
                    // Two bus events go out before the response is posted to submitPlanResult. The
                    // first goes to the page-opening channel and the second to the home refresh
                    // channel.
                    LiveDataEventBus.instance.getTypedChannel("OpenActivityPageChannel", LiveDataEventData::class.java)
                        .post(LiveDataEventData("EVENT_BUS_KEY_OPEN_TRAINING_DIRECT"))
                    LiveDataEventBus.instance.getTypedChannel("MainViewModelEventChannel", LiveDataEventData::class.java).post(
                        LiveDataEventData("EVENT_BUS_KEY_HOME_TRAINING_REFRESH")
                    )
                    // postValue delivers asynchronously, so bus listeners may react before
                    // submitPlanResult observers do.
                    submitPlanLiveData.postValue(resource.data)
                }
                Status.ERROR -> {
                    hideLoading()
                    showToast(resource.message!!)
                }
            }
        }
    }

    /**
     * This records the no_choose_plan challenge status. Success is reported as true rather than as
     * the response body.
     */
    fun submitNoPlan() {
        val data = repository.submitChallengeStatus(
            getApplication(),
            Trainingplan.ChallengeStatus.no_choose_plan
        )
        installOnceDataSource(submitNoPlanLiveData, data) { _, it ->
            when (it.status) {
                Status.LOADING -> showLoading()
                Status.SUCCESS -> {
                    hideLoading()
                    // Unlike submitCustomPlan, this path posts the result before sending the home
                    // refresh event.
                    submitNoPlanLiveData.postValue(true)
                    LiveDataEventBus.instance.getTypedChannel("MainViewModelEventChannel", LiveDataEventData::class.java)
                        .post(
                            LiveDataEventData("EVENT_BUS_KEY_HOME_TRAINING_REFRESH")
                        )
                }
                Status.ERROR -> {
                    hideLoading()
                    // When the error has no message, this falls back to the localized req_error
                    // string.
                    showToast(it.message ?: LibApplication.getString(R.string.req_error))
                }
            }
        }
    }

    /**
     * postValue allows calls from any thread. Several calls made before delivery may collapse into
     * the last index.
     */
    fun setIndex(i: Int) {
        indexLiveData.postValue(i)
    }
}
