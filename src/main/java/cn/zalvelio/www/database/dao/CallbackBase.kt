/*
 * Delivers results from any thread to callbacks on the main thread through one Handler on the main
 * Looper.
 */
package cn.zalvelio.www.database.dao

import android.os.Handler
import android.os.Looper
import cn.zalvelio.www.database.Callback

/**
 * Base of the repositories that query on a worker thread: results are handed to the callback on
 * the main thread.
 */
open class CallbackBase {

    private val mainHandler = Handler(Looper.getMainLooper())

    fun <T> notifyCallback(result: T, callback: Callback<T>?) {
        // A null callback drops the result; otherwise the post runs later, even when called on the
        // main thread.
        callback ?: return
        mainHandler.post { callback.onResult(result) }
    }
}
