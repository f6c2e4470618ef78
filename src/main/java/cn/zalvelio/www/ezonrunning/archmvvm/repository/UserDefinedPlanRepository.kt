/*
 * A repository for training-plan data: each method returns a new LiveData that already holds
 * loading when the caller gets it. Loading is written with setValue, which applies immediately. An
 * observer that attaches after the method returns therefore receives loading at once and then
 * whatever the callback writes. The requests go through EzonHttpApi with the caller's Context,
 * except the total-indicator request, which uses the shared manager. No state is kept between
 * calls, so every call starts a separate request.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.EZONSystemTotalDataManager
import cn.zalvelio.www.http.EzonHttpApi
import com.zalvelio.protocbuf.entity.Movement
import com.zalvelio.protocbuf.entity.Trainingplan

/**
 * Every method starts with loading, then hands the LiveData to a callback that writes the final
 * state. Some of these callbacks use postValue and others use setValue.
 */
class UserDefinedPlanRepository {
    // 获取预训练计划
    fun fetchPreTrainingPlan(context: Context, list: List<Boolean>?):
            LiveData<Resource<Trainingplan.PreTPResponse>> {
        // This instance is shared only between the returned value and the callback, which writes
        // the final state into it.
        val liveData = MutableLiveData<Resource<Trainingplan.PreTPResponse>>()
        // setValue is used for the initial state, so calls to this repository must come from the
        // main thread.
        liveData.value = Resource.loading()
        // The list is passed through as given, and null is allowed here.
        EzonHttpApi.selectPreTrainingPlan(context, list, PreTrainingPlanCallback(liveData))
        return liveData
    }

    fun submitChallengeStatus(context: Context, challengeStatus: Trainingplan.ChallengeStatus):
            LiveData<Resource<Boolean>> {
        val liveData = MutableLiveData<Resource<Boolean>>()
        // Loading is already set when this returns, so a view can disable its submit control on
        // the first emission.
        liveData.value = Resource.loading()
        // The result is whatever Boolean the server call reports. It is not checked further in
        // this layer.
        EzonHttpApi.updateChallengeStatus(context, challengeStatus, ChallengeStatusCallback(liveData))
        return liveData
    }

    // 获取推荐计划
    fun fetchRecommendPlan(context: Context):
            LiveData<Resource<Trainingplan.GetRecommendTrainPlanResponse>> {
        // The Context is passed through unchanged and is not held by this class after the call.
        val liveData = MutableLiveData<Resource<Trainingplan.GetRecommendTrainPlanResponse>>()
        liveData.value = Resource.loading()
        EzonHttpApi.getRecommendTrainingPlan(context, RecommendPlanCallback(liveData))
        return liveData
    }

    // 获取计划配置
    fun fetchPlanConfig(context: Context): LiveData<Resource<Trainingplan.GetPlanConfigInfoResponse>> {
        // Same pattern: a new LiveData in the loading state, then the callback supplies success or
        // error.
        val liveData = MutableLiveData<Resource<Trainingplan.GetPlanConfigInfoResponse>>()
        liveData.value = Resource.loading()
        EzonHttpApi.getPlanConfigInfo(context, PlanConfigCallback(liveData))
        return liveData
    }

    // 获取总的运动指标
    fun fetchTotalIndicator(): LiveData<Resource<Movement.UserTotalIndicatorResponse>> {
        // Because loading is set with setValue, this method also has to run on the main thread,
        // even though it takes no Context.
        val liveData = MutableLiveData<Resource<Movement.UserTotalIndicatorResponse>>()
        liveData.value = Resource.loading()
        // This one goes through the shared manager instance instead of EzonHttpApi, and takes no
        // Context.
        EZONSystemTotalDataManager.getInstance().requestTotalIndicator(TotalIndicatorCallback(liveData))
        return liveData
    }
}
