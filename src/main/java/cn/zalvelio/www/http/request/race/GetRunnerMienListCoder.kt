/*
 * Posts a caller-built GetRunnerMienListRequest to the runner list path and returns the decoded
 * response as is. Unlike the other coders shown, it turns off the error toast through
 * shouldShowErrorToast.
 */
package cn.zalvelio.www.http.request.race

import android.content.Context
import cn.zalvelio.www.http.request.BaseBusinessCoder
import com.zalvelio.protocbuf.entity.Race

class GetRunnerMienListCoder private constructor(context: Context, private val request: Race.GetRunnerMienListRequest) :
    BaseBusinessCoder<Race.GetRunnerMienListResponse>(context) {

    init {
        this.interfaceName = "/race/getRunnerMienList"
    }

    companion object Factory2 {
        fun create(context: Context, request: Race.GetRunnerMienListRequest) = GetRunnerMienListCoder(context, request)
    }

    override fun parseData(data: ByteArray): Race.GetRunnerMienListResponse {
        val resp = Race.GetRunnerMienListResponse.parseFrom(data)
        return resp
    }

    /**
     * Returning false opts this request out of the error toast that this hook controls in the base
     * class.
     */
    override fun shouldShowErrorToast(): Boolean {
        return false
    }

    override fun onBodyData(): ByteArray {
        return request.toByteArray()
    }
}
