/*
 * Requests the user's training-plan progress from /training/getUserTrainPlanProcess and takes no
 * parameters. onBodyData serializes a GetUserTrainPlanProcessRequest with no fields set, and
 * parseData decodes the reply as a GetUserTrainPlanProcessResponse. The private constructor leaves
 * create as the only entry point.
 */
package cn.zalvelio.www.http.request.training

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Trainingplan.GetUserTrainPlanProcessRequest
import com.zalvelio.protocbuf.entity.Trainingplan.GetUserTrainPlanProcessResponse

class TrainingPlanProcessCoder private constructor(context: Context) :
    BaseBusinessCoder<GetUserTrainPlanProcessResponse>(context) {

    init {
        interfaceName = "/training/getUserTrainPlanProcess"
    }

    override fun onBodyData(): ByteArray = GetUserTrainPlanProcessRequest.newBuilder().build().toByteArray()

    override fun parseData(data: ByteArray): GetUserTrainPlanProcessResponse =
        GetUserTrainPlanProcessResponse.parseFrom(data)

    companion object {
        fun create(context: Context): TrainingPlanProcessCoder {
            return TrainingPlanProcessCoder(context)
        }
    }
}
