/*
 * Fetches the praise list for one runner thought and returns the decoded response whole. The
 * thought id and an updateTime value are fixed at construction, and both are sent in the request
 * body.
 */
package cn.zalvelio.www.http.request.race

import android.content.Context
import cn.zalvelio.www.http.request.BaseBusinessCoder
import com.zalvelio.protocbuf.entity.Race

/**
 * @description 点赞列表
 */
class ThoughtPraiseListCoder private constructor(context: Context, private val runnerThoughtId: Long, private val updateTime : Long): BaseBusinessCoder<Race.ThoughtPraiseListResponse>(context) {

    init {
        this.interfaceName = "/race/getPraiseList"
    }

    override fun parseData(data: ByteArray): Race.ThoughtPraiseListResponse {
        val resp = Race.ThoughtPraiseListResponse.parseFrom(data)
        return resp
    }



    /**
     * Both values are sent as given, so a caller who wants another thought or another updateTime
     * must create a new coder.
     */
    override fun onBodyData(): ByteArray {
        return Race.ThoughtPraiseListRequest.newBuilder()
            .setUpdateTime(updateTime)
            .setRaceRunnerThought(runnerThoughtId)
            .build().toByteArray()
    }

    companion object Factory2 {
        fun create(context: Context, runnerThoughtId: Long, updateTime: Long): ThoughtPraiseListCoder = ThoughtPraiseListCoder(context, runnerThoughtId, updateTime)
    }
}
