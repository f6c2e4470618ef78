/*
 * Sends a caller-built MedalRequest to the medal list endpoint unchanged and decodes the
 * MedalResponse. The whole message arrives through create instead of being assembled from plain
 * fields.
 */
package cn.zalvelio.www.http.request.user

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Medal

/**
 * 勋章列表
 */
class MedalListCoder private constructor(context: Context, private val request : Medal.MedalRequest) : BaseBusinessCoder<Medal.MedalResponse>(context) {
    init {
        setInterfaceName("/medal/list")
    }

    companion object Factory {
        fun create(context: Context, requset : Medal.MedalRequest) : MedalListCoder {
            return MedalListCoder(context, requset)
        }
    }

    override fun parseData(data: ByteArray): Medal.MedalResponse {
        return Medal.MedalResponse.parseFrom(data)
    }

    /**
     * The body is exactly the bytes of the request stored at creation; nothing is added or
     * checked.
     */
    override fun onBodyData(): ByteArray {
        return request.toByteArray()
    }
}
