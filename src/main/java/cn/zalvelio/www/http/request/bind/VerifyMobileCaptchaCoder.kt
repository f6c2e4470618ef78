/*
 * Sends a mobile captcha verification request and decodes the server's reply into a response
 * message. The only way to get an instance is create, which stores the request message; onBodyData
 * then serializes it, and parseData decodes the reply bytes.
 */
package cn.zalvelio.www.http.request.bind

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Bind

class VerifyMobileCaptchaCoder private constructor(context: Context) : BaseBusinessCoder<Bind.VerifyMobileCaptchaResponse>(context) {
    private var request: Bind.VerifyMobileCaptchaRequest? = null

    init {
        setInterfaceName("/bind/verifyMobileCaptcha")
    }

    override fun parseData(data: ByteArray): Bind.VerifyMobileCaptchaResponse {
        return Bind.VerifyMobileCaptchaResponse.parseFrom(data)
    }

    override fun onBodyData(): ByteArray {
        // The non-null assertion holds because the private constructor is reachable only through
        // create, and create always sets request.
        return request!!.toByteArray()
    }

    companion object {
        fun create(context: Context, settting: Bind.VerifyMobileCaptchaRequest): VerifyMobileCaptchaCoder {
            return VerifyMobileCaptchaCoder(context).apply {
                this.request = settting
            }
        }
    }

}
