/*
 * Fetches the missions of one past training plan from /training/userTrainingPlanHistoryMission.
 * create sets the plan id, and onBodyData reads it when it builds the
 * UserTrainingPlanMissionRequest. parseData decodes the reply into a
 * UserTrainingPlanMissionResponse.
 */
package cn.zalvelio.www.http.request.training

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Trainingplan.UserTrainingPlanMissionRequest
import com.zalvelio.protocbuf.entity.Trainingplan.UserTrainingPlanMissionResponse

class UserTrainingPlanHistoryMissionCoder private constructor(context: Context) :
    BaseBusinessCoder<UserTrainingPlanMissionResponse>(context) {

    /**
     * Unlike the ids in the other coders, this one is public and mutable. A caller may change it
     * after create, and the value present when onBodyData runs is the one sent.
     */
    var userTrainingPlanId: Long = 0

    init {
        interfaceName = "/training/userTrainingPlanHistoryMission"
    }

    override fun onBodyData(): ByteArray =
        UserTrainingPlanMissionRequest.newBuilder().setUserTrainingPlanId(userTrainingPlanId).build().toByteArray()

    override fun parseData(data: ByteArray): UserTrainingPlanMissionResponse =
        UserTrainingPlanMissionResponse.parseFrom(data)

    companion object {

        fun create(context: Context, userTrainingPlanId: Long): UserTrainingPlanHistoryMissionCoder {
            return UserTrainingPlanHistoryMissionCoder(context).apply {
                this.userTrainingPlanId = userTrainingPlanId
            }
        }
    }
}
