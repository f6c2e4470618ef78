/*
 * Sends a thumb-up id to the thank endpoint and reduces the reply to a single success flag. Any
 * other field the response may carry is dropped in parseData, so callers only ever see true or
 * false.
 */
package cn.zalvelio.www.http.request.race

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Race

class ThankToThumbUpCoder private constructor(context: Context, private val userThumbUpId: Long) : BaseBusinessCoder<Boolean>(context) {

    companion object Factory {
        fun create(context: Context, userThumbUpId: Long): ThankToThumbUpCoder {
            return ThankToThumbUpCoder(context, userThumbUpId)
        }
    }

    init {
        this.setInterfaceName("/race/thankToThumbUp")
    }

    override fun parseData(data: ByteArray): Boolean {
        val pb = Race.ThankToThumbUpResponse.parseFrom(data)
        // An unset flag reads as false, the protobuf default for booleans.
        return pb.isSuccess
    }

    override fun onBodyData(): ByteArray {
        return Race.ThankToThumbUpRequest.newBuilder().setUserThumbUpId(userThumbUpId).build().toByteArray()
    }

}
