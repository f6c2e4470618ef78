/*
 * Queries /training/userTrainPlanLatestStatus for the latest training-plan status. onBodyData
 * sends a UserTrainingPlanLatestNewRequest with no fields set, and parseData decodes the reply
 * into a UserTrainingPlanLatestNewResponse. Instances come only from create, because the
 * constructor is private.
 */
package cn.zalvelio.www.http.request.training

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Trainingplan.UserTrainingPlanLatestNewRequest
import com.zalvelio.protocbuf.entity.Trainingplan.UserTrainingPlanLatestNewResponse

class TrainingPlanLatestStatusCoder private constructor(context: Context) :
    BaseBusinessCoder<UserTrainingPlanLatestNewResponse>(context) {

    init {
        interfaceName = "/training/userTrainPlanLatestStatus"
    }

    override fun onBodyData(): ByteArray = UserTrainingPlanLatestNewRequest.newBuilder().build().toByteArray()

    /**
     * parseFrom throws on bytes that are not a valid encoding of this message.
     */
    override fun parseData(data: ByteArray): UserTrainingPlanLatestNewResponse =
        UserTrainingPlanLatestNewResponse.parseFrom(data)

    companion object {
        fun create(context: Context): TrainingPlanLatestStatusCoder {
            return TrainingPlanLatestStatusCoder(context)
        }
    }
}
