/*
 * Sends an ExistMobileRequest to "/bind/existMobile" and hands back the decoded
 * ExistMobileResponse unchanged; invoke stores the request so that onBodyData can serialize it.
 */
package cn.zalvelio.www.http.request.bind

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Bind

/**
 *
 * 检查手机号是否已存在
 */
class ExistMobileCoder private constructor(context: Context) :
    BaseBusinessCoder<Bind.ExistMobileResponse>(context) {

    private var request: Bind.ExistMobileRequest? = null

    init {
        setInterfaceName("/bind/existMobile")
    }

    override fun parseData(data: ByteArray): Bind.ExistMobileResponse =
        Bind.ExistMobileResponse.parseFrom(data)

    /**
     * Fails with NullPointerException only if request was never set, which invoke prevents.
     */
    override fun onBodyData(): ByteArray = request!!.toByteArray()

    companion object {
        operator fun invoke(context: Context, settting: Bind.ExistMobileRequest): ExistMobileCoder {
            val coder = ExistMobileCoder(context)
            coder.request = settting
            return coder
        }
    }

}
