/*
 * Fetches the ids of all chat rooms shared with the other party. The caller builds the full
 * GetOursChatRoomIdListRequest, and its bytes are sent unchanged.
 */
package cn.zalvelio.www.http.request.chatroom

import android.content.Context
import cn.zalvelio.www.http.request.BaseBusinessCoder
import com.zalvelio.protocbuf.entity.ChatRoom
import com.google.protobuf.InvalidProtocolBufferException

/**
 * 获取我和对方的所有聊天室id列表 接口
 */
class GetOursChatRoomIdListCoder private constructor(context: Context, private val request: ChatRoom.GetOursChatRoomIdListRequest) :
    BaseBusinessCoder<ChatRoom.GetOursChatRoomIdListResponse>(context) {

    init {
        interfaceName = "/chatRoom/getOursChatRoomIdList"
    }

    @Throws(InvalidProtocolBufferException::class)
    override fun parseData(data: ByteArray): ChatRoom.GetOursChatRoomIdListResponse {
        return ChatRoom.GetOursChatRoomIdListResponse.parseFrom(data)
    }

    override fun onBodyData(): ByteArray {
        // Protobuf messages are immutable, so every send, including a token retry, uses the same
        // bytes.
        return request.toByteArray()
    }

    companion object {
        fun create(context: Context, request: ChatRoom.GetOursChatRoomIdListRequest): GetOursChatRoomIdListCoder {
            return GetOursChatRoomIdListCoder(context, request)
        }
    }
}
