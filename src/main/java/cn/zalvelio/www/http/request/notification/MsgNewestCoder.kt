/*
 * Coder for the newest-message list. Factory.create is the only way to build one, and init sets
 * the interface path. onBodyData sends the caller's request as protobuf bytes, and parseData reads
 * the reply into a MsgNewestResponse, throwing on bytes that do not parse.
 */
package cn.zalvelio.www.http.request.notification

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.EzonMsg

/**
 * Loads the newest messages for a caller-built request.
 */
class MsgNewestCoder private constructor(context: Context, private val request: EzonMsg.MsgNewestRequest) : BaseBusinessCoder<EzonMsg.MsgNewestResponse>(context) {

    init {
        setInterfaceName("/msg/msgNewestList")
    }

    companion object Factory {

        fun create(context: Context, request: EzonMsg.MsgNewestRequest): MsgNewestCoder {
            return MsgNewestCoder(context, request)
        }

    }

    override fun parseData(data: ByteArray): EzonMsg.MsgNewestResponse {
        return EzonMsg.MsgNewestResponse.parseFrom(data)
    }

    override fun onBodyData(): ByteArray { return request.toByteArray() }

}
