/*
 * Forwards a request message the caller has already built to the user comment endpoint and decodes
 * the reply into the full response. Unlike the coders that assemble their body from ids, this one
 * leaves every field choice to the caller.
 */
package cn.zalvelio.www.http.request.race

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Race

class OperateUserCommentCoder private constructor(context: Context, private val request: Race.OperateUserCommentRequest) :
    BaseBusinessCoder<Race.OperateUserCommentResponse>(context) {

    companion object Factory {
        fun create(context: Context, request: Race.OperateUserCommentRequest): OperateUserCommentCoder {
            return OperateUserCommentCoder(context, request)
        }
    }

    init {
        this.setInterfaceName("/race/operateUserComment")
    }

    override fun parseData(data: ByteArray): Race.OperateUserCommentResponse {
        return Race.OperateUserCommentResponse.parseFrom(data)
    }

    override fun onBodyData(): ByteArray {
        // Built protobuf messages are immutable, so these bytes match the request exactly as it
        // was passed to create.
        return request.toByteArray()
    }

}
