/*
 * Signs in with a mobile request the caller builds. create stores that SignInMobileRequest,
 * onBodyData serializes it unchanged, and parseData decodes the reply as a GetUserInfoResponse
 * rather than a sign-specific type.
 */
package cn.zalvelio.www.http.request.sign

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Sign
import com.zalvelio.protocbuf.entity.User

class SignMobileCoder private constructor(context: Context) : BaseBusinessCoder<User.GetUserInfoResponse>(context) {
    init {
        interfaceName = "/sign/inMobile"
    }

    /**
     * Nullable only because it is assigned after construction; create always sets it before
     * returning, which is what the !! in onBodyData relies on.
     */
    private var request: Sign.SignInMobileRequest? = null

    override fun parseData(data: ByteArray): User.GetUserInfoResponse {
        return User.GetUserInfoResponse.parseFrom(data)
    }

    override fun onBodyData(): ByteArray {
        return request!!.toByteArray()
    }

    companion object Factory {
        fun create(context: Context, settting: Sign.SignInMobileRequest): SignMobileCoder {
            return SignMobileCoder(context).also {
                it.request = settting
            }
        }
    }
}
