/*
 * Builds the request for joining a training camp on the joinTrainingCampMulti path. The id passed
 * to create is stored and placed into a JoinTrainingCampRequest by onBodyData. parseData decodes
 * the reply as a JoinTrainingCampResponse. The constructor is private, so create is the only entry
 * point.
 */
package cn.zalvelio.www.http.request.ezongroup

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.TrainingCamp

class JoinTrainingCampCoder private constructor(context: Context, private val trainingCampId: Long) : BaseBusinessCoder<TrainingCamp.JoinTrainingCampResponse>(context) {

    init {
        setInterfaceName("/trainingCamp/joinTrainingCampMulti")
    }

    override fun parseData(data: ByteArray): TrainingCamp.JoinTrainingCampResponse {
        return TrainingCamp.JoinTrainingCampResponse.parseFrom(data)
    }

    override fun onBodyData(): ByteArray {
        val builder = TrainingCamp.JoinTrainingCampRequest.newBuilder()
        // A fresh builder is made on each call, so every body carries only the id given to create.
        builder.trainingCampId = trainingCampId
        return builder.build().toByteArray()
    }

    companion object Factory2 {
        fun create(context: Context, trainingCampId: Long): JoinTrainingCampCoder {
            return JoinTrainingCampCoder(context, trainingCampId)
        }
    }
}
