/*
 * Targets /movement/getRunningFitDistance and decodes the reply into a
 * Movement.FitDistanceResponse that is returned unchanged. Instances come only from
 * createGetRunningDistanceCoder. There is no onBodyData override, so the request carries whatever
 * body the base coder supplies by default.
 */
package cn.zalvelio.www.http.request.user

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Movement

/**
 * 获取建议跑距离
 */
class GetRunningDistanceCoder private constructor(context: Context): BaseBusinessCoder<Movement.FitDistanceResponse>(context) {
    init {
        setInterfaceName("/movement/getRunningFitDistance")
    }

    companion object Factory {
        fun createGetRunningDistanceCoder(context: Context): GetRunningDistanceCoder{
            return GetRunningDistanceCoder(
                context
            )
        }

    }

    override fun parseData(data: ByteArray): Movement.FitDistanceResponse {
        return Movement.FitDistanceResponse.parseFrom(data)
    }

}
