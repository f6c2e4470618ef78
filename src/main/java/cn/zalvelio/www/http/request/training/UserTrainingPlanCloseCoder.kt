/*
 * Closes one of the user's training plans through /training/userTrainingPlanClose. create builds
 * the coder and sets the plan id, and onBodyData puts that id into a UserTrainingPlanCloseRequest.
 * parseData decodes the reply into a UserTrainingPlanCloseResponse.
 */
package cn.zalvelio.www.http.request.training

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Trainingplan.UserTrainingPlanCloseRequest
import com.zalvelio.protocbuf.entity.Trainingplan.UserTrainingPlanCloseResponse

class UserTrainingPlanCloseCoder private constructor(context: Context) :
    BaseBusinessCoder<UserTrainingPlanCloseResponse>(context) {

    /**
     * This field is private and only create sets it, so each instance sends the id it was created
     * with. The value 0L holds only until apply runs.
     */
    private var userTrainingPlanId: Long = 0L

    init {
        interfaceName = "/training/userTrainingPlanClose"
    }

    override fun onBodyData(): ByteArray =
        UserTrainingPlanCloseRequest.newBuilder().setUserTrainingPlanId(userTrainingPlanId).build().toByteArray()

    override fun parseData(data: ByteArray): UserTrainingPlanCloseResponse = UserTrainingPlanCloseResponse.parseFrom(data)

    companion object {

        fun create(context: Context, userTrainingPlanId: Long): UserTrainingPlanCloseCoder {
            return UserTrainingPlanCloseCoder(context).apply {
                this.userTrainingPlanId = userTrainingPlanId
            }
        }

    }
}
