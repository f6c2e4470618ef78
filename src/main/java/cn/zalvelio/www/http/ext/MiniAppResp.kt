/*
 * Gson target for the mini app reply, mapping the JSON keys err_code and err_info to errorCode and
 * errorMsg.
 */
package cn.zalvelio.www.http.ext

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class MiniAppResp(
        @SerializedName("err_code") val errorCode: Int,
        @SerializedName("err_info") val errorMsg: String,
        val data: MiniAppInfo
    ) : Serializable
