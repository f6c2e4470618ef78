/*
 * Collects the device and app details sent in the code request. load fills every field in one pass
 * and returns the same object, so it can be chained as GetCodeRequestPackage().load(context). The
 * setters are private, so only load writes the values.
 */
package cn.zalvelio.www.http.request.auth

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.utils.AppUtils
import com.cyrorio.lib.base.utils.DeviceUtils
import com.cyrorio.lib.base.utils.MetaDataUtils
import java.util.Locale

/**
 * 获取 code 请求的 设备与应用信息
 */
class GetCodeRequestPackage {
    /**
     * 客户端名称
     */
    var clientName: String? = null
        private set

    /**
     * 机器码
     */
    var machineCode: String? = null
        private set

    /**
     * 操作系统
     */
    var osSystem: String? = null
        private set

    /**
     * 设备型号
     */
    var osModel: String? = null
        private set

    /**
     * 语言环境：语言_国家
     */
    var osLang: String? = null
        private set

    /**
     * 操作系统版本号
     */
    var osVer: String? = null
        private set

    /**
     * 应用版本号
     */
    var appVer: String? = null
        private set

    fun load(context: Context): GetCodeRequestPackage {
        // The manifest meta-data value wins. Only when it is null or empty is the name picked by
        // LibApplication.isOverseas.
        var client_name = MetaDataUtils.getApplicationMeta("client_name")

        if (TextUtils.isEmpty(client_name)) {
            client_name = if (LibApplication.isOverseas()) "ezon_runerkit_globalization" else "ezon"
        }

        clientName = client_name

        machineCode = DeviceUtils.getMechineCode(context)
        osSystem = "Android"
        osModel = Build.MODEL

        val localeLanguage = Locale.getDefault().language
        val localeCountry = Locale.getDefault().country

        // Joins the default locale's language and country with an underscore. For example,
        // language "en" and country "US" give "en_US". With an empty country the result is "en_".
        osLang = "${localeLanguage}_$localeCountry"

        // The Android API level, given as a string.
        osVer = Build.VERSION.SDK
        appVer = AppUtils.getVersion(context)

        return this
    }

    override fun toString(): String {
        return "GetCodeRequestPackage(client_name=$clientName, machine_code=$machineCode, os_system=$osSystem, os_model=$osModel, os_lang=$osLang, os_ver=$osVer, app_ver=$appVer)"
    }
}
