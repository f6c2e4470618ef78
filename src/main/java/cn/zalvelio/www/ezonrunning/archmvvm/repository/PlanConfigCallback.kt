/*
 * Posts a plan config response as a Resource from any thread; unlike the pay callbacks, an error
 * keeps the response as its data, so observers can read it alongside msg.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository

import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.ResultCallback
import com.zalvelio.protocbuf.entity.Trainingplan

internal class PlanConfigCallback (private val liveData : MutableLiveData<Resource<Trainingplan.GetPlanConfigInfoResponse>>): ResultCallback<Trainingplan.GetPlanConfigInfoResponse> {
    override fun onResult(code: Int, msg: String?, response: Trainingplan.GetPlanConfigInfoResponse?) {
        liveData.postValue( if (code != 0) Resource.error(msg!!, response) else Resource.success(response))
    }
}
