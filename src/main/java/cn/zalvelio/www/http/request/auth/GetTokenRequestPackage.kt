/*
 * Gathers client credentials from application meta-data plus device locale, Android SDK level and
 * app version into one object; callers fill it with populate and then read it through the getters
 * or toString.
 */
package cn.zalvelio.www.http.request.auth

import android.content.Context
import android.os.Build

import com.cyrorio.lib.base.utils.AppUtils
import com.cyrorio.lib.base.utils.MetaDataUtils

import java.util.Locale

/**
 * 获取token请求参数
 */
class GetTokenRequestPackage {
    private var clientName: String? = null

    private var clientSecret: String? = null

    private var osLang: String? = null

    private var osVer: String? = null

    private var appVer: String? = null

    fun populate(context: Context): GetTokenRequestPackage {
        this.clientName = MetaDataUtils.getApplicationMeta("client_name")
        this.clientSecret = MetaDataUtils.getApplicationMeta("client_secret")
        // Joins language and country with an underscore, so a Chinese-in-China default locale
        // gives "zh_CN"; a locale with an empty country leaves a trailing underscore, as in "en_".
        this.osLang = Locale.getDefault().language + "_" + Locale.getDefault().country
        this.osVer = Build.VERSION.SDK
        this.appVer = AppUtils.getVersion(context)
        // Returning this lets populate be chained right after construction.
        return this
    }

    fun getAppVer(): String? = this.appVer
    fun getClientName(): String? = this.clientName
    fun getClientSecret(): String? = this.clientSecret
    fun getOsLang(): String? = this.osLang
    fun getOsVer(): String? = this.osVer

    override fun toString(): String {
        return "GetTokenRequestPackage(client_name=$clientName, client_secret=$clientSecret, os_lang=$osLang, os_ver=$osVer, app_ver=$appVer)"
    }
}
