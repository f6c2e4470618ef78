/*
 * Fetches the mission list of one training plan. create builds the coder and then stores the plan
 * id, and onBodyData reads that id only when it serializes the TrainingMissionListRequest.
 * parseData decodes the reply into a TrainingMissionListResponse.
 */
package cn.zalvelio.www.http.request.training

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Trainingplan.TrainingMissionListRequest
import com.zalvelio.protocbuf.entity.Trainingplan.TrainingMissionListResponse

class TrainingMissionListCoder private constructor(context: Context) :
    BaseBusinessCoder<TrainingMissionListResponse>(context) {

    /**
     * Stays 0 until create assigns it inside apply. Because it is private, create is the only
     * place that sets it, so every instance sends the id it was created with.
     */
    private var trainingPlanId = 0

    init {
        interfaceName = "/training/trainingMissionList"
    }

    override fun onBodyData(): ByteArray =
        TrainingMissionListRequest.newBuilder().setTrainingPlanId(trainingPlanId).build().toByteArray()

    override fun parseData(data: ByteArray): TrainingMissionListResponse = TrainingMissionListResponse.parseFrom(data)

    companion object {
        fun create(
            context: Context,
            trainingPlanId: Int
        ): TrainingMissionListCoder {
            return TrainingMissionListCoder(context).apply { this.trainingPlanId = trainingPlanId }
        }
    }
}
