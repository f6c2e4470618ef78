/*
 * Starts a log upload through LoggerUploadManager, passing false, and does not wait for its
 * outcome.
 */
package cn.zalvelio.www.http.task

import cn.zalvelio.www.http.track.LoggerUploadManager

/**
 * 日志上传任务
 */
class LoggerUploadTask(userId:String):SyncTask(userId) {
    override fun doTaskWork() {
        LoggerUploadManager.getInstance().startUpload(false)
    }
}
