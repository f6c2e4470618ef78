/*
 * Gson target for the dial list reply: error code, message and dials.
 */
package cn.zalvelio.www.http.ext

import java.io.Serializable

data class Fit829DialResp(
    val errorCode: Int,
    val errorMsg: String,
    val data: List<Fit829Dial>
) : Serializable
