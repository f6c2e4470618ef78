/*
 * Sends every log message to up to three places: the sync log file (optional), the combined
 * timestamped log, and Logcat while the debug flag is on. The shared companion instance also acts
 * as the BLE library's printer, but only after setDebug has installed it. All four printer
 * callbacks go through dFile, so BLE info and error lines alike reach Logcat at debug level and
 * are written to the sync file.
 */
package com.cyrorio.lib.base.utils

import android.util.Log
import com.zalvelio.sportwatch.ble.util.BleLog
import com.zalvelio.sportwatch.ble.util.LogPrinter
import com.cyrorio.lib.base.log.AllLoger
import com.cyrorio.lib.base.log.SyncLoger

class EZLog : LogPrinter {
    override fun innerInfo(string: String) {
        dFile(string)
    }

    override fun innerError(string: String) {
        dFile(string)

    }

    override fun info(string: String) {
        dFile(string)
    }

    override fun error(string: String) {
        dFile(string)

    }

    companion object {
        private val logger = EZLog()

        /**
         * Starts true, so Logcat output stays on until setDebug(false) is called.
         */
        private var debug = true

        @JvmOverloads
        @JvmStatic
        fun d(string: String, writeFile: Boolean = true) {
            if (writeFile) {
                SyncLoger.instance.writeLog(string)
            }
            AllLoger.instance.writeLineWithTime(string)
            if (debug) {
                Log.d("EZLog", string)
            }
        }

        @JvmStatic
        fun d(tag: String, string: String) {
            d(tag, string, true)
        }

        @JvmStatic
        fun d(tag: String, string: String, writeFile: Boolean) {
            // Only the sync file gets the tag prefix. For example, tag "BLE" with "ok" becomes
            // "BLE >> ok", while the combined log and Logcat get the bare text.
            if (writeFile) {
                SyncLoger.instance.writeLog("$tag >> $string")
            }
            AllLoger.instance.writeLineWithTime(string)
            if (debug) {
                Log.i(tag, string)
            }
        }

        @JvmStatic
        fun setDebug(isDebug: Boolean) {
            debug = isDebug
            BleLog.setPrinter(logger)
        }

        /**
         * Logs without writing the sync log file; Logcat and the combined log still get it.
         */
        @JvmStatic
        fun dNUI(string: String) {
            d(string, false)
        }

        @JvmStatic
        fun dFile(string: String) {
            d(string, true)
        }

        @JvmOverloads
        @JvmStatic
        fun e(string: String, writeFile: Boolean = true) {
            // Mirrors d, but writes to Logcat at error level.
            if (writeFile) {
                SyncLoger.instance.writeLog(string)
            }

            AllLoger.instance.writeLineWithTime(string)

            if (debug) {
                Log.e("EZLog", string)
            }
        }

        @JvmStatic
        fun e(tag: String, string: String) {
            e(tag, string, true)
        }

        @JvmStatic
        fun e(tag: String, string: String, writeFile: Boolean) {
            if (writeFile) {
                SyncLoger.instance.writeLog("$tag >> $string")
            }

            AllLoger.instance.writeLineWithTime(string)

            if (debug) {
                Log.e(tag, string)
            }
        }
    }

}
