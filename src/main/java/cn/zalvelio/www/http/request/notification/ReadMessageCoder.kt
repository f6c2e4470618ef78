/*
 * Coder that marks one notification as read. Factory.create takes only the id, init sets the
 * interface path, and parseData reads the reply into a ReadMessageResp, throwing on bytes that do
 * not parse.
 */
package cn.zalvelio.www.http.request.notification

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.EzonZld

/**
 * Marks the notification with the given id as read.
 */
class ReadMessageCoder private constructor(context: Context, private val id: Long) : BaseBusinessCoder<EzonZld.ReadMessageResp>(context) {

    init {
        setInterfaceName("/ezonZLD/readMessage")
    }

    companion object Factory {

        fun create(context: Context, id: Long): ReadMessageCoder {
            return ReadMessageCoder(context, id)
        }

    }

    override fun parseData(data: ByteArray): EzonZld.ReadMessageResp {
        return EzonZld.ReadMessageResp.parseFrom(data)
    }

    override fun onBodyData(): ByteArray {
        // The request is built anew each time with only the id set; its other fields keep their
        // protobuf defaults.
        return EzonZld.ReadMessageReq.newBuilder().setId(id).build().toByteArray()
    }

}
