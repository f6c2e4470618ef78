/*
 * Reduces a comment operation response to a Boolean Resource: success only when code is zero and
 * the response reports success, otherwise an error.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository

import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.ResultCallback
import com.zalvelio.protocbuf.entity.Race

internal class OperateCommentCallback (private val liveData : MutableLiveData<Resource<Boolean>>): ResultCallback<Race.OperateUserCommentResponse> {
    override fun onResult(code: Int, msg: String?, resp: Race.OperateUserCommentResponse?) {
        // resp!! is reached only when code is zero, so resp must be non-null in that case; a null
        // msg becomes an empty error message.
        liveData.value = if (code != 0 || !resp!!.isSuccess) Resource.error(msg.orEmpty()) else Resource.success(resp.isSuccess)
    }
}
