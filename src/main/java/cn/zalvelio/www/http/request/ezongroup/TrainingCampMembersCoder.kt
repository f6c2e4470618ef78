/*
 * Requests the member list of one training camp. The init block sets the endpoint path, and create
 * stores the camp id. onBodyData sends that id as the only field set in a
 * GetTrainingCampMembersListRequest. parseData decodes the answer as a
 * GetTrainingCampMembersListResponse.
 */
package cn.zalvelio.www.http.request.ezongroup

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.TrainingCamp

class TrainingCampMembersCoder private constructor(context:Context,private val trainingCampId:Long):BaseBusinessCoder<TrainingCamp.GetTrainingCampMembersListResponse>(context){

    init {
        setInterfaceName("/trainingCamp/getTrainingCampMembersList")
    }

    companion object Factory2 {
        fun create(context: Context,trainingCampId:Long): TrainingCampMembersCoder {
            return TrainingCampMembersCoder(context,trainingCampId)
        }
    }

    override fun parseData(data: ByteArray): TrainingCamp.GetTrainingCampMembersListResponse {
        // Malformed or truncated bytes make parseFrom throw instead of returning a partial
        // response.
        return TrainingCamp.GetTrainingCampMembersListResponse.parseFrom(data)
    }

    override fun onBodyData(): ByteArray {
        val builder = TrainingCamp.GetTrainingCampMembersListRequest.newBuilder()
        builder.trainingCampId = trainingCampId
        return builder.build().toByteArray()
    }
}
