/*
 * Records whether the invitee agreed to an invitation, sending the invitation id and the agree
 * flag and reducing the reply to its isSuccess flag.
 */
package cn.zalvelio.www.http.request.chatroom

import android.content.Context
import cn.zalvelio.www.http.request.BaseBusinessCoder
import com.zalvelio.protocbuf.entity.Invitation
import com.google.protobuf.InvalidProtocolBufferException

/**
 * 根据invitationId更新是否被邀约者同意 接口
 */
class UpdateInviteeIsAgreeInvitationCoder private constructor(context: Context, private val invitationId: Long, private val isAgree: Boolean) :
    BaseBusinessCoder<Boolean>(context) {

    init {
        interfaceName = "/invitation/updateInviteeIsAgreeInvitation"
    }

    @Throws(InvalidProtocolBufferException::class)
    override fun parseData(data: ByteArray): Boolean {
        // Callers only see isSuccess, and the rest of the response is dropped.
        return Invitation.UpdateInviteeIsAgreeInvitationResponse.parseFrom(data).isSuccess
    }

    override fun onBodyData(): ByteArray {
        // isAgree is written to the request's isAgreed field, alongside the invitation id.
        return Invitation.UpdateInviteeIsAgreeInvitationRequest.newBuilder()
            .setInvitationId(invitationId)
            .setIsAgreed(isAgree)
            .build().toByteArray()
    }

    companion object {
        /**
         * The only factory, since the constructor is private.
         */
        fun create(context: Context, invitationId: Long, isAgree: Boolean): UpdateInviteeIsAgreeInvitationCoder {
            return UpdateInviteeIsAgreeInvitationCoder(context, invitationId, isAgree)
        }
    }
}
