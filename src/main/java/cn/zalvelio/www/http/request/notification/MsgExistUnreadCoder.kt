/*
 * Coder for the unread-message check. The init block sets its interface path, and the private
 * constructor leaves Factory.create as the only way to make one. parseData reads the reply bytes
 * into a MsgExistUnreadResponse and throws on bytes that do not parse.
 */
package cn.zalvelio.www.http.request.notification

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.EzonMsg

/**
 * Asks whether the user has unread messages. The factory takes only a context, so the request
 * carries no body.
 */
class MsgExistUnreadCoder private constructor(context: Context) : BaseBusinessCoder<EzonMsg.MsgExistUnreadResponse>(context) {

    init {
        setInterfaceName("/msg/msgExistUnread")
    }

    companion object Factory {

        fun create(context: Context): MsgExistUnreadCoder {
            return MsgExistUnreadCoder(context)
        }

    }

    override fun parseData(data: ByteArray): EzonMsg.MsgExistUnreadResponse {
        return EzonMsg.MsgExistUnreadResponse.parseFrom(data)
    }

}
