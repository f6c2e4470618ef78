/*
 * Used by PayRepository.queryWeChatOrder: posts the order query string as success on code zero,
 * otherwise an error with msg and null data.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository

import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.ResultCallback

internal class WeChatOrderCallback(private val liveData : MutableLiveData<Resource<String>>): ResultCallback<String> {
    override fun onResult(code: Int, msg: String?, response: String?) {
        liveData.postValue( if (code != 0) Resource.error(msg!!,null) else Resource.success(response))
    }
}
