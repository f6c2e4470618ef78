/*
 * Registers a push device token with the server by wrapping the string in an
 * UpushDeviceTokenRequest. Success is reported as true once a reply parses.
 */
package cn.zalvelio.www.http.request.user

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.User

class UpushDeviceTokenCoder private constructor(context: Context, private val deviceToken: String) : BaseBusinessCoder<Boolean>(context) {

    init {
        setInterfaceName("/user/upushDeviceToken")
    }

    companion object Factory {
        fun create(context: Context, deviceToken: String): UpushDeviceTokenCoder {
            return UpushDeviceTokenCoder(context, deviceToken)
        }
    }

    /**
     * The parsed response is discarded, so the result is true whenever parsing succeeds. A
     * malformed body makes parseFrom throw rather than yield false.
     */
    override fun parseData(data: ByteArray): Boolean {
        User.UpushDeviceTokenResponse.parseFrom(data)
        return true
    }

    override fun onBodyData(): ByteArray {
        return User.UpushDeviceTokenRequest.newBuilder().setDeviceToken(deviceToken).build().toByteArray()
    }
}
