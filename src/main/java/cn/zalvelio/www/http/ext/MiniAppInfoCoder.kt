/*
 * Fetches the latest mini app package info as a form POST with no extra parameters. The JSON reply
 * is parsed into a MiniAppResp. Instances come only from Factory2.create.
 */
package cn.zalvelio.www.http.ext

import android.content.Context

import cn.zalvelio.www.http.basecoder.ApiUrls
import cn.zalvelio.www.http.basecoder.BaseProtocolCoder
import cn.zalvelio.www.http.basecoder.ProtocolMethod
import cn.zalvelio.www.http.basecoder.ProtocolRequestType

import com.google.gson.Gson
import com.cyrorio.lib.base.app.LibApplication

import java.util.TreeMap

class MiniAppInfoCoder private constructor(
    context: Context,
    appType: String
) : BaseProtocolCoder<MiniAppInfo>(context) {
    companion object Factory2 {
        fun create(context: Context, appType: String) =
            MiniAppInfoCoder(context, appType)
    }

    /**
     * Debug builds form the URL from the domain host, port 8550 and appType. Other builds use a
     * fixed endpoint that does not include appType.
     */
    init {
        interfaceName = if (LibApplication.isDebug) {
            "http://" + ApiUrls.getDomainHost() + ":8550/v1/common/latestUniAppPkg?bType=json&app_name="+appType
        } else {
            "https://wx.mall-service.example:9443/mall/v1/common/latestUniAppPkg?bType=json&app_name=mall"

        }
        method = ProtocolMethod.Post
        requestType = ProtocolRequestType.Form
    }

    override fun parseData(data: ByteArray): MiniAppInfo? {
        return null
    }
    override fun addCustomParams(map: TreeMap<String, String>) {
    }
    override fun parseFormResponse(content: String) {
        val respBean = Gson().fromJson(
            content,
            MiniAppResp::class.java
        )
        // A zero err_code passes the MiniAppInfo to the success callback. Otherwise failure is
        // reported with -998 and err_info.
        if(respBean.errorCode == 0){
            callbackSuccess(respBean.data)
        }
        else{
            callbackFail(-998, respBean.errorMsg)
        }
    }
}
