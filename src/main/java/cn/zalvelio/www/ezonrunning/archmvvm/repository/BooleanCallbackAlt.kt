/*
 * Maps a Boolean reply to a Resource: code 0 gives success(data), and anything else gives
 * error(msg, data).
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository

import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.ResultCallback

internal class BooleanCallbackAlt(private val liveData: MutableLiveData<Resource<Boolean?>>) : ResultCallback<Boolean> {

    override fun onResult(code: Int, msg: String?, data: Boolean?) {
        liveData.postValue(if (code == 0) {
            Resource.success(data)
        } else {
            // A failure must come with a message, because msg!! throws when it is null.
            Resource.error(msg!!, data)
        })
    }
}
