/*
 * Signs in through a platform account. Like SignMobileCoder, create stores a caller-built
 * SignInPlatformRequest, onBodyData sends its bytes as they are, and parseData reads the reply as
 * a GetUserInfoResponse.
 */
package cn.zalvelio.www.http.request.sign

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Sign
import com.zalvelio.protocbuf.entity.User

class SignPlatformCoder private constructor(context: Context) : BaseBusinessCoder<User.GetUserInfoResponse>(context) {
    init {
        interfaceName = "/sign/inPlatform"
    }

    /**
     * Set only by create; the !! in onBodyData relies on that assignment.
     */
    private var request: Sign.SignInPlatformRequest? = null

    override fun parseData(data: ByteArray): User.GetUserInfoResponse {
        return User.GetUserInfoResponse.parseFrom(data)
    }

    override fun onBodyData(): ByteArray {
        return request!!.toByteArray()
    }

    companion object Factory {
        /**
         * Sharing one request between several coders is harmless, since built protobuf messages
         * are immutable.
         */
        fun create(context: Context, settting: Sign.SignInPlatformRequest): SignPlatformCoder {
            return SignPlatformCoder(context).also {
                it.request = settting
            }
        }
    }
}
