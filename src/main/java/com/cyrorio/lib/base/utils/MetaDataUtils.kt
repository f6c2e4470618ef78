/*
 * Derives a short UI language code from the device locale, with a different fallback for overseas
 * builds, and reads string meta-data from the app's manifest.
 */
package com.cyrorio.lib.base.utils

import android.content.pm.PackageManager
import android.content.res.Resources
import com.cyrorio.lib.base.app.LibApplication
import java.util.Locale

object MetaDataUtils {

    @JvmStatic
    fun getLanguageTag(): String {
        val resources: Resources = LibApplication.application.applicationContext
            .getResources()
        val configuration = resources.getConfiguration()
        val locale: Locale = configuration.locale
        // Overseas builds fall back to English, others to Chinese
        if (LibApplication.isOverseas()) {
            // Overseas builds keep only Chinese and Japanese, so a French locale gives "en".
            if ((locale.getLanguage()).startsWith("zh")) {
                return "zh"
            }
            if ((locale.getLanguage()).startsWith("ja")) {
                return "ja"
            }
            return "en"
        }
        // Other builds keep English and Japanese, so a French locale gives "zh".
        if ((locale.getLanguage()).startsWith("en")) {
            return "en"
        }
        if ((locale.getLanguage()).startsWith("ja")) {
            return "ja"
        }
        return "zh"
    }

    /**
     * Because of that fallback, a non-overseas build with any locale other than English or
     * Japanese counts as Chinese.
     */
    @JvmStatic
    fun isZhLanguage(): Boolean = getLanguageTag() == "zh"

    fun getApplicationMeta(key: String, defaultValue: String = ""): String {
        // 获取ApplicationInfo 对象
        val applicationInfo = LibApplication.application.packageManager
            .getApplicationInfo(
                LibApplication.application.packageName,
                PackageManager.GET_META_DATA
            )
        // Bundle.getString returns defaultValue when the key is absent.
        return applicationInfo.metaData.getString(key, defaultValue)
    }
}
