/*
 * Wraps a goods list result in a Resource and posts it, so it may be called from any thread: code
 * zero gives success with the list, and any other code gives an error with msg and no data.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository

import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.ResultCallback
import com.zalvelio.protocbuf.entity.Pay

internal class GoodsListCallback (private val liveData : MutableLiveData<Resource<List<Pay.Goods>>>): ResultCallback<List<Pay.Goods>> {
    override fun onResult(code: Int, msg: String?, response: List<Pay.Goods>?) {
        liveData.postValue( if (code != 0) Resource.error(msg!!,null) else Resource.success(response))
    }
}
