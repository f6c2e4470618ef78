/*
 * Fetches the user's total indicator figures and returns the decoded response. It overrides no
 * body method, so the request body is whatever the base class builds by default. Error toasts are
 * switched off for this request.
 */
package cn.zalvelio.www.http.request.indicator

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Movement

class TotalIndicatorCoder private constructor(context: Context) : BaseBusinessCoder<Movement.UserTotalIndicatorResponse>(context) {
    init {
        interfaceName = "/user/totalIndicator"
    }

    companion object {
        fun create(context: Context): TotalIndicatorCoder {
            return TotalIndicatorCoder(context)
        }
    }

    override fun parseData(data: ByteArray): Movement.UserTotalIndicatorResponse {
        return Movement.UserTotalIndicatorResponse.parseFrom(data)
    }

    override fun shouldShowErrorToast() = false


}
