/*
 * Sends a TrainingCampCreateOrUpdateRequest built by the caller to
 * /trainingCamp/trainingCampCreateOrUpdate and decodes a TrainingCampCreateOrUpdateResponse. The
 * request passes through without being inspected or changed, and the path is fixed in init before
 * create returns.
 */
package cn.zalvelio.www.http.request.ezongroup

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.TrainingCamp

/**
 * 创建或更新训练营
 */
class TrainingCampCreateOrUpdateCoder private constructor(context: Context, private val request: TrainingCamp.TrainingCampCreateOrUpdateRequest) : BaseBusinessCoder<TrainingCamp.TrainingCampCreateOrUpdateResponse>(context) {

    override fun parseData(data: ByteArray): TrainingCamp.TrainingCampCreateOrUpdateResponse {
        return TrainingCamp.TrainingCampCreateOrUpdateResponse.parseFrom(data)
    }

    init {
        setInterfaceName("/trainingCamp/trainingCampCreateOrUpdate")
    }

    /**
     * Returns false to the base class's error-toast hook, while the id-based coders leave that
     * hook at the base default.
     */
    override fun shouldShowErrorToast(): Boolean {
        return false
    }

    override fun onBodyData(): ByteArray {
        return request.toByteArray()
    }

    companion object {
        fun create(context: Context, request: TrainingCamp.TrainingCampCreateOrUpdateRequest): TrainingCampCreateOrUpdateCoder {
            return TrainingCampCreateOrUpdateCoder(context, request)
        }
    }
}
