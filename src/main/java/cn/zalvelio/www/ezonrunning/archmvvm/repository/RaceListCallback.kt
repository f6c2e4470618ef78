/*
 * Wraps the race list response for getRaceList: success on code 0, otherwise an error carrying msg
 * and the response, so observers may get data even on failure.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository

import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.ResultCallback
import com.zalvelio.protocbuf.entity.Race

internal class RaceListCallback(private val liveData: MutableLiveData<Resource<Race.RaceListResponse?>>) :
    ResultCallback<Race.RaceListResponse> {

    override fun onResult(code: Int, msg: String?, response: Race.RaceListResponse?) {
        liveData.postValue(if (code == 0) Resource.success(response)
        else Resource.error(msg!!, response))
    }
}
