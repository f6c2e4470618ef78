/*
 * Posts a user total indicator response as a Resource from any thread; an error carries both msg
 * and the response received, and success carries the response, which may be null.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository

import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.ResultCallback
import com.zalvelio.protocbuf.entity.Movement

internal class TotalIndicatorCallback (private val liveData : MutableLiveData<Resource<Movement.UserTotalIndicatorResponse>>): ResultCallback<Movement.UserTotalIndicatorResponse> {
    override fun onResult(code: Int, msg: String?, response: Movement.UserTotalIndicatorResponse?) {
        liveData.postValue( if (code != 0) Resource.error(msg!!, response) else Resource.success(response))
    }
}
