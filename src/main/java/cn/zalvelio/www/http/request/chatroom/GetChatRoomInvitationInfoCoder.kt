/*
 * Requests the invitation details for one chat room: the id given to create is packed into a
 * protobuf request body, and the reply is parsed into GetChatRoomInvitationInfoResponse.
 */
package cn.zalvelio.www.http.request.chatroom

import android.content.Context
import cn.zalvelio.www.http.request.BaseBusinessCoder
import com.zalvelio.protocbuf.entity.Invitation
import com.google.protobuf.InvalidProtocolBufferException

/**
 * 用户收到的邀约详情接口
 */
class GetChatRoomInvitationInfoCoder private constructor(context: Context, private val chatRoomId: Long) :
    BaseBusinessCoder<Invitation.GetChatRoomInvitationInfoResponse>(context) {

    init {
        interfaceName = "/invitation/getChatRoomInvitationInfo"
    }

    @Throws(InvalidProtocolBufferException::class)
    override fun parseData(data: ByteArray): Invitation.GetChatRoomInvitationInfoResponse {
        // Throws InvalidProtocolBufferException if the bytes are not a valid response.
        return Invitation.GetChatRoomInvitationInfoResponse.parseFrom(data)
    }

    override fun onBodyData(): ByteArray {
        return Invitation.GetChatRoomInvitationInfoRequest.newBuilder()
            .setChatRoomId(chatRoomId)
            .build().toByteArray()
    }

    companion object {
        /**
         * The constructor is private, so this is the only way to build the coder.
         */
        fun create(context: Context, chatRoomId: Long): GetChatRoomInvitationInfoCoder {
            return GetChatRoomInvitationInfoCoder(context, chatRoomId)
        }
    }
}
