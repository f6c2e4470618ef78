/*
 * Delivers the runner list response for getRunnerMienList. A zero code gives success, and anything
 * else gives an error that keeps both msg and the response for observers.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository

import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.ResultCallback
import com.zalvelio.protocbuf.entity.Race

internal class RunnerMienListCallback(private val liveData: MutableLiveData<Resource<Race.GetRunnerMienListResponse?>>) :
    ResultCallback<Race.GetRunnerMienListResponse> {

    override fun onResult(code: Int, msg: String?, response: Race.GetRunnerMienListResponse?) {
        liveData.postValue(if (code == 0) {
            Resource.success(response)
        } else Resource.error(msg!!, response))
    }
}
