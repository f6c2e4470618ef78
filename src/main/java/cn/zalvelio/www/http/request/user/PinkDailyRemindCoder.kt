/*
 * Forwards a prepared PinkDailyRemindRequest to the reminder endpoint and parses the typed reply.
 * It follows the same steps as its siblings: create, the path set in init, onBodyData, then
 * parseData.
 */
package cn.zalvelio.www.http.request.user

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.EzonMsg

class PinkDailyRemindCoder private constructor(context: Context, private val request: EzonMsg.PinkDailyRemindRequest) : BaseBusinessCoder<EzonMsg.PinkDailyRemindResponse>(context) {

    init {
        setInterfaceName("/msg/pinkDailyRemind")
    }

    companion object Factory {

        fun create(context: Context, request: EzonMsg.PinkDailyRemindRequest): PinkDailyRemindCoder {
            return PinkDailyRemindCoder(context, request)
        }

    }

    override fun parseData(data: ByteArray): EzonMsg.PinkDailyRemindResponse {
        return EzonMsg.PinkDailyRemindResponse.parseFrom(data)
    }

    override fun onBodyData(): ByteArray { return request.toByteArray() }

    /**
     * Answers false to the base class's error-toast query. Among the coders shown here, it is the
     * only one that overrides this hook.
     */
    override fun shouldShowErrorToast(): Boolean { return false }

}
