/*
 * Requests a mobile captcha through "/bind/sendMobileCaptcha": invoke stores the
 * SendMobileCaptchaRequest, onBodyData turns it into protobuf bytes, and parseData reads the reply
 * as a SendMobileCaptchaResponse.
 */
package cn.zalvelio.www.http.request.bind

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Bind

/**
 *
 * 发送手机号验证码
 */
class SendMobileCaptchaCoder private constructor(context: Context) :
    BaseBusinessCoder<Bind.SendMobileCaptchaResponse>(context) {

    /**
     * Nullable only because it is filled after construction; every instance that invoke returns
     * has it set before anyone can use it.
     */
    private var request: Bind.SendMobileCaptchaRequest? = null

    init {
        setInterfaceName("/bind/sendMobileCaptcha")
    }

    override fun parseData(data: ByteArray): Bind.SendMobileCaptchaResponse =
        Bind.SendMobileCaptchaResponse.parseFrom(data)

    override fun onBodyData(): ByteArray = request!!.toByteArray()

    companion object {
        operator fun invoke(
            context: Context,
            settting: Bind.SendMobileCaptchaRequest
        ): SendMobileCaptchaCoder {
            val coder = SendMobileCaptchaCoder(context)
            coder.request = settting
            return coder
        }
    }

}
