/*
 * Runs a full sync for the cached user as a fixed chain of tasks executed one at a time.
 * startSyncAll fills taskList, and callNextTask submits the head task to the thread pool. Each
 * task answers through onResult, which drops the head and submits the next one, passing the
 * finished task's result along. Once the list is empty, completion is reported to
 * MovementSyncManager; rejected starts go to its listeners as failure messages.
 */
package cn.zalvelio.www.http.task

import android.text.TextUtils

import cn.zalvelio.www.http.MovementSyncManager
import cn.zalvelio.www.http.R
import cn.zalvelio.www.http.UserCacheManager

import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.common.ThreadPoolManager
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.ExceptionUtils

import java.lang.ref.WeakReference
import java.util.Vector
import java.util.concurrent.Future

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DataSyncManager private constructor() : TaskCallback {

    /**
     * Pending tasks in run order: index 0 is the running task, and a non-empty list means a sync
     * is in progress.
     */
    private val taskList = Vector<SyncTask>()
    private var lastSyncTime = 0L
    /**
     * Held weakly so finished futures can be collected; only those still reachable can be
     * cancelled.
     */
    private val syncFutures = Vector<WeakReference<Future<*>>>()

    fun startSyncAll() {
        val userId = UserCacheManager.getInstance().userId
        EZLog.d("DataSyncManager startSyncAll.............. ready userId :$userId  taskList.size :${taskList.size}")
        if (TextUtils.isEmpty(userId)) {
            notifyErrorMessage(R.string.hp_invalid_user_id)
            return
        }
        val now = System.currentTimeMillis()
        // Shares its lock object with the block in callNextTask. Example: lastSyncTime 0 and now
        // 200000 ms gives 200000 > 180000, so leftover tasks are cancelled and cleared; abs also
        // counts a clock set backwards as elapsed time.
        synchronized(LazyThreadSafetyMode.SYNCHRONIZED) {
            //超过了三分钟开新任务
            if (Math.abs(now - lastSyncTime) > 3 * 60 * 1000) {
                if (taskList.isNotEmpty()) {
                    cancelPendingTasks(true)
                    taskList.clear()
                }
            }
        }
        //还在任务中，不允许重复操作
        if (taskList.isNotEmpty()) {
            notifyErrorMessage(R.string.hp_data_syncing)
            return
        }

        lastSyncTime = now

        EZLog.d("DataSyncManager startSyncAll.............. userId :$userId start")

        //先将所有task顺序添加到list
        //1、删除后台数据任务  2、上传数据任务   3、下载任务 运动  4、下载任务 组合运动   5、下载任务 厂商
        taskList.add(DeleteMovementTask(userId))
        taskList.add(UploadMovementMetaDataTask(userId))
        taskList.add(DownloadNewSportMovementDataTask(userId))
        taskList.add(DownloadNewCompoundMovementDataTask(userId))
        taskList.add(DownloadLastDeviceSportDataTask(userId))

        //ensure single thread -> start mission
        callNextTask(true, null)

    }


    private fun callNextTask(init: Boolean, data: Any?) {
        if (!init) {
            //此次任务已完成,则移除
            EZLog.d("DataSyncManager callNextTask removeAt 0  taskList.size:" + taskList.size)

            synchronized(LazyThreadSafetyMode.SYNCHRONIZED) {
                if (taskList.isNotEmpty()) {
                    taskList.removeAt(0)

                }
            }
        }
        EZLog.d("DataSyncManager callNextTask init:$init taskList.size:${taskList.size},data :$data")

        if (taskList.isNotEmpty()) {
            //将继续执行列表的第一个任务
            val syncTask = taskList[0]
            syncTask.setListener(this)
            // Gives the task the previous task's result, which is null for the first task.
            syncTask.onResultSaved(data)
            syncFutures.add(ThreadPoolManager.getInstance().submitCached(syncTask))
        } else {
            // Not forced, so nothing is cancelled; only the stored future references are dropped.
            cancelPendingTasks(false)
            //任务已经全部执行完，任务执行结束回调
            callbackSyncDown()
        }
    }

    //当列表中的任务执行完，则回调
    private fun callbackSyncDown() {
        EZLog.d("DataSyncManager callbackSyncDown")

        MovementSyncManager.getInstance().callbackSyncDown()
    }

    private fun notifyErrorMessage(msg: Int) {
        MovementSyncManager.getInstance().notifySyncListeners(false, LibApplication.getResString(msg))

    }

    private fun cancelPendingTasks(isForce: Boolean) {
        if (isForce) {
            try {
                // mapNotNull skips collected references, and cancel(true) may interrupt a task
                // that is already running.
                val finalList = syncFutures.mapNotNull { it.get() }.filter { !it.isDone }
                finalList.map { it.cancel(true) }
            } catch (e: Exception) {
                e.printStackTrace()
                ExceptionUtils.exceptionToLog(e)
            }
        }
        syncFutures.clear()
    }


    override fun onResult(data: Any?) {
        // Scheduling the next task runs on a coroutine rather than inline on the thread of the
        // task that just finished.
        GlobalScope.launch {
            callNextTask(false, data)
        }
    }


    companion object {

        /**
         * Created on first access under lazy's own lock, so every caller shares one task chain.
         */
        val instance: DataSyncManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { DataSyncManager() }
    }
}
