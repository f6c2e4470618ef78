/*
 * Fetches one runner thought by its id and returns only the thoughtDetail part of the reply. The
 * id is the single field of the request body, and parseData unwraps the detail from the response
 * wrapper.
 */
package cn.zalvelio.www.http.request.race

import android.content.Context
import cn.zalvelio.www.http.request.BaseBusinessCoder
import com.zalvelio.protocbuf.entity.Race

/**
 * @description 跑者风采详情
 */
class GetRunnerMienDetailCoder private constructor(context: Context, private val runnerThoughtId : Long): BaseBusinessCoder<Race.RunnerThoughtModel>(context) {

    init {
        this.interfaceName = "/race/getRunnerMienDetail"
    }

    /**
     * If the reply has no thoughtDetail, the protobuf getter yields the default RunnerThoughtModel
     * instead of null.
     */
    override fun parseData(data: ByteArray): Race.RunnerThoughtModel {
        val resp = Race.GetRunnerMienDetailResponse.parseFrom(data)
        return resp.thoughtDetail
    }

    override fun onBodyData(): ByteArray {

        return Race.GetRunnerMienDetailRequest.newBuilder()
            .setRaceRunnerThought(runnerThoughtId)
            .build().toByteArray()
    }

    companion object Factory2 {
        fun create(context: Context, runnerThoughtId: Long) = GetRunnerMienDetailCoder(context, runnerThoughtId)
    }

}
