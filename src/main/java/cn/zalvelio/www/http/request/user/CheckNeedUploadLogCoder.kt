/*
 * Queries /commonCtl/checkNeedUploadExceptionLog and reduces the reply to its success flag. It
 * also answers false to the base coder's error-toast query.
 */
package cn.zalvelio.www.http.request.user

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.UploadExceptionLog

class CheckNeedUploadLogCoder private constructor(context: Context) : BaseBusinessCoder<Boolean>(context) {
    init {
        setInterfaceName("/commonCtl/checkNeedUploadExceptionLog")
    }

    companion object Factory {
        fun createCheckNeedUploadLogCoder(context: Context): CheckNeedUploadLogCoder {
            return CheckNeedUploadLogCoder(
                    context
            )
        }
    }

    override fun parseData(data: ByteArray): Boolean {
        // A malformed body makes parseFrom throw rather than return false. A valid reply that
        // lacks the field yields the protobuf default, false.
        return UploadExceptionLog.CheckNeedUploadExceptionLogResponse.parseFrom(data).success
    }

    override fun shouldShowErrorToast(): Boolean {
        return false
    }
}
