/*
 * Sends one user comment id to the comment update path and returns only whether the reply reports
 * success. The id is the only field set in the request body.
 */
package cn.zalvelio.www.http.request.race

import android.content.Context
import cn.zalvelio.www.http.request.BaseBusinessCoder
import com.zalvelio.protocbuf.entity.Race

/**
 * @description 修改赛事评论
 *
 */
class UpdateUserCommentCoder  private constructor(context: Context, private val userCommentId: Long) : BaseBusinessCoder<Boolean>(context) {

    init {
        this.interfaceName = "/race/updateUserComment"
    }

    /**
     * The whole response is dropped once the flag is read, so its other fields cannot be reached
     * through this coder.
     */
    override fun parseData(data: ByteArray): Boolean {
        val resp = Race.UpdateUserCommentResponse.parseFrom(data)
        return resp.isSuccess
    }

    override fun onBodyData(): ByteArray {
        return Race.UpdateUserCommentRequest.newBuilder()
            .setUserCommentId(userCommentId)
            .build().toByteArray()
    }

    companion object Factory2 {
        fun create(context : Context, userCommentId: Long) = UpdateUserCommentCoder(context, userCommentId)
    }
}
