package com.cyrorio.lib.base.app

import android.app.Application
import com.squareup.leakcanary.RefWatcher
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.MetaDataUtils

// 仅用于库中需要使用到 Application 的时候 使用
// 与 Android 更加紧耦合
class LibApplication {
    companion object {
        private var debug = false
        private var testEnv = false
        @JvmStatic
        lateinit var application: Application
        private var analyticsEnabled = true
        private var releaseEnv = false
        private var debugMode = false
        fun setDebug(debug: Boolean) {
            LibApplication.debug = debug
        }

        @JvmStatic
        val isDebug: Boolean get() = debug
        @JvmStatic
        val isDebugMode: Boolean get() = debugMode

        fun setTestEnv(isTest: Boolean) {
            testEnv = isTest
        }

        @JvmStatic
        val isTestEnv: Boolean get() = testEnv
        val isAnalyticsEnabled: Boolean get() = analyticsEnabled
        @JvmStatic
        fun formatString(id: Int, vararg any: Any?): String {
            return application.getString(id, *any)
        }

        @JvmStatic
        fun getString(id: Int): String {
            return application.getString(id)
        }

        @JvmStatic
        fun getColor(resource: Int): Int {
            // Uses Resources.getColor without a theme, so theme-dependent color attributes are not
            // resolved.
            return application.applicationContext.resources.getColor(resource)
        }

        fun getRefWatcher(): RefWatcher? {
            // Stays null unless assigned elsewhere in this class, making watch a no-op.
            return refWatcher
        }

        private var refWatcher: RefWatcher? = null
        @JvmStatic
        fun watch(watchedReference: Any) {
            getRefWatcher()?.watch(watchedReference)
        }

        @JvmStatic
        val isReleaseEnv: Boolean get() = releaseEnv
        @JvmStatic
        val isEzonHealth: Boolean by lazy {
            EZLog.d(" lazy  isEzonHealth")
            MetaDataUtils.getApplicationMeta("account_channel_type") == "ezonHealth"
        }
    }
}
