/*
 * Requests a list of training camp summaries filtered by type, using the
 * getTrainingCampSummaryListByTypeIdMulti path. Unlike the single-id coders, create takes two
 * values, a type string and a type id. onBodyData puts both values into one request, and parseData
 * decodes the reply into a GetTrainingCampSummaryListByTypeIdResponse.
 */
package cn.zalvelio.www.http.request.ezongroup

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.TrainingCamp

class TrainingCampSummaryListCoder private constructor(context: Context, private val typeStr: String, private val typeId: Long) : BaseBusinessCoder<TrainingCamp.GetTrainingCampSummaryListByTypeIdResponse>(context) {

    init {
        setInterfaceName("/trainingCamp/getTrainingCampSummaryListByTypeIdMulti")
    }

    override fun parseData(data: ByteArray): TrainingCamp.GetTrainingCampSummaryListByTypeIdResponse {
        return TrainingCamp.GetTrainingCampSummaryListByTypeIdResponse.parseFrom(data)
    }

    override fun onBodyData(): ByteArray {
        val builder = TrainingCamp.GetTrainingCampSummaryListByTypeIdRequest.newBuilder()
        // Both fields are copied unchanged. No check is made here for an empty typeStr or for a
        // zero or negative typeId.
        builder.typeStr = typeStr
        builder.typeId = typeId
        return builder.build().toByteArray()
    }

    companion object Factory2 {
        fun create(context: Context, typeStr: String, typeId: Long): TrainingCampSummaryListCoder {
            return TrainingCampSummaryListCoder(context, typeStr, typeId)
        }
    }
}
