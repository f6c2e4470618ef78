/*
 * Targets /movement/getRecoveryTime but decodes the reply as a Movement.beforeRunPowerResponse, a
 * message whose name does not follow the route. Only createGetRecoveryTimeCoder builds instances,
 * and no request body is supplied here.
 */
package cn.zalvelio.www.http.request.user

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Movement

/**
 * 获取建议跑步时间
 */
class GetRecoveryTimeCoder private constructor(context: Context): BaseBusinessCoder<Movement.beforeRunPowerResponse>(context) {
    init {
        setInterfaceName("/movement/getRecoveryTime")
    }

    companion object Factory {
        fun createGetRecoveryTimeCoder(context: Context): GetRecoveryTimeCoder{
            return GetRecoveryTimeCoder(
                context
            )
        }

    }

    override fun parseData(data: ByteArray): Movement.beforeRunPowerResponse {
        return Movement.beforeRunPowerResponse.parseFrom(data)
    }

}
