/*
 * Reports the reply to an updateThumb request. Code 0 posts the response as success, and otherwise
 * an error posts msg together with the response.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository

import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.ResultCallback
import com.zalvelio.protocbuf.entity.Race

internal class UpdateThumbCallback(private val liveData: MutableLiveData<Resource<Race.UpdateThumbResponse?>>) :
    ResultCallback<Race.UpdateThumbResponse> {

    override fun onResult(code: Int, msg: String?, response: Race.UpdateThumbResponse?) {
        liveData.postValue(if (code == 0) Resource.success(response)
        else Resource.error(msg!!, response))
    }
}
