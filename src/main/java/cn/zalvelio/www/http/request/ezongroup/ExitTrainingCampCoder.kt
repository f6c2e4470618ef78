/*
 * Builds the request for leaving a training camp. The private constructor keeps the camp id and
 * the init block fixes the endpoint path. onBodyData serializes an ExitTrainingCampRequest
 * carrying that id, and parseData turns reply bytes into an ExitTrainingCampResponse. Instances
 * come only from the companion's create.
 */
package cn.zalvelio.www.http.request.ezongroup

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.TrainingCamp

class ExitTrainingCampCoder private constructor(context: Context, private val trainingCampId: Long) : BaseBusinessCoder<TrainingCamp.ExitTrainingCampResponse>(context) {

    init {
        setInterfaceName("/trainingCamp/exitTrainingCamp")
    }

    override fun parseData(data: ByteArray): TrainingCamp.ExitTrainingCampResponse {
        // parseFrom throws a protobuf parse exception if the bytes are not a valid
        // ExitTrainingCampResponse.
        return TrainingCamp.ExitTrainingCampResponse.parseFrom(data)
    }

    override fun onBodyData(): ByteArray {
        val builder = TrainingCamp.ExitTrainingCampRequest.newBuilder()
        builder.trainingCampId = trainingCampId
        return builder.build().toByteArray()
    }

    companion object Factory2 {
        fun create(context: Context, trainingCampId: Long): ExitTrainingCampCoder {
            return ExitTrainingCampCoder(context, trainingCampId)
        }
    }
}
