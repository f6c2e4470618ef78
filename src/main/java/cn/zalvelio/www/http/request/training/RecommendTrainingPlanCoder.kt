/*
 * Requests a recommended training plan from /training/getRecommendTrainPlan and takes no
 * parameters. onBodyData sends a GetRecommendTrainPlanRequest with no fields set, and parseData
 * turns the reply bytes into a GetRecommendTrainPlanResponse. The constructor is private, so
 * create is the only way to get an instance.
 */
package cn.zalvelio.www.http.request.training

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Trainingplan.GetRecommendTrainPlanRequest
import com.zalvelio.protocbuf.entity.Trainingplan.GetRecommendTrainPlanResponse

class RecommendTrainingPlanCoder private constructor(context: Context) :
    BaseBusinessCoder<GetRecommendTrainPlanResponse>(context) {

    init {
        interfaceName = "/training/getRecommendTrainPlan"
    }

    override fun onBodyData(): ByteArray = GetRecommendTrainPlanRequest.newBuilder().build().toByteArray()

    override fun parseData(data: ByteArray): GetRecommendTrainPlanResponse =
        GetRecommendTrainPlanResponse.parseFrom(data)

    companion object {
        fun create(context: Context): RecommendTrainingPlanCoder {
            return RecommendTrainingPlanCoder(context)
        }
    }
}
