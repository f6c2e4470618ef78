/*
 * Builds the protobuf request for the latest-medal endpoint and decodes its reply. A caller gets
 * an instance from create. The base class takes the path set in init, gets the body from
 * onBodyData, and passes the response bytes to parseData.
 */
package cn.zalvelio.www.http.request.user

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Medal

/**
 * 获取最近获取的勋章
 */
class LastMedalListCoder private constructor(context: Context,private val count:Long) : BaseBusinessCoder<Medal.GetLastMedalListResponse>(context) {
    init {
        setInterfaceName("/medal/getLastMedalList")
    }

    companion object Factory {
        fun create(context: Context,count:Long) : LastMedalListCoder {
            return LastMedalListCoder(context,count)
        }
    }

    /**
     * parseFrom throws on bytes that are not a valid GetLastMedalListResponse, so a bad reply
     * surfaces as an exception rather than an empty result.
     */
    override fun parseData(data: ByteArray): Medal.GetLastMedalListResponse {
        return Medal.GetLastMedalListResponse.parseFrom(data)
    }

    override fun onBodyData(): ByteArray {
        return Medal.GetLastMedalListRequest.newBuilder().run {
            if(count != 0L){
                setReqCount(5)
            }
            build()
        }.toByteArray()
    }
}
