/*
 * Gson-mapped description of one sport page. Note that JSON "no_display" fills isHidePage and
 * "wigdet" fills typeValueList. In Kotlin construction, the flags default to false and the list
 * defaults to empty.
 */
package cn.zalvelio.www.ble.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class SportPageInfo(
        @SerializedName("dial_style")var dialStyle : Int,
        @SerializedName("page_name") val pageName: String,
        @SerializedName("no_display") var isHidePage: Boolean = false,
        @SerializedName("editable") var editable: Boolean = false,
        @SerializedName("wigdet") val typeValueList: List<Int> = ArrayList()
): Serializable{

}
