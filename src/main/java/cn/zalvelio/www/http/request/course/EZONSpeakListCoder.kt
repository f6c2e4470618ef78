/*
 * Fetches the speak list from the common controller endpoint and decodes the reply into the list
 * response. onBodyData is not overridden, so the request body is whatever the base coder supplies.
 */
package cn.zalvelio.www.http.request.course

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.EzonSpeak

class EZONSpeakListCoder private constructor(context: Context) : BaseBusinessCoder<EzonSpeak.EzonSpeakListResponse>(context) {
    init {
        setInterfaceName("/commonCtl/ezonSpeakList")
    }

    override fun parseData(data: ByteArray): EzonSpeak.EzonSpeakListResponse {
        return EzonSpeak.EzonSpeakListResponse.parseFrom(data)
    }

    companion object {
        fun create(context: Context): EZONSpeakListCoder {
            return EZONSpeakListCoder(context)
        }
    }
}
