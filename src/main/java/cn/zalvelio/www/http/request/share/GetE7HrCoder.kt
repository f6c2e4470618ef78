/*
 * Queries an hr record for the signed-in user at /user/ezonhrquery, leaving the request body to
 * BaseBusinessCoder and only turning the reply bytes into an EzonHrResponse.
 */
package cn.zalvelio.www.http.request.share

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Ezonhr

class GetE7HrCoder private constructor(context: Context) : BaseBusinessCoder<Ezonhr.EzonHrResponse>(context) {
    init {
        interfaceName = "/user/ezonhrquery"
    }

    override fun parseData(data: ByteArray): Ezonhr.EzonHrResponse {
        // parseFrom throws InvalidProtocolBufferException if the bytes are not a valid
        // EzonHrResponse.
        return Ezonhr.EzonHrResponse.parseFrom(data)
    }

    companion object Factory {
        fun create(context: Context): GetE7HrCoder {
            return GetE7HrCoder(context)
        }
    }
}
