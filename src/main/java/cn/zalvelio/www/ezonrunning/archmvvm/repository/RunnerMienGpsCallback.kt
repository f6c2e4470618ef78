/*
 * Passes the runner GPS location response from getRunnerMienGpsLocation to its LiveData: code 0
 * posts success, and other codes post an error with msg and the response, which may be null.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository

import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.ResultCallback
import com.zalvelio.protocbuf.entity.Race

internal class RunnerMienGpsCallback(private val liveData: MutableLiveData<Resource<Race.GetRunnerMienGpsLocationResponse?>>) :
    ResultCallback<Race.GetRunnerMienGpsLocationResponse> {

    override fun onResult(code: Int, msg: String?, response: Race.GetRunnerMienGpsLocationResponse?) {
        liveData.postValue(if (code == 0) Resource.success(response)
        else Resource.error(msg!!, response))
    }
}
