/*
 * Sends a caller-built GetMyInvitationListRequest to the invitation-list path and returns the
 * decoded GetMyInvitationListResponse whole. onBodyData serializes the request as held, and
 * parseData turns the reply bytes back into a message.
 */
package cn.zalvelio.www.http.request.race

import android.content.Context
import cn.zalvelio.www.http.request.BaseBusinessCoder
import com.zalvelio.protocbuf.entity.Invitation

/**
 * @description 获取我的邀约列表
 */
class GetMyInvitationListCoder private constructor(context: Context, private val request: Invitation.GetMyInvitationListRequest): BaseBusinessCoder<Invitation.GetMyInvitationListResponse>(context) {

    init {
        this.interfaceName = "/invitation/getMyInvitationList"
    }

    /**
     * Malformed reply bytes make parseFrom throw InvalidProtocolBufferException rather than return
     * a partial message.
     */
    override fun parseData(data: ByteArray): Invitation.GetMyInvitationListResponse {
        val resp = Invitation.GetMyInvitationListResponse.parseFrom(data)
        return resp
    }

    override fun onBodyData(): ByteArray {
        return request.toByteArray()
    }

    companion object Factory2 {
        fun create(context: Context, request: Invitation.GetMyInvitationListRequest) = GetMyInvitationListCoder(context, request)
    }

}
