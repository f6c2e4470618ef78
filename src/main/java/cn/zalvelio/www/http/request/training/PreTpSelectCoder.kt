/*
 * Encodes the /training/userTrainingPlanCustomSelect call. It sends either a chosen weekly run-day
 * pattern or a request for the default pattern, and returns the decoded PreTPResponse whole.
 */
package cn.zalvelio.www.http.request.training

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Trainingplan

/**
 * service PreTPSelect {
 *     route="/training/userTrainingPlanCustomSelect"
 * }
 */
class PreTpSelectCoder private constructor(context: Context,
                                           /**
                                            * 用户自选跑日列表, [周一，周二...周日]
                                            */
                                           private val scheduling: List<Boolean>?) : BaseBusinessCoder<Trainingplan.PreTPResponse>(context) {

    init {
        setInterfaceName("/training/userTrainingPlanCustomSelect")
    }

    companion object Factory {
        fun createPreTpSelectCoder(context: Context, list: List<Boolean>?): PreTpSelectCoder {
            return PreTpSelectCoder(
                    context,
                    list
            )
        }
    }

    override fun parseData(data: ByteArray): Trainingplan.PreTPResponse {
        return Trainingplan.PreTPResponse.parseFrom(data)
    }

    /**
     * Only a list of exactly seven entries counts as a custom selection. A null list, an empty
     * list or any other length, such as six entries, takes the else branch, which sets
     * isDefaultPre to true and leaves scheduling unset.
     */
    override fun onBodyData(): ByteArray {
        return when (scheduling?.size) {
            // scheduling is smart-cast to non-null here because a null list gives a null size,
            // which cannot match 7.
            7 -> Trainingplan.PreTPRequest.newBuilder()
                    .addAllScheduling(scheduling)
                    .setIsDefaultPre(false)
                    .build()
                    .toByteArray()
            else -> Trainingplan.PreTPRequest.newBuilder()
                    .setIsDefaultPre(true)
                    .build()
                    .toByteArray()
        }

    }

}
