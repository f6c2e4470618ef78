/*
 * Fetches plan configuration from /training/getPlanConfigInfo, following the same pattern as the
 * other coders in this package. The body is a GetPlanConfigInfoRequest with no fields set, and the
 * reply is parsed into a GetPlanConfigInfoResponse. Construction happens only through create.
 */
package cn.zalvelio.www.http.request.training

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Trainingplan.GetPlanConfigInfoRequest
import com.zalvelio.protocbuf.entity.Trainingplan.GetPlanConfigInfoResponse

class UserPreTrainingPlan private constructor(context: Context) :
    BaseBusinessCoder<GetPlanConfigInfoResponse>(context) {

    init {
        interfaceName = "/training/getPlanConfigInfo"
    }

    override fun onBodyData(): ByteArray = GetPlanConfigInfoRequest.newBuilder().build().toByteArray()

    override fun parseData(data: ByteArray): GetPlanConfigInfoResponse = GetPlanConfigInfoResponse.parseFrom(data)

    companion object {
        fun create(context: Context): UserPreTrainingPlan {
            return UserPreTrainingPlan(context)
        }
    }
}
