/*
 * Sends a caller-built UpdateThumbRequest to the thumb update path and returns the decoded
 * UpdateThumbResponse unchanged.
 */
package cn.zalvelio.www.http.request.race

import android.content.Context
import cn.zalvelio.www.http.request.BaseBusinessCoder
import com.zalvelio.protocbuf.entity.Race

/**
 * 点赞
 */
class UpdateThumbCoder private constructor(context: Context, private val request: Race.UpdateThumbRequest) :
    BaseBusinessCoder<Race.UpdateThumbResponse>(context) {


    init {
        this.interfaceName = "/race/updateThumb"
    }

    companion object Factory2 {
        fun create(context: Context, request: Race.UpdateThumbRequest) = UpdateThumbCoder(context, request)
    }

    /**
     * parseFrom throws InvalidProtocolBufferException on bytes that are not a valid
     * UpdateThumbResponse, so a bad reply fails here rather than returning a partial result.
     */
    override fun parseData(data: ByteArray): Race.UpdateThumbResponse {
        val resp = Race.UpdateThumbResponse.parseFrom(data)
        return resp
    }

    override fun onBodyData(): ByteArray {
        return request.toByteArray()
    }

}
