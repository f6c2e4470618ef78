/*
 * Loads the user's current training plan from /training/userTrainingPlanCurrent. The body is a
 * UserTrainingPlanCurrentRequest with no fields set, and the reply is decoded into a
 * UserTrainingPlanCurrentResponse. The constructor is private, so create is the only way to build
 * an instance.
 */
package cn.zalvelio.www.http.request.training

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Trainingplan.UserTrainingPlanCurrentRequest
import com.zalvelio.protocbuf.entity.Trainingplan.UserTrainingPlanCurrentResponse

class UserTrainingPlanCurrentCoder private constructor(context: Context) :
    BaseBusinessCoder<UserTrainingPlanCurrentResponse>(context) {

    init {
        interfaceName = "/training/userTrainingPlanCurrent"
    }

    override fun onBodyData(): ByteArray = UserTrainingPlanCurrentRequest.newBuilder().build().toByteArray()

    override fun parseData(data: ByteArray): UserTrainingPlanCurrentResponse =
        UserTrainingPlanCurrentResponse.parseFrom(data)

    companion object {


        fun create(context: Context): UserTrainingPlanCurrentCoder {
            return UserTrainingPlanCurrentCoder(context)
        }
    }
}
