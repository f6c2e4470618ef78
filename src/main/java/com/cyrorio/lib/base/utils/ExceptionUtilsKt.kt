/*
 * Runs a block and returns null, or returns the caught Exception after logging its stack trace.
 */
package com.cyrorio.lib.base.utils

inline fun catchExceptionLog(call: () -> Unit): Exception? {
    try {
        call.invoke()
        return null
    } catch (ex: Exception) {
        ex.printStackTrace()
        ExceptionUtils.exceptionToLog(ex)
        return ex
    }
}
