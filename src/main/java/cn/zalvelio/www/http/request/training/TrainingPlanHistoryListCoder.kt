/*
 * Asks /training/userTrainingPlanHistoryList for the user's past training plans and sends no
 * filter. onBodyData builds a UserTrainingPlanRequest with no fields set, and parseData decodes
 * the reply as a UserTrainingPlanResponse. The private constructor routes creation through create,
 * which needs only a Context.
 */
package cn.zalvelio.www.http.request.training

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Trainingplan.UserTrainingPlanRequest
import com.zalvelio.protocbuf.entity.Trainingplan.UserTrainingPlanResponse

class TrainingPlanHistoryListCoder private constructor(context: Context) :
    BaseBusinessCoder<UserTrainingPlanResponse>(context) {

    init {
        interfaceName = "/training/userTrainingPlanHistoryList"
    }

    override fun onBodyData(): ByteArray = UserTrainingPlanRequest.newBuilder().build().toByteArray()

    override fun parseData(data: ByteArray): UserTrainingPlanResponse = UserTrainingPlanResponse.parseFrom(data)

    companion object {
        fun create(context: Context): TrainingPlanHistoryListCoder {
            return TrainingPlanHistoryListCoder(context)
        }

    }
}
