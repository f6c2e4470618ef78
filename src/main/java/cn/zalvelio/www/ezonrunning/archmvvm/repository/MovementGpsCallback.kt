/*
 * Forwards the response from getMovementGps to its LiveData unchanged. A non-zero code becomes an
 * error that still carries the response, which may be null.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository

import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.ResultCallback
import com.zalvelio.protocbuf.entity.Race

internal class MovementGpsCallback(private val liveData: MutableLiveData<Resource<Race.GetMovementGpsResponse?>>) :
    ResultCallback<Race.GetMovementGpsResponse> {

    override fun onResult(code: Int, msg: String?, response: Race.GetMovementGpsResponse?) {
        liveData.postValue(if (code == 0) {
            // Observers may see a non-null response in both the success and the error state.
            Resource.success(response)
        } else Resource.error(msg!!, response))
    }
}
