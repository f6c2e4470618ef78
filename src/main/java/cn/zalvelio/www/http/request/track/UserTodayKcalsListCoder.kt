/*
 * Builds the request to the movement endpoint that lists today's kcals within a time range. The
 * caller passes a ready-made protobuf request to create, which is the only way to get an instance.
 * onBodyData serializes that request as the body, and parseData decodes the reply bytes into the
 * matching response.
 */
package cn.zalvelio.www.http.request.track

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Movement.GetUserTodayKcalsListWithinTimeRangeRequest
import com.zalvelio.protocbuf.entity.Movement.GetUserTodayKcalsListWithinTimeRangeResponse

class UserTodayKcalsListCoder private constructor(
    context: Context,
    private val request: GetUserTodayKcalsListWithinTimeRangeRequest
) :
    BaseBusinessCoder<GetUserTodayKcalsListWithinTimeRangeResponse>(context) {
    init {
        interfaceName = "/movement/getUserTodayKcalsListWithinTimeRange"
    }

    override fun onBodyData(): ByteArray = request.toByteArray()

    /**
     * parseFrom throws InvalidProtocolBufferException on bytes that are not a valid encoding of
     * this message, instead of returning a partial result.
     */
    override fun parseData(data: ByteArray): GetUserTodayKcalsListWithinTimeRangeResponse =
        GetUserTodayKcalsListWithinTimeRangeResponse.parseFrom(data)

    companion object {
        fun create(
            context: Context,
            request: GetUserTodayKcalsListWithinTimeRangeRequest
        ): UserTodayKcalsListCoder {
            return UserTodayKcalsListCoder(context, request)
        }
    }
}
