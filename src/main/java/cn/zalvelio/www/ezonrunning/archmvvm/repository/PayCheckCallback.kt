/*
 * Posts the string result of a payment check as a Resource from any thread: code zero gives
 * success, any other code an error with msg and null data.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository

import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.ResultCallback

internal class PayCheckCallback(private val liveData : MutableLiveData<Resource<String>>): ResultCallback<String> {
    override fun onResult(code: Int, msg: String?, response: String?) {
        liveData.postValue( if (code != 0) Resource.error(msg!!,null) else Resource.success(response))
    }
}
