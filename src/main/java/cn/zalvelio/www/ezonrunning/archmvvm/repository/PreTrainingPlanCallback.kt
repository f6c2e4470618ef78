/*
 * Posts a pre training plan response wrapped in a Resource: a non-zero code gives an error with
 * msg and whatever response arrived, and zero gives success with the response.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository

import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.ResultCallback
import com.zalvelio.protocbuf.entity.Trainingplan

internal class PreTrainingPlanCallback (private val liveData : MutableLiveData<Resource<Trainingplan.PreTPResponse>>): ResultCallback<Trainingplan.PreTPResponse> {
    override fun onResult(code: Int, msg: String?, response: Trainingplan.PreTPResponse?) {
        liveData.postValue( if (code != 0) Resource.error(msg!!, response) else Resource.success(response))
    }
}
