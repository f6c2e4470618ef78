/*
 * Sends a single runner thought id to the update path and reduces the reply to its success flag.
 * The reply bytes are decoded with the PostThoughtResponse message, and isSuccess is returned on
 * its own.
 */
package cn.zalvelio.www.http.request.race

import android.content.Context
import cn.zalvelio.www.http.request.BaseBusinessCoder
import com.zalvelio.protocbuf.entity.Race

class UpdateRunnerMienCoder private constructor(context: Context, private val runnerThoughtId: Long) : BaseBusinessCoder<Boolean>(context) {

    init {
        this.interfaceName = "/race/updateRunnerMien"
    }

    override fun parseData(data: ByteArray): Boolean {
        val resp = Race.PostThoughtResponse.parseFrom(data)
        return resp.isSuccess
    }

    override fun onBodyData(): ByteArray {
        return Race.UpdateRunnerMienRequest.newBuilder()
            .setRaceRunnerThought(runnerThoughtId)
            .build()
            .toByteArray()
    }

    /**
     * The private constructor leaves create as the only way to get an instance.
     */
    companion object Factory2 {
        fun create(context: Context, runnerThoughtId: Long) =  UpdateRunnerMienCoder(context, runnerThoughtId)
    }


}
