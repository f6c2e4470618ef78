/*
 * The latest mini app package's version, name and URL. Gson maps the JSON key package_name to
 * packageName.
 */
package cn.zalvelio.www.http.ext

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class MiniAppInfo(val version: Int,
                       @SerializedName("package_name") val packageName: String,
                       val url: String) : Serializable {
}
