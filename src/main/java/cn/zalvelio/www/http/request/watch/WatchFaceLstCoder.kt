package cn.zalvelio.www.http.request.watch

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Device

class WatchFaceLstCoder private constructor(context: Context) :
    BaseBusinessCoder<Device.WatchFaceListResponse>(context) {

    /**
     * The constructor is private, so create is the only way to get an instance, and it sets
     * request before returning.
     */
    companion object Factory {
        fun create(
            context: Context,
            settings: Device.WatchFaceListRequest
        ): WatchFaceLstCoder {
            val coder = WatchFaceLstCoder(context)
            coder.request = settings
            return coder
        }
    }

    private var request: Device.WatchFaceListRequest? = null


    init {
        setInterfaceName("/device/watchFaceList")
    }

    override fun onBodyData(): ByteArray {
        // The !! throws NullPointerException if request is null, which cannot happen for instances
        // built by create.
        return request!!.toByteArray()
    }

    override fun parseData(data: ByteArray): Device.WatchFaceListResponse {
        // parseFrom throws InvalidProtocolBufferException on malformed bytes instead of returning
        // null.
        val response = Device.WatchFaceListResponse.parseFrom(data)
        return response
    }

    override fun isAllowsRetry(): Boolean = false
}
