/*
 * Signs the user out by posting an empty SignOutRequest to /sign/out and decoding a
 * SignOutResponse; unlike the other coders here, it opts out of error toasts.
 */
package cn.zalvelio.www.http.request.sign

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Sign

class SignOutCoder private constructor(context: Context) : BaseBusinessCoder<Sign.SignOutResponse>(context) {
    init {
        interfaceName = "/sign/out"
    }

    override fun parseData(data: ByteArray): Sign.SignOutResponse {
        return Sign.SignOutResponse.parseFrom(data)
    }

    /**
     * Overrides the base hook with false, so this request opts out of error toasts.
     */
    override fun shouldShowErrorToast(): Boolean {
        return false
    }

    override fun onBodyData(): ByteArray {
        // No fields are set, so the body is the encoding of an empty message.
        return Sign.SignOutRequest.newBuilder().build().toByteArray()
    }

    companion object Factory {
        fun create(context: Context): SignOutCoder {
            return SignOutCoder(context)
        }
    }
}
