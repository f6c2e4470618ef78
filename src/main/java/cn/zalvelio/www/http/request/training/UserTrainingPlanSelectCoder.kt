/*
 * Encodes the /training/userTrainingPlanSelect call. The factory captures the plan id, its start
 * date and whether the current plan should be left. onBodyData copies all three into one
 * UserTrainingPlanSelectRequest, and parseData hands back the decoded response unchanged.
 */
package cn.zalvelio.www.http.request.training

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Trainingplan

/**
 * service UserTrainingPlanSelect {
 *     route="/training/userTrainingPlanSelect"
 * }
 */
class UserTrainingPlanSelectCoder private constructor(
    context: Context,
    private val trainingPlanId: Int,
    private val startDate: Trainingplan.TrainingPlanStartDate,
    private val needExitCurrentTrainingPlan: Boolean
) : BaseBusinessCoder<Trainingplan.UserTrainingPlanSelectResponse>(context) {
    init {
        setInterfaceName("/training/userTrainingPlanSelect")
    }

    companion object Factory {
        /**
         * Passes its arguments straight through in constructor order. No range check is applied to
         * trainingPlanId, so a zero or negative id reaches the request as given.
         */
        fun createUserTrainingPlanSelectCoder(
            context: Context,
            trainingPlanId: Int,
            startDate: Trainingplan.TrainingPlanStartDate,
            needExitCurrentTrainingPlan: Boolean
        ): UserTrainingPlanSelectCoder {
            return UserTrainingPlanSelectCoder(
                context,
                trainingPlanId,
                startDate,
                needExitCurrentTrainingPlan
            )
        }
    }

    override fun parseData(data: ByteArray): Trainingplan.UserTrainingPlanSelectResponse {

        return Trainingplan.UserTrainingPlanSelectResponse.parseFrom(data)
    }

    /**
     * The request is rebuilt on each call from the three immutable fields, so the body cannot
     * change after the coder is created.
     */
    override fun onBodyData(): ByteArray {
        return Trainingplan.UserTrainingPlanSelectRequest.newBuilder()
            .setTrainingPlanId(trainingPlanId)
            .setTrainingPlanStartDate(startDate)
            .setNeedExitCurrentTrainingPlan(needExitCurrentTrainingPlan)
            .build()
            .toByteArray()
    }
}
