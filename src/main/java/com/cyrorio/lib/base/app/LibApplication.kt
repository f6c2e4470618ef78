/*
 * Holds process-wide state for library code: the Application handed in at startup, a set of
 * environment and logging flags, and helpers that read strings and colors through that
 * Application. Everything sits in the companion object, so callers use it statically. The
 * application setter must run before any resource helper, because each helper reads the lateinit
 * field.
 */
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
        private var analyticsEnabled = true
        private var releaseEnv = false
        private var debugMode = false
        private var logEnabled = true
        /**
         * Reading this before it is assigned throws UninitializedPropertyAccessException, which
         * every resource helper below hits if called too early.
         */
        private lateinit var mApplication: Application

        /**
         * Set first in the Application's onCreate. Kotlin reads it as a property; Java calls the
         * getter requireApplication(), and getApplication() below.
         */
        @JvmStatic
        var application: Application
            @JvmName("requireApplication") get() = mApplication
            set(value) {
                mApplication = value
            }

        @JvmStatic
        fun getApplication(): Application = mApplication

        @JvmStatic
        fun setDebugMode(debugMode: Boolean) {
            LibApplication.debugMode = debugMode
        }

        @JvmStatic
        fun setLogEnabled(logEnabled: Boolean) {
            LibApplication.logEnabled = logEnabled
        }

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
        @JvmStatic
        val isAnalyticsEnabled: Boolean get() = analyticsEnabled
        @JvmStatic
        fun formatString(id: Int, vararg any: Any?): String {
            // This always uses the formatting overload, even with no arguments, so the resource
            // text is always treated as a format string.
            return application.getString(id, *any)
        }

        /**
         * The string, formatted with the arguments when there are any.
         */
        @JvmStatic
        fun getString(id: Int, vararg any: Any?): String {
            // With no arguments the raw text is returned, so a literal % in the resource stays as
            // it is rather than being parsed as a format specifier.
            return if (any.isEmpty()) application.getString(id) else application.getString(id, *any)
        }

        @JvmStatic
        fun getResString(id: Int): String {
            return application.getString(id)
        }

        /**
         * Overseas builds declare the meta-data account_channel_type "overseas" in the manifest.
         */
        @JvmStatic
        fun isOverseas(): Boolean {
            return MetaDataUtils.getApplicationMeta("account_channel_type") == "overseas"
        }

        @JvmStatic
        fun getColor(resource: Int): Int {
            // The color comes from the application context's resources, so no activity theme
            // applies to it.
            return application.applicationContext.resources.getColor(resource)
        }

        fun getRefWatcher(): RefWatcher? {
            return refWatcher
        }

        private var refWatcher: RefWatcher? = null
        @JvmStatic
        fun watch(watchedReference: Any) {
            // This does nothing while refWatcher is null.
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
