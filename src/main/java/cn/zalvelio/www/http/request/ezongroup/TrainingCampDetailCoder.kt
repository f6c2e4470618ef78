/*
 * Fetches the details of one training camp from the getTrainingCampDetailMulti path. create stores
 * the camp id, and onBodyData wraps it in a GetTrainingCampDetailRequest. parseData decodes the
 * reply bytes into a GetTrainingCampDetailResponse.
 */
package cn.zalvelio.www.http.request.ezongroup

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.TrainingCamp

class TrainingCampDetailCoder private constructor(context:Context,private val trainingCampId:Long): BaseBusinessCoder<TrainingCamp.GetTrainingCampDetailResponse>(context){

    /**
     * The constructor is private, so this is the only way to obtain an instance.
     */
    companion object Factory2{
        fun create(context:Context,trainingCampId:Long):TrainingCampDetailCoder = TrainingCampDetailCoder(context,trainingCampId)
    }

    init {
        setInterfaceName("/trainingCamp/getTrainingCampDetailMulti")
    }
    override fun parseData(data: ByteArray): TrainingCamp.GetTrainingCampDetailResponse {
        return TrainingCamp.GetTrainingCampDetailResponse.parseFrom(data)
    }

    override fun onBodyData(): ByteArray {
        val b = TrainingCamp.GetTrainingCampDetailRequest.newBuilder()
        // The id is copied as given; zero or negative ids are not checked here.
        b.trainingCampId = trainingCampId

        return b.build().toByteArray()
    }
}
