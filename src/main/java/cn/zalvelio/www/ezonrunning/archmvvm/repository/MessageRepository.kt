/*
 * Wraps three message HTTP calls so each one's outcome is delivered through LiveData wrapped in a
 * Resource. Each public method makes a new MutableLiveData, sets it to loading, starts the request
 * with a private callback that holds that same LiveData, and returns it at once. When the request
 * finishes, the callback sets the final success or error Resource on it.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.ResultCallback
import com.zalvelio.protocbuf.entity.EzonMsg
import com.zalvelio.protocbuf.entity.EzonZld

class MessageRepository {
    /**
     * Returns a new LiveData per call, so separate callers never share one result stream.
     */
    fun getMsgExistUnread(context: Context): LiveData<Resource<EzonMsg.MsgExistUnreadResponse>> {
        val liveData = MutableLiveData<Resource<EzonMsg.MsgExistUnreadResponse>>()

        // Loading is set before the request starts, so observers see it before any result. Setting
        // value this way uses setValue, which LiveData allows only on the main thread.
        liveData.value = Resource.loading()
        EzonHttpApi.getMsgExistUnread(context, ExistUnreadCallback(liveData))
        return liveData
    }

    private class ExistUnreadCallback(val liveData: MutableLiveData<Resource<EzonMsg.MsgExistUnreadResponse>>) : ResultCallback<EzonMsg.MsgExistUnreadResponse> {
        /**
         * Only code 0 counts as success, and data is passed through even if it is null. Any other
         * code, such as 5, gives error(msg, data); msg must then be non-null because of the !!
         * assertion.
         */
        override fun onResult(code: Int, msg: String?, data: EzonMsg.MsgExistUnreadResponse?) {
            val resource: Resource<EzonMsg.MsgExistUnreadResponse>
            if (code == 0) {
                resource = Resource.success(data)
            } else {
                resource = Resource.error(msg!!, data)
            }
            liveData.value = resource
        }
    }

    /**
     * msgId is forwarded unchanged; the reply follows the same loading-then-result pattern as
     * getMsgExistUnread.
     */
    fun readMessage(context: Context, msgId: Long): LiveData<Resource<EzonZld.ReadMessageResp>> {
        val liveData = MutableLiveData<Resource<EzonZld.ReadMessageResp>>()
        liveData.value = Resource.loading()
        EzonHttpApi.readMessage(context, msgId, ReadMessageCallback(liveData))
        return liveData
    }

    private class ReadMessageCallback(val liveData: MutableLiveData<Resource<EzonZld.ReadMessageResp>>): ResultCallback<EzonZld.ReadMessageResp> {
        override fun onResult(code: Int, msg: String?, data: EzonZld.ReadMessageResp?) {
            val resource: Resource<EzonZld.ReadMessageResp>
            if (code == 0) {
                resource = Resource.success(data)
            } else {
                resource = Resource.error(msg!!, data)
            }
            liveData.value = resource
        }
    }

    /**
     * The caller builds the request object; this method only forwards it and wraps the reply.
     */
    fun getNewestMessage(context: Context, request: EzonMsg.MsgNewestRequest): LiveData<Resource<EzonMsg.MsgNewestResponse>> {
        val liveData = MutableLiveData<Resource<EzonMsg.MsgNewestResponse>>()
        liveData.value = Resource.loading()
        EzonHttpApi.getNewestMsg(context, request, NewestMessageCallback(liveData))
        return liveData
    }

    private class NewestMessageCallback(val liveData: MutableLiveData<Resource<EzonMsg.MsgNewestResponse>>) : ResultCallback<EzonMsg.MsgNewestResponse> {
        override fun onResult(code: Int, msg: String?, data: EzonMsg.MsgNewestResponse?) {
            val resource: Resource<EzonMsg.MsgNewestResponse>
            if (code == 0) {
                resource = Resource.success(data)
            } else {
                resource = Resource.error(msg!!, data)
            }
            liveData.value = resource
        }
    }
}
