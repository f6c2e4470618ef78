/*
 * Encodes a sleep-list query (updateTime and size) as protobuf bytes and decodes the reply as a
 * SleepListResponse, under an interface path fixed in init. Instances come only from create, since
 * the constructor is private.
 */
package cn.zalvelio.www.http.request.sleep

import android.content.Context
import cn.zalvelio.www.http.request.BaseBusinessCoder
import com.zalvelio.protocbuf.entity.SleepOuterClass

class SleepListCoder private constructor(context: Context, private val updateTime: Long, private val size: Int) :
    BaseBusinessCoder<SleepOuterClass.SleepListResponse>(context) {

    init {
        setInterfaceName("/track/sleepList")
    }

    override fun parseData(data: ByteArray): SleepOuterClass.SleepListResponse {
        // parseFrom throws InvalidProtocolBufferException on bytes that are not a valid message.
        return SleepOuterClass.SleepListResponse.parseFrom(data)
    }

    override fun onBodyData(): ByteArray {
        return SleepOuterClass.SleepListRequest.newBuilder().setUpdateTime(updateTime).setSize(size).build()
            .toByteArray()
    }

    companion object Factory2 {
        fun create(context: Context, updateTime: Long, size: Int): SleepListCoder {
            return SleepListCoder(context, updateTime, size)
        }
    }
}
