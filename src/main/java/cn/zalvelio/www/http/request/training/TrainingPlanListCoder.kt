/*
 * Encodes the /training/trainingPlanList call. The factory fixes a distance tag, onBodyData puts
 * it into a TrainingPlanListRequest, and parseData decodes the reply into a
 * TrainingPlanListResponse that is returned whole.
 */
package cn.zalvelio.www.http.request.training

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Trainingplan

/**
 * service TrainingPlan {
 *     route="/training/trainingPlanList"
 * }
 */
class TrainingPlanListCoder private constructor(context: Context, private val distanceTag: Trainingplan.DistanceTagType) : BaseBusinessCoder<Trainingplan.TrainingPlanListResponse>(context) {
    init {
        setInterfaceName("/training/trainingPlanList")
    }

    companion object Factory {
        fun createTrainingPlanListCoder(context: Context, distanceTagType: Trainingplan.DistanceTagType): TrainingPlanListCoder {
            return TrainingPlanListCoder(
                    context,
                    distanceTagType
            )
        }
    }

    override fun parseData(data: ByteArray): Trainingplan.TrainingPlanListResponse {
        return Trainingplan.TrainingPlanListResponse.parseFrom(data)
    }

    /**
     * A fresh request is built on every call from the immutable distanceTag, so repeated calls
     * produce identical bytes.
     */
    override fun onBodyData(): ByteArray {
        return Trainingplan.TrainingPlanListRequest.newBuilder()
                .setDistanceTag(distanceTag)
                .build()
                .toByteArray()
    }

}
