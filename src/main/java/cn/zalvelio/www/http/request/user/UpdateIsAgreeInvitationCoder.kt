/*
 * Posts a single yes-or-no answer about accepting invitations and reduces the reply to its success
 * flag, so callers get a Boolean rather than the response message.
 */
package cn.zalvelio.www.http.request.user

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Invitation

class UpdateIsAgreeInvitationCoder private constructor(context: Context, private val isAgreeInvitation: Boolean) : BaseBusinessCoder<Boolean>(context) {

    init {
        val interfaceName = "/invitation/updateIsAgreeInvitation"
        setInterfaceName(interfaceName)
    }

    companion object Factory {
        fun create(context: Context, isAgreeInvitation: Boolean): UpdateIsAgreeInvitationCoder {
            return UpdateIsAgreeInvitationCoder(context, isAgreeInvitation)
        }
    }

    /**
     * Only isSuccess is read and the other response fields are dropped. Malformed bytes make
     * parseFrom throw instead of returning false.
     */
    override fun parseData(data: ByteArray): Boolean {
        val response = Invitation.UpdateIsAgreeInvitationResponse.parseFrom(data)
        return response.isSuccess
    }

    /**
     * Builds a fresh request on each call, holding only the flag given to create.
     */
    override fun onBodyData(): ByteArray {
        val request = Invitation.UpdateIsAgreeInvitationRequest.newBuilder().setIsAgreeInvitation(isAgreeInvitation).build()
        return request.toByteArray()
    }
}
