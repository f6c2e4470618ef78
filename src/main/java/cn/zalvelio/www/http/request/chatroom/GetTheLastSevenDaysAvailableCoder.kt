/*
 * Asks for the available times over the last seven days for one chat room, sending only the chat
 * room id and returning the parsed response unchanged.
 */
package cn.zalvelio.www.http.request.chatroom

import android.content.Context
import cn.zalvelio.www.http.request.BaseBusinessCoder
import com.zalvelio.protocbuf.entity.Invitation
import com.google.protobuf.InvalidProtocolBufferException

/**
 * - 获取最近7天可方便时间 接口
 */
class GetTheLastSevenDaysAvailableCoder private constructor(context: Context, private val chatRoomId: Long) :
    BaseBusinessCoder<Invitation.GetTheLastSevenDaysAvailableResponse>(context) {

    init {
        interfaceName = "/invitation/getTheLastSevenDaysAvailable"
    }

    @Throws(InvalidProtocolBufferException::class)
    override fun parseData(data: ByteArray): Invitation.GetTheLastSevenDaysAvailableResponse {
        return Invitation.GetTheLastSevenDaysAvailableResponse.parseFrom(data)
    }

    override fun onBodyData(): ByteArray {
        // Built fresh from chatRoomId each time the body is requested, so a retry after token
        // renewal sends the same content.
        return Invitation.GetTheLastSevenDaysAvailableRequest.newBuilder()
            .setChatRoomId(chatRoomId)
            .build().toByteArray()
    }

    companion object {
        /**
         * The only factory, since the constructor is private.
         */
        fun create(context: Context, chatRoomId: Long): GetTheLastSevenDaysAvailableCoder {
            return GetTheLastSevenDaysAvailableCoder(context, chatRoomId)
        }
    }
}
