/*
 * Saves an invitation: the caller's prebuilt InsertInvitationInfoRequest is sent as is, and the
 * reply is reduced to its isSuccess flag.
 */
package cn.zalvelio.www.http.request.chatroom

import android.content.Context
import cn.zalvelio.www.http.request.BaseBusinessCoder
import com.zalvelio.protocbuf.entity.Invitation
import com.google.protobuf.InvalidProtocolBufferException

/**
 * 保存邀请信息接口
 */
class InsertInvitationInfoCoder private constructor(context: Context, private val request: Invitation.InsertInvitationInfoRequest) :
    BaseBusinessCoder<Boolean>(context) {

    init {
        interfaceName = "/invitation/insertInvitationInfo"
    }

    @Throws(InvalidProtocolBufferException::class)
    override fun parseData(data: ByteArray): Boolean {
        // Only isSuccess is kept, and any other fields of the response are dropped.
        return Invitation.InsertInvitationInfoResponse.parseFrom(data).isSuccess
    }

    override fun onBodyData(): ByteArray {
        // Protobuf messages are immutable, so every send, including a token retry, uses the same
        // bytes.
        return request.toByteArray()
    }

    companion object {
        fun create(context: Context, request: Invitation.InsertInvitationInfoRequest): InsertInvitationInfoCoder {
            return InsertInvitationInfoCoder(context, request)
        }
    }
}
