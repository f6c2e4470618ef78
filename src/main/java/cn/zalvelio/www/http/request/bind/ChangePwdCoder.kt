/*
 * Serializes a ChangePwdRequest as the body for "/bind/changePwd" and turns the returned bytes
 * into a ChangePwdResponse, unlike the bind coders that return user info.
 */
package cn.zalvelio.www.http.request.bind

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Bind

/**
 *
 * 更改密码
 */
class ChangePwdCoder private constructor(context: Context) :
    BaseBusinessCoder<Bind.ChangePwdResponse>(context) {

    private var request: Bind.ChangePwdRequest? = null

    init {
        setInterfaceName("/bind/changePwd")
    }

    override fun parseData(data: ByteArray): Bind.ChangePwdResponse =
        Bind.ChangePwdResponse.parseFrom(data)

    override fun onBodyData(): ByteArray = request!!.toByteArray()

    companion object {
        // Assigning the request before returning keeps onBodyData's non-null assertion from
        // failing.
        operator fun invoke(context: Context, settting: Bind.ChangePwdRequest): ChangePwdCoder {
            val coder = ChangePwdCoder(context)
            coder.request = settting
            return coder
        }
    }

}
