/*
 * Describes the GoMore workout initialisation call. init sets the endpoint path, parseData decodes
 * the reply as an InitWorkoutResponse, and shouldShowErrorToast always returns false.
 */
package cn.zalvelio.www.http.request.gomore

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.GoMore

class GoMoreInitWorkoutCoder private constructor(context: Context) : BaseBusinessCoder<GoMore.InitWorkoutResponse>(context) {

    init {
        interfaceName = "/goMore/initWorkout"
    }


    override fun shouldShowErrorToast(): Boolean {
        return false
    }

    override fun parseData(data: ByteArray): GoMore.InitWorkoutResponse {
        return GoMore.InitWorkoutResponse.parseFrom(data)
    }

}
