/*
 * Sends a new target weight and reports whether the server accepted it. The float given to create
 * is placed in the request body unchanged, and parseData reduces the response to its success flag.
 */
package cn.zalvelio.www.http.request.bodyfat

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Bfs

class UpdateTargetWeightCoder private constructor(context: Context, private val targetWeight: Float) : BaseBusinessCoder<Boolean>(context) {
    init {
        setInterfaceName("/bfs/updateTargetWeight")
    }

    override fun parseData(data: ByteArray): Boolean {
        val response = Bfs.BfsUpdateTargetWeightResponse.parseFrom(data)
        // A rejected update comes back as false, not as an exception from this method.
        return response.isSuccess
    }

    override fun onBodyData(): ByteArray {
        val request = Bfs.BfsUpdateTargetWeightRequest.newBuilder()
                .setTargetWeight(targetWeight)
                .build()

        return request.toByteArray()
    }

    companion object {
        fun create(context: Context, targetWeight: Float): UpdateTargetWeightCoder {
            return UpdateTargetWeightCoder(context, targetWeight)
        }
    }

}
