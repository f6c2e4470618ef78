/*
 * Turns a Boolean server result into a Resource on the given LiveData: a non-zero code becomes an
 * error carrying msg, and zero becomes success.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository

import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.ResultCallback

internal class ChallengeStatusCallback (private val liveData : MutableLiveData<Resource<Boolean>>): ResultCallback<Boolean> {
    override fun onResult(code: Int, msg: String?, response: Boolean?) {
        // setValue is used here, so onResult must run on the main thread.
        liveData.value = if (code != 0) Resource.error(msg!!) else Resource.success(response)
    }
}
