/*
 * Sends edits to training missions to /training/userTrainingMissionEdit. create copies the
 * caller's UserTrainingMissionLite entries into the coder's own list. onBodyData adds all of them
 * to a UserTrainingMissionEditRequest, and parseData decodes the reply as a
 * UserTrainingMissionEditResponse.
 */
package cn.zalvelio.www.http.request.training

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Trainingplan.UserTrainingMissionEditRequest
import com.zalvelio.protocbuf.entity.Trainingplan.UserTrainingMissionEditResponse
import com.zalvelio.protocbuf.entity.Trainingplan.UserTrainingMissionLite

class UserTrainingPlanEditCoder private constructor(context: Context) :
    BaseBusinessCoder<UserTrainingMissionEditResponse>(context) {

    /**
     * The coder owns this list: adding or removing entries in the list passed to create afterwards
     * does not change what is sent.
     */
    private val userTrainingMissionLites: MutableList<UserTrainingMissionLite> = mutableListOf()

    init {
        interfaceName = "/training/userTrainingMissionEdit"
    }

    /**
     * The entries go out in list order. An empty list still produces a request, just one with no
     * mission entries.
     */
    override fun onBodyData(): ByteArray = UserTrainingMissionEditRequest.newBuilder()
        .addAllUserTrainingMissionLiteList(userTrainingMissionLites)
        .build().toByteArray()

    override fun parseData(data: ByteArray): UserTrainingMissionEditResponse =
        UserTrainingMissionEditResponse.parseFrom(data)

    companion object {

        fun create(
            context: Context,
            userTrainingMissionLiteList: List<UserTrainingMissionLite>
        ): UserTrainingPlanEditCoder {
            return UserTrainingPlanEditCoder(context).apply {
                this.userTrainingMissionLites.addAll(userTrainingMissionLiteList)
            }
        }
    }
}
