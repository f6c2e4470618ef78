/*
 * Holds the recommended training plan as LiveData and refreshes it from a preloaded task,
 * including after the user submits a challenge status. Both joinChallenge and refreshRecommendPlan
 * attach their resource LiveData to the same recommendPlanData mediator. Each maps the resource
 * status to the loading overlay and toasts, and the plan fetch also posts the plan.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.repository.UserDefinedPlanRepository
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Status
import cn.zalvelio.www.ezonrunning.archmvvm.utils.asLiveData
import cn.zalvelio.www.ezonrunning.common.R
import com.zalvelio.protocbuf.entity.Trainingplan
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.ui.base.preload.PreLoaderManager

class TrainingRecommendViewModel(application: Application) : BaseViewModel(application) {
    private val trainingRepository = UserDefinedPlanRepository()
    private val recommendPlanData = MediatorLiveData<Trainingplan.GetRecommendTrainPlanResponse>()
    fun getRecommendPlan(): LiveData<Trainingplan.GetRecommendTrainPlanResponse> {
        return recommendPlanData.asLiveData()
    }

    fun joinChallenge(status: Trainingplan.ChallengeStatus) {
        // The submit response itself is never posted; on success or error the plan is reloaded
        // instead.
        val data = trainingRepository.submitChallengeStatus(getApplication(), status)
        installOnceDataSource(recommendPlanData, data) { _, resource ->
            // 0 成功, -1 失败, 1 加载中
            when(resource.status) {
                Status.SUCCESS -> {
                    hideLoading()
                    refreshRecommendPlan(true)
                }
                Status.ERROR -> {
                    hideLoading()
                    // A failed submit still triggers a reload, then toasts the error text, or the
                    // generic req_error string when the message is null.
                    refreshRecommendPlan(true)
                    showToast(resource.message?: LibApplication.getString(R.string.req_error))
                }
                Status.LOADING -> {
                    showLoading()
                }
            }
        }
    }

    fun refreshRecommendPlan(showLoading: Boolean) {
        // Takes the preloaded request that PreLoaderManager holds under key 4 instead of calling
        // the repository.
        val data = PreLoaderManager.getPreloadTask<LiveData<Resource<Trainingplan.GetRecommendTrainPlanResponse>>>(4)
        installOnceDataSource(recommendPlanData, data) { _, resource ->
            when(resource.status) {
                Status.SUCCESS -> {
                    // The flag only controls the overlay; errors are toasted either way, so
                    // refreshRecommendPlan(false) stays silent while loading but still toasts a
                    // failure.
                    if (showLoading) {
                        hideLoading()
                    }
                    recommendPlanData.postValue(resource.data)
                }
                Status.ERROR -> {
                    if (showLoading) {
                        hideLoading()
                    }
                    showToast(resource.message?: LibApplication.getString(R.string.req_error))
                }
                Status.LOADING -> {
                    if (showLoading) {
                        // The this. prefix is needed because the Boolean parameter showLoading
                        // shadows the inherited method of the same name.
                        this.showLoading()
                    }
                }
            }
        }
    }

}
