/*
 * Runs a fixed chain of user data sync tasks one at a time on a cached thread pool, then triggers
 * a full movement sync. startTasks queues the tasks and starts the head. Each task reports back
 * through onResult, which removes the finished head, hands its result to the next task through
 * onResultSaved and submits that task. Futures are kept as weak references so that a stale run can
 * be cancelled. When the queue empties, MovementSyncManager.syncAllData runs on the main
 * dispatcher.
 */
package cn.zalvelio.www.http.task

import android.text.TextUtils
import cn.zalvelio.www.http.MovementSyncManager
import cn.zalvelio.www.http.UserCacheManager
import com.cyrorio.lib.base.common.ThreadPoolManager
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.ExceptionUtils
import java.lang.ref.WeakReference
import java.util.Vector
import java.util.concurrent.Future
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LowLevelDataSyncManager private constructor(): TaskCallback{

    /**
     * Start time of the last chain in milliseconds, used to decide whether a non-empty queue is
     * stale.
     */
    private var lastStartTime: Long = 0L

    companion object {

        private val instance: Lazy<LowLevelDataSyncManager> = lazy (LazyThreadSafetyMode.SYNCHRONIZED) {
            LowLevelDataSyncManager()
        }

        fun getInstance(): LowLevelDataSyncManager {
            return instance.value
        }
    }

    /**
     * The head is the task most recently submitted; it is removed only once that task reports its
     * result.
     */
    private val taskList = Vector<SyncTask>()

    private val futures = Vector<WeakReference<Future<*>>>()

    /**
     * init is true only for the first call from startTasks, when there is no finished task to
     * remove.
     */
    private fun callNextTask(init: Boolean = false, result: Any? = null){
        if (!init) {
            EZLog.d("LowLevelDataSyncManager callNextTask removeAt 0")
            synchronized(LazyThreadSafetyMode.SYNCHRONIZED){
                if (taskList.isNotEmpty()) {
                    taskList.removeAt(0)
                }
            }
        }
        EZLog.d("LowLevelDataSyncManager callNextTask init:$init taskList.size:${taskList.size},data :$result")
        EZLog.d("LowLevelDataSyncManager callNextTask taskList.size:${taskList.size}")
        if (taskList.isNotEmpty()){
            val task = taskList[0]
            task.setListener(this)
            // The previous task's result, or null at the start, is given to the next task before
            // it is submitted.
            task.onResultSaved(result)
            futures.add(ThreadPoolManager.getInstance().submitCached(task));
        } else {
            performCallTaskSyncDown()
        }
    }

    private fun callbackSyncDown(){
        EZLog.d("LowLevelDataSyncManager callbackSyncDown")
        MovementSyncManager.getInstance().syncAllData()
    }

    /**
     * With cancel false, only the references are dropped; with true, any unfinished future still
     * reachable is interrupted first.
     */
    private fun cancelFutures(cancel: Boolean = false){
        if (cancel) {
            try {
                val futureList = futures.mapNotNull {
                    it.get()
                }
                futureList.filter { f -> !f.isDone }.forEach { f -> f.cancel(true) }
            } catch (e: Exception) {
                e.printStackTrace()
                ExceptionUtils.exceptionToLog(e)
            }
        }
        futures.clear()
    }

    private fun performCallTaskSyncDown(){
        cancelFutures(false)
        GlobalScope.launch(Dispatchers.Main){
            callbackSyncDown()
        }
    }

    override fun onResult(result: Any?) {
        // Runs in a coroutine, so the next task is submitted off the thread that reported the
        // result.
        GlobalScope.launch{
            callNextTask(false, result)
        }
    }

    fun startTasks(){
        val userId = UserCacheManager.getInstance().getUserId()
        EZLog.d("LowLevelDataSyncManager startTasks userId :$userId ready... taskList.size :${taskList.size}")
        val currentTime = System.currentTimeMillis()
        synchronized(LazyThreadSafetyMode.SYNCHRONIZED){
            // A non-empty queue more than 180000 ms (3 minutes) old counts as stuck: running
            // futures are cancelled and the queue is cleared so a new chain can start. Within 3
            // minutes, a non-empty queue makes this call do nothing.
            if (Math.abs(currentTime - lastStartTime) > 3 * 60 * 1000 && taskList.isNotEmpty()){
                cancelFutures(true)
                taskList.clear()
            }
        }
        // Tasks are queued only for a non-empty user id, and only when no chain is in progress;
        // eight tasks are added in this order.
        if (!TextUtils.isEmpty(userId) && taskList.isEmpty()){
            lastStartTime = currentTime
            EZLog.d("LowLevelDataSyncManager startTasks userId :$userId start...")
            taskList.add(LoggerUploadTask(userId))
            taskList.add(UploadSleepMetaDataTask(userId))
            taskList.add(DownloadSleepEvalDataTask(userId))
            taskList.add(UploadTrackBpmDataTask(userId))
            taskList.add(UploadTrackStepDataTask(userId))
            taskList.add(UploadOxygenBpDataTask(userId))
            taskList.add(DownloadOxygenBloodPressureDataTask(userId))
            taskList.add(DownloadFitDistanceTask(userId))
            callNextTask(true, null)
        }
    }
}
