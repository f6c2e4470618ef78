/*
 * Asks "/commonCtl/getHorseVoicesNameList" for a name list for one scenario string, set as the
 * file application scenario in onBodyData, and decodes the reply as a
 * GetHorseVoicesNameListResponse.
 */
package cn.zalvelio.www.http.request.common

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Common

class HorseVoicesNameCoder private constructor(
    context: Context,
    private val scenario: String
) : BaseBusinessCoder<Common.GetHorseVoicesNameListResponse>(context) {

    init {
        setInterfaceName("/commonCtl/getHorseVoicesNameList")
    }

    override fun parseData(data: ByteArray) = Common.GetHorseVoicesNameListResponse.parseFrom(data)

    /**
     * An empty scenario is still sent; the builder only refuses null, which the non-null String
     * type rules out.
     */
    override fun onBodyData() = Common.GetHorseVoicesNameListRequest.newBuilder()
        .setFileApplicationScenario(scenario)
        .build()
        .toByteArray()

    companion object {
        operator fun invoke(context: Context, scenario: String) =
            HorseVoicesNameCoder(context, scenario)
    }
}
