/*
 * Delivers a free VIP response to its LiveData through postValue, so onResult may run off the main
 * thread; a non-zero code gives an error carrying msg and null data.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository

import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.ResultCallback
import com.zalvelio.protocbuf.entity.Pay

internal class FreeVipCallback (private val liveData : MutableLiveData<Resource<Pay.FreeVipResponse>>): ResultCallback<Pay.FreeVipResponse> {
    override fun onResult(code: Int, msg: String?, response: Pay.FreeVipResponse?) {
        // msg must be non-null when code is non-zero, or !! throws.
        liveData.postValue( if (code != 0) Resource.error(msg!!,null) else Resource.success(response))
    }
}
