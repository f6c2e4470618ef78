/*
 * Requests the Fit829Dial list as a form POST, sending hardwareInfo, lcd and toolVersion as
 * parameters. The JSON reply is parsed into a Fit829DialResp. Instances are made only through
 * Factory2.create, and the init block fixes the endpoint, method and request type.
 */
package cn.zalvelio.www.http.ext

import android.content.Context

import cn.zalvelio.www.http.basecoder.BaseProtocolCoder
import cn.zalvelio.www.http.basecoder.ProtocolMethod
import cn.zalvelio.www.http.basecoder.ProtocolRequestType

import com.google.gson.Gson

import java.util.TreeMap

class DialListCoder private constructor(
    context: Context,
    private val hardwareInfo: String,
    private val lcd: String,
    private val toolVersion: String
) : BaseProtocolCoder<List<Fit829Dial>>(context) {
    companion object Factory2 {
        fun create(context: Context, hardwareInfo: String,
                   lcd: String,
                   toolVersion: String) =
            DialListCoder(context, hardwareInfo, lcd, toolVersion)
    }

    init {
        interfaceName = "http://ft-cn.dials.example/public/dial/list"
        method = ProtocolMethod.Post
        requestType = ProtocolRequestType.Form
    }

    override fun parseData(data: ByteArray): List<Fit829Dial>? {
        return null
    }
    /**
     * These three values are put into the parameter map that the base coder passes in.
     */
    override fun addCustomParams(map: TreeMap<String, String>) {
        map["hardwareInfo"] = hardwareInfo
        map["lcd"] = lcd
        map["toolVersion"] = toolVersion
    }
    override fun parseFormResponse(content: String) {
        val respBean = Gson().fromJson(
            content,
            Fit829DialResp::class.java
        )
        // A zero errorCode hands the dial list to the success callback. Any other code reports
        // failure with -998 and the server's errorMsg.
        if(respBean.errorCode == 0){
            callbackSuccess(respBean.data)
        }
        else{
            callbackFail(-998, respBean.errorMsg)
        }
    }
}
