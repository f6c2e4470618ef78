/*
 * Sets a recommended training plan response on its LiveData as a Resource, logging the response at
 * debug level only on success.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository

import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.ResultCallback
import com.zalvelio.protocbuf.entity.Trainingplan
import com.cyrorio.lib.base.utils.EZLog

internal class RecommendPlanCallback(private val liveData : MutableLiveData<Resource<Trainingplan.GetRecommendTrainPlanResponse>>):  ResultCallback<Trainingplan.GetRecommendTrainPlanResponse> {
    override fun onResult(code: Int, msg: String?, response: Trainingplan.GetRecommendTrainPlanResponse?) {
        // setValue requires the main thread; a non-zero code skips the log and needs a non-null
        // msg.
        liveData.value = if (code != 0) Resource.error(msg!!) else {
            EZLog.d("getRecommendTrainingPlan result :" + response)
            Resource.success(response)
        }
    }
}
