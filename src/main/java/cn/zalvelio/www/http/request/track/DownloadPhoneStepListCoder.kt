/*
 * Requests the phone step day list with an empty request message and decodes the
 * PhoneStepDayListResponse reply. Unlike the other list coders, create takes no argument besides
 * the context.
 */
package cn.zalvelio.www.http.request.track

import android.content.Context
import cn.zalvelio.www.http.request.BaseBusinessCoder
import com.zalvelio.protocbuf.entity.StepHr

class DownloadPhoneStepListCoder private constructor(context: Context) :
    BaseBusinessCoder<StepHr.PhoneStepDayListResponse>(context) {

    init {
        setInterfaceName("/track/phoneStepList")
    }

    override fun parseData(data: ByteArray): StepHr.PhoneStepDayListResponse {
        return StepHr.PhoneStepDayListResponse.parseFrom(data)
    }

    override fun onBodyData(): ByteArray {
        // With no fields set, the encoded body is an empty byte array.
        return StepHr.PhoneStepDayListRequest.newBuilder().build().toByteArray()
    }

    companion object Factory2 {
        fun create(context: Context): DownloadPhoneStepListCoder {
            val coder = DownloadPhoneStepListCoder(context)
            return coder
        }
    }
}
