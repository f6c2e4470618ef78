/*
 * Leaves a training camp through /trainingCamp/exitTrainingCamp by sending the group id and the
 * training plan id, then reduces the reply to its success flag. The request and response types are
 * EzonGroup's RemindLeaderToCreateTrainingCamp messages, so the body fields and the success flag
 * follow that schema.
 */
package cn.zalvelio.www.http.request.ezongroup

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.EzonGroup

/**
 * 退出训练营
 */
class TrainingCampExitCoder private constructor(context: Context,
                                                private val ezonGroupId: Long,
                                                private val trainingPlanId: Long) : BaseBusinessCoder<Boolean>(context) {

    override fun parseData(data: ByteArray): Boolean {
        return EzonGroup.RemindLeaderToCreateTrainingCampResponse.parseFrom(data).isSuccess
    }

    init {
        setInterfaceName("/trainingCamp/exitTrainingCamp")
    }

    /**
     * create requires both ids, and neither is checked here before it is set on the request.
     */
    override fun onBodyData(): ByteArray {
        return EzonGroup.RemindLeaderToCreateTrainingCampRequest.newBuilder()
                .setEzonGroupId(ezonGroupId)
                .setTrainingPlanId(trainingPlanId)
                .build()
                .toByteArray()
    }

    companion object {
        fun create(context: Context, ezonGroupId: Long, trainingPlanId: Long): TrainingCampExitCoder {
            return TrainingCampExitCoder(context, ezonGroupId, trainingPlanId)
        }
    }
}
