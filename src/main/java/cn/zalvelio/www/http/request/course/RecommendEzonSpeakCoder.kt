/*
 * Asks the common controller for speak content recommended for one movement and decodes the reply.
 * The movement id given to create is the only field set on the request message, which is
 * serialized directly as the body.
 */
package cn.zalvelio.www.http.request.course

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.EzonSpeak

class RecommendEzonSpeakCoder private constructor(context: Context, private val movementId: Long) : BaseBusinessCoder<EzonSpeak.RecommendEzonSpeakResponse>(context) {
    init {
        setInterfaceName("/commonCtl/recommendEzonSpeak")
    }

    override fun parseData(data: ByteArray): EzonSpeak.RecommendEzonSpeakResponse {
        return EzonSpeak.RecommendEzonSpeakResponse.parseFrom(data)
    }

    override fun onBodyData(): ByteArray {
        return EzonSpeak.RecommendEzonSpeakRequest.newBuilder().setMovementId(movementId).build().toByteArray()
    }

    companion object {
        fun create(context: Context, movementId: Long): RecommendEzonSpeakCoder {
            return RecommendEzonSpeakCoder(context, movementId)
        }
    }
}
