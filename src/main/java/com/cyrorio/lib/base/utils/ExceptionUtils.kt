/*
 * Turns an exception's stack trace into a string by printing it through a PrintWriter onto a
 * StringWriter, then logs it via EZLog.d, which also writes the sync file.
 */
package com.cyrorio.lib.base.utils

import java.io.PrintWriter
import java.io.StringWriter

object ExceptionUtils {
    @JvmStatic
    fun exceptionToLog(e: Exception) {
        val exceptionToString = exceptionToString(e)
        EZLog.d(exceptionToString)
    }

    @JvmStatic
    fun exceptionToString(e: Exception): String {
        val sw = StringWriter()
        val pw = PrintWriter(sw)
        e.printStackTrace(pw)
        return sw.toString()
    }
}
