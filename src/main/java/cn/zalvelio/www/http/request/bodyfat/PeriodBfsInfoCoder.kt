/*
 * Asks for the body fat records of one uuid within a time window and returns them as a list. The
 * uuid and both bounds passed to create are kept as constructor fields and set on the request
 * message when the body is built. The bounds are strings and are sent without being parsed or
 * checked here.
 */
package cn.zalvelio.www.http.request.bodyfat

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Bfs

class PeriodBfsInfoCoder private constructor(context: Context,
                                             private val uuid: String,
                                             private val startTime: String,
                                             private val endTime: String) :
        BaseBusinessCoder<List<Bfs.BfsInfo>>(context) {

    init {
        setInterfaceName("/bfs/periodBfsInfo")
    }

    /**
     * Only the list field of the period response is returned to the caller.
     */
    override fun parseData(data: ByteArray): List<Bfs.BfsInfo> {
        val response = Bfs.BfsInfoPeriodResponse.parseFrom(data)
        return response.listList
    }

    override fun onBodyData(): ByteArray {
        val request = Bfs.BfsInfoPeriodRequest.newBuilder()
                .setUuid(uuid)
                .setStartTime(startTime)
                .setEndTime(endTime)
                .build()

        return request.toByteArray()
    }

    companion object {

        fun create(context: Context, uuid: String, startTime: String, endTime: String): PeriodBfsInfoCoder {
            return PeriodBfsInfoCoder(context, uuid, startTime, endTime)
        }

    }

}
