/*
 * Base class for background sync jobs that turns callback-driven requests into blocking steps. run
 * calls doTaskWork, which issues requests and waits in waitForTask until each callback calls
 * resumeTask. After doTaskWork returns or throws, the saved result goes to the listener and the
 * listener is dropped.
 */
package cn.zalvelio.www.http.task

import com.cyrorio.lib.base.utils.EZLog
import java.lang.ref.WeakReference
import java.util.concurrent.CountDownLatch

/**
 * <p>Title: SyncTask</p>
 * <p> 同步任务 </p>
 */
abstract class SyncTask(@JvmField protected val userId: String) : Runnable, TaskCallback {

    // sync callback
    private var listener: WeakReference<TaskCallback>? = null

    private var result: Any? = null
    /**
     * Volatile so that a latch replaced in waitForTask is seen by a resumeTask call from any
     * thread.
     */
    @Volatile
    private var latch: CountDownLatch = CountDownLatch(1)

    abstract fun doTaskWork()

    /**
     * 唤醒任务线程，继续执行任务
     */
    fun resumeTask() {
        EZLog.d("DataSyncManager callNextTask resumeTask")
        latch.countDown()
    }

    /**
     * 同步任务
     */
    fun waitForTask() {
        EZLog.d("DataSyncManager callNextTask syncTask")
        // A fresh latch is made after every wait, so one task can block several times, once per
        // request.
        latch.await()
        latch = CountDownLatch(1)
    }

    fun saveResult(result: Any?) {
        this.result = result
        EZLog.d("DataSyncManager saveResult result :$result")
    }

    fun setListener(srcListener: TaskCallback) {
        this.listener = WeakReference<TaskCallback>(srcListener)
    }

    /**
     * clear the callback
     */
    private fun clearListener() {
        this.listener = null
    }

    fun getUserId() = userId


    override fun run() {
        try {
            doTaskWork()
        } catch (e: Exception) {
            e.printStackTrace()
            EZLog.d("DataSyncManager doTaskWork e: ${e.message}")
        }
        // Also runs when doTaskWork threw an Exception, so the listener still gets a result, null
        // if none was saved.
        onResult(result)

        clearListener()
    }

    open fun onResultSaved(obj: Any?) {

    }

    override fun onResult(obj: Any?) {
        EZLog.d("DataSyncManager callNextTask onTaskDone")
        listener?.let {
            // The listener is held weakly, so one that has been collected receives nothing.
            it.get()?.onResult(obj)
        }
    }


}
