/*
 * Requests an invitation list with reqNum set in the request and exposes it as a LiveData. The
 * LiveData moves from loading to success on code 0, or to error with the server message otherwise.
 * Each call returns a new LiveData that nothing else holds.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository.chat

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.ResultCallback

import com.zalvelio.protocbuf.entity.Invitation

class InvitationRepository {
    fun getMyInvitationList(context: Context, reqNum: Int): LiveData<Resource<Invitation.GetMyInvitationListResponse>> {
        val liveData: MutableLiveData<Resource<Invitation.GetMyInvitationListResponse>> = MutableLiveData()
        // setValue requires the main thread, so this method and the later onResult both have to
        // run there.
        liveData.setValue(Resource.loading())
        val request = Invitation.GetMyInvitationListRequest.newBuilder().setReqNum(reqNum).build()
        EzonHttpApi.getMyInvitationList(context, request, object : ResultCallback<Invitation.GetMyInvitationListResponse> {
            override fun onResult(code: Int, msg: String, result: Invitation.GetMyInvitationListResponse?) {
                liveData.setValue(
                    if (code == 0) {
                        Resource.success(result)
                    } else {
                        // On failure the response is dropped and observers get only msg.
                        Resource.error(msg, null)
                    }
                )
            }
        })
        return liveData
    }
}
