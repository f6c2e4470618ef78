/*
 * Encodes the /training/editPreTP call. The factory captures a challenge status, and onBodyData
 * wraps it in an EditPreTPRequest and serializes it. parseData reduces the EditPreTPResponse to
 * its success flag.
 */
package cn.zalvelio.www.http.request.training

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Trainingplan

/**
 * service EditPreTP {
 *     route="/training/editPreTP"
 * }
 */
class EditPreTpCoder private constructor(context: Context, private val status: Trainingplan.ChallengeStatus): BaseBusinessCoder<Boolean>(context) {
    init {
        setInterfaceName("/training/editPreTP")
    }

    companion object Factory {
        fun createEditPreTpCoder(context: Context, challengeStatus: Trainingplan.ChallengeStatus): EditPreTpCoder {
            return EditPreTpCoder(
                    context,
                    challengeStatus
            )
        }
    }

    override fun parseData(data: ByteArray): Boolean {
        // Only isSuccess is kept. parseFrom throws on bytes that are not a valid
        // EditPreTPResponse, so a malformed body surfaces as an exception rather than as false.
        return Trainingplan.EditPreTPResponse.parseFrom(data).isSuccess
    }

    override fun onBodyData(): ByteArray {
        val data = Trainingplan.EditPreTPRequest.newBuilder()
                .setStatus(status)
                .build()
        return data.toByteArray()
    }
}
