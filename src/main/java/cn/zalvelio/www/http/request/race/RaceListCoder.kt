/*
 * Builds a race list query for a usage scenario and an optional group id, and decodes the reply
 * into the full list response. The scenario is always set, while the group id is set conditionally
 * in onBodyData; both are fixed at construction through create.
 */
package cn.zalvelio.www.http.request.race

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Race

class RaceListCoder private constructor(context: Context, private val ezonGroupId: Long, private val usageScenarios: Race.EzonUsageScenarios) :
    BaseBusinessCoder<Race.RaceListResponse>(context) {

    companion object Factory {
        fun create(context: Context, ezonGroupId: Long, usageScenarios: Race.EzonUsageScenarios): RaceListCoder {
            return RaceListCoder(context, ezonGroupId, usageScenarios)
        }
    }

    init {
        this.setInterfaceName("/race/raceList")
    }

    override fun parseData(data: ByteArray): Race.RaceListResponse {
        return Race.RaceListResponse.parseFrom(data)

    }

    override fun onBodyData(): ByteArray {
        val builder = Race.RaceListRequest.newBuilder().setUsageScenarios(usageScenarios)
        // the group id is only sent when one is given
        if (ezonGroupId > 0L) builder.ezonGroupId = ezonGroupId
        return builder.build().toByteArray()
    }

}
