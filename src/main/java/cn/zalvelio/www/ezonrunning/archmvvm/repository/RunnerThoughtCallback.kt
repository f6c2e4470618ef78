/*
 * Posts the runner thought model fetched by getRunnerThought: success when code is 0, otherwise an
 * error with msg and whatever model was returned.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository

import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.ResultCallback
import com.zalvelio.protocbuf.entity.Race

internal class RunnerThoughtCallback(private val liveData: MutableLiveData<Resource<Race.RunnerThoughtModel?>>) :
    ResultCallback<Race.RunnerThoughtModel> {

    override fun onResult(code: Int, msg: String?, model: Race.RunnerThoughtModel?) {
        liveData.postValue(if (code == 0) Resource.success(model)
        else Resource.error(msg!!, model))
    }
}
