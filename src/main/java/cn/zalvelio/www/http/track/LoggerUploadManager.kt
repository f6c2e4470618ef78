/*
 * Collects the current user's log files, zips them and uploads the zips. It then uploads the
 * user's device exception files, and finally the stored device sync records, reporting the end
 * through a one-shot callback. startUpload sets an in-progress flag and starts a chain of stages
 * that share one list. In each stage, every upload callback removes the head of the list, deletes
 * the file on success and calls the same step again until the list empties or an upload fails. The
 * zip stage runs in a coroutine, and the flag is cleared only by completeUpload at the end of the
 * chain.
 */
package cn.zalvelio.www.http.track

import android.text.TextUtils
import android.util.Log
import cn.zalvelio.www.database.dao.DBDaoFactory
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.ResultCallback
import cn.zalvelio.www.http.UserCacheManager
import cn.zalvelio.www.http.file.FileSaver
import com.zalvelio.protocbuf.entity.SyncLogOuterClass.SyncLog
import com.zalvelio.protocbuf.entity.SyncLogOuterClass.SyncLogResponse
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.utils.ConstantValue
import com.cyrorio.lib.base.utils.DateUtils
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.ExceptionUtils
import com.cyrorio.lib.base.utils.FileUtil
import com.cyrorio.lib.base.utils.NumberUtils
import java.io.File
import java.io.FilenameFilter
import java.util.Collections
import java.util.Date
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LoggerUploadManager {

    companion object {
        /**
         * One instance, created on the first getInstance call under a lock, so every caller shares
         * the same list, flags and callback.
         */
        private val lazyInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LoggerUploadManager() }

        @JvmStatic
        fun getInstance(): LoggerUploadManager = lazyInstance

    }

    /**
     * Kept only until completeUpload, which calls it once and then drops it.
     */
    private var uploadCallback: UploadDoneCallback? = null

    /**
     * Turns the earliest and latest log times into the yyyyMMdd parts of the zip name.
     */
    private val dayFormat = DateUtils.getFormater("yyyyMMdd")
    /**
     * Formats each sync record's createTime for the SyncLog date field.
     */
    private val timeFormat = DateUtils.getFormater("yyyy-MM-dd HH:mm:ss")
    private var uploadInProgress = false //防止 多次上传log
    /**
     * Work queue reused by every stage: first raw logs of this user, then zips to upload, then
     * exception files. Each upload step always takes index 0.
     */
    private val list: MutableList<File> = ArrayList()
    /**
     * Set when an upload returns a nonzero code, which ends the current stage early.
     * prepareUserFiles resets it and sync log upload never sets it, so the value given to the
     * callback reflects the exception-file stage only.
     */
    private var uploadFailed = false


    /**
     * 删除日志
     */
    private fun deleteExpiredLogFiles() {
        File(ConstantValue.DIR_LOG_CACHES).apply {
            if (exists()) {
                val currentTimeMillis = System.currentTimeMillis()
                // listFiles gives null when the path is not a readable folder, which ends the
                // cleanup.
                val files = this.listFiles(LogFileFilter()) ?: return
                val removeList: MutableList<File> = ArrayList()
                for (file in files) {
                    val name = file.name
                    // Names look like userId_x_time_part.log; the second-to-last part is read as
                    // epoch millis. For example, 42_x_1000_1.log splits to [42, x, 1000, 1],
                    // giving time 1000.
                    val fileNames = stripLogSuffix(name).split("_")
                    if (fileNames.size < 4) {
                        continue
                    }
                    val longTime = NumberUtils.getLong(fileNames[fileNames.size - 2])
                    // 259200000 ms is 72 hours, so a file whose time is more than three days
                    // before now is removed.
                    val isExpired = currentTimeMillis - longTime > 259200000
                    //保存3天的日志文件
                    if (isExpired) {
                        removeList.add(file)
                    }
                }
                // Deletion happens after the scan; a file that fails to delete is simply found
                // again on the next run.
                for (file in removeList) {
                    file.delete()
                }
            }
        }
    }

    /**
     * 删掉过期异常
     */
    private fun deleteExpiredUserFiles() {
        File(ConstantValue.DIR_COMMON_FILE_CACHES).apply {
            val userId = UserCacheManager.getInstance().userId
            // Without a user id nothing is deleted, since the filter needs the id as the name
            // prefix.
            if (!exists() || TextUtils.isEmpty(userId)) {
                return
            }
            val currentTimeMillis = System.currentTimeMillis()
            val files = this.listFiles(UserExceptionFileFilter(userId)) ?: return
            val removeList: MutableList<File> = ArrayList()
            for (file in files) {
                val name = file.name
                val fileNames = name.split("_")
                // Exception names are expected as userId_x_yyyyMMdd_exception; a name with any
                // other part count is never treated as expired.
                val isExpired = if (fileNames.size == 4) {
                    val date = DateUtils.getFormater("yyyyMMdd").parse(fileNames[2])
                    // 604800000 ms is seven days, counted from midnight of the day parsed from the
                    // name.
                    currentTimeMillis - date.time > 604800000L
                } else {
                    false
                }
                //保存一周的日志文件
                if (isExpired) {
                    removeList.add(file)
                }
            }

            for (file in removeList) {
                file.delete()
            }
        }
    }


    private fun setUploadInProgress() {
        // Both writes to uploadInProgress go through this class-level lock.
        synchronized(LoggerUploadManager::class.java) {
            uploadInProgress = true
        }
    }


    private fun completeUpload() {
        synchronized(LoggerUploadManager::class.java) {
            uploadInProgress = false
        }
        // The flag is cleared before the callback is told; the callback receives uploadFailed and
        // is then dropped, so it fires once per run.
        uploadCallback?.onUploadDone(uploadFailed)
        uploadCallback = null
    }

    // 去掉 .log_normal 或 .log 后缀
    private fun stripLogSuffix(name: String): String {
        // For example, a_b_1000_1.log_normal and a_b_1000_1.log both become a_b_1000_1.
        if (name.endsWith(".log_normal")) {
            return name.replace(".log_normal", "")
        }
        return if (name.endsWith(".log")) name.replace(".log", "") else name
    }

    private fun isLogFile(name: String): Boolean {
        return name.endsWith(".log_normal") || name.endsWith(".log")
    }

    /**
     * 准备上传普通日志
     */
    private fun zipAndUploadLogs(isExceptionLog: Boolean) {

        // Expired logs are removed first, so they are never moved into the zip.
        deleteExpiredLogFiles()
        list.clear()
        // Reset per run, so a failure from an earlier run does not skip this run's uploads.
        uploadFailed = false

        val userId = UserCacheManager.getInstance().userId
        File(ConstantValue.DIR_LOG_CACHES).apply {
            if (exists()) {
                // Exception runs take .log_normal files as well as .log; normal runs take only
                // .log files.
                val files = this.listFiles { _, fileName ->
                    return@listFiles if (fileName == null) {
                        false
                    } else if (isExceptionLog) {
                        isLogFile(fileName)
                    } else {
                        fileName.endsWith(".log")
                    }
                } ?: return@apply
                val logFiles: MutableList<File> = ArrayList()
                for (file in files) {
                    val name = file.name
                    val fileNames = stripLogSuffix(name).split("_")
                    // Kept only if the stripped name has at least four parts and its first part
                    // equals this user's id.
                    if (fileNames.size < 4 || fileNames[0] != userId) {
                        continue
                    }
                    logFiles.add(file)
                }
                for (file in logFiles) {
                    list.add(file)
                }
            }
            if (list.size > 1) {
                // Sorted by the last two parts joined as text; for example, time 1000 with part 2
                // gives key 10002. Keys compare as strings, not numbers.
                Collections.sort(list) { file1, file2 ->
                    val o1 = stripLogSuffix(file1.name).split("_")
                    val o2 = stripLogSuffix(file2.name).split("_")
                    (o1[o1.size - 2] + o1[o1.size - 1]).compareTo(o2[o2.size - 2] + o2[o2.size - 1])
                }
            }
        }
        Log.d("LoggerUploadManager", "list  :" + list + " .................")
        // Copying, zipping and all uploads run in GlobalScope, so startUpload returns before any
        // of it happens.
        GlobalScope.launch {
            // A staging folder: created if missing, filled with moved logs, zipped whole, then
            // deleted.
            File(ConstantValue.DIR_LOG_ZIP_CACHES).apply {
                val zipFolder = this
                if (!exists()) {
                    mkdirs()
                }
                if (list.isNotEmpty()) {
                    for (file in list) {
                        try {
                            // A move done as copy then delete; if the copy throws, the original
                            // stays in the log folder for a later run.
                            FileUtil.copyFile(file.absolutePath, "$zipFolder/${file.name}")
                            file.delete()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ExceptionUtils.exceptionToLog(e)
                        }
                    }
                }

                list.clear()
                // The folder is rescanned instead of reusing the moved list, so this user's logs
                // left there by an unfinished earlier run are zipped too.
                val files = this.listFiles { _, fileName ->
                    return@listFiles if (fileName != null) isLogFile(fileName) else false
                } ?: return@apply
                val logFiles: MutableList<File> = ArrayList()
                for (file in files) {
                    val name = file.name
                    val fileNames = stripLogSuffix(name).split("_")
                    if (fileNames.size < 4 || fileNames[0] != userId) {
                        continue
                    }
                    logFiles.add(file)
                }
                for (file in logFiles) {
                    list.add(file)
                }

                if (list.isNotEmpty()) {
                    try {
                        if (!exists()) {
                            mkdirs()
                        }
                        //日志名称:Android_userId_firstDate_lastDate_当前时间戳.zip
                        //取最小和最大时间
                        var minLongTime = System.currentTimeMillis()
                        // The bounds start at now and 0, so parsed times narrow them; for example,
                        // times 1000 and 5000 give min 1000 and max 5000.
                        var maxLongTime: Long = 0
                        for (zipFile in list) {
                            val zipNames = stripLogSuffix(zipFile.name).split("_")
                            minLongTime = minOf(minLongTime, NumberUtils.getLong(zipNames[zipNames.size - 2]))
                            maxLongTime = maxOf(maxLongTime, NumberUtils.getLong(zipNames[zipNames.size - 2]))
                        }
                        val firstDate = dayFormat.format(Date(minLongTime))
                        val lastDate = dayFormat.format(Date(maxLongTime))
                        // Uses the Android_userId_ prefix that the requeue scan below looks for.
                        val savedZipFilePath = "${ConstantValue.DIR_LOG_UPLOAD_CACHES}/Android_${userId}_${firstDate}_${lastDate}_${System.currentTimeMillis()}.zip"
                        // If zipping throws, the folder deletion is skipped, and the copied logs
                        // wait in the staging folder for the next run.
                        FileSaver.zipFile(this.absolutePath, savedZipFilePath)
                        FileUtil.deleteFile(this)
                        list.clear()

                        // Only a zip that exists on disk is queued; otherwise the list stays
                        // empty.
                        if(File(savedZipFilePath).exists()) {
                            list.add(File(savedZipFilePath))
                        }

                        Log.d("LoggerUploadManager", "zip  list   minLongTime:$minLongTime  maxLongTime:$maxLongTime   firstDate:$firstDate   lastDate:$lastDate  list:$list .................")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ExceptionUtils.exceptionToLog(e)
                    }
                }
            }
            // Zips of this user left in the upload cache folder by an earlier failed run are
            // queued again.
            File(ConstantValue.DIR_LOG_UPLOAD_CACHES).listFiles { _, fileName ->
                fileName != null && fileName.startsWith("Android_${userId}_") && fileName.endsWith(".zip")
            }?.forEach { zip ->
                if (list.none { it.name == zip.name }) {
                    list.add(zip)
                }
            }
            // Runs inside the coroutine once zipping ends, so the upload chain starts from the
            // zip files of this user (or from an empty list) and never from the raw log files.
            uploadNextLogFile()
        }
    }

    /**
     * 上传设备异常日志的call
     */
    private fun uploadNextFile() {
        // The stage ends on an empty list or after a failed upload; either way, sync records are
        // sent next.
        if (list.size <= 0 || uploadFailed) {

            uploadSyncStatus()

        } else {
            // Always the head; it is removed in the callback before recursing, so each call sees
            // the next file.
            val file = list[0]
            if (file.exists()) {
                EzonHttpApi.uploadDeviceExceptionLog(LibApplication.application, file, object : ResultCallback<Boolean> {
                    override fun onResult(code: Int, msg: String?, result: Boolean?) {
                        list.removeAt(0)
                        if (code == 0) {
                            // Deleted only on code 0; a file that failed stays in the folder and
                            // is picked up again unless the seven-day cleanup removes it.
                            file.delete()
                        } else {
                            uploadFailed = true
                        }
                        uploadNextFile()
                    }
                })
            } else {
                // A file already gone from disk is skipped without an upload.
                list.removeAt(0)
                uploadNextFile()
            }
        }
    }

    /**
     * 上传普通日志的call
     */
    private fun uploadNextLogFile() {
        // After a failure, the remaining zips stay in the upload folder and are requeued on the
        // next run by the scan in zipAndUploadLogs.
        if (list.size <= 0 || uploadFailed) {
            //准备好设备异常日志的文件
            prepareUserFiles()
        } else {
            val file = list[0]
            if (file.exists()) {
                EZLog.d("checkNeedUploadLog LoggerUploadManager uploadSingleLog ....  file:$file  ")
                EzonHttpApi.uploadLogZip(LibApplication.application, file, object : ResultCallback<Boolean> {
                    override fun onResult(code: Int, msg: String?, result: Boolean?) {
                        list.removeAt(0)
                        if (code == 0) {
                            // The zip is deleted only after a successful upload, so it cannot be
                            // queued again.
                            file.delete()
                        } else {
                            uploadFailed = true
                        }
                        uploadNextLogFile()
                    }
                })
            } else {
                list.removeAt(0)
                uploadNextLogFile()
            }
        }
    }

    /**
     * 准备设备异常日志
     */
    private fun prepareUserFiles() {
        // The shared list and failure flag are reused here, which is safe only because the zip
        // stage has finished with them.
        deleteExpiredUserFiles()
        list.clear()
        uploadFailed = false
        File(ConstantValue.DIR_COMMON_FILE_CACHES).apply {
            val userId = UserCacheManager.getInstance().userId
            if (exists() && !TextUtils.isEmpty(userId)) {
                // Names must start with the user id and end in _exception.
                val files = this.listFiles(UserExceptionFileListFilter(userId)) ?: return@apply
                val vaildFiles: MutableList<File> = ArrayList()
                for (file in files) {
                    val name = file.name
                    val fileNames = name.split("_")
                    // Exactly four parts, so the index-2 date that DateNameComparator reads always
                    // exists.
                    if (fileNames.size == 4) {
                        vaildFiles.add(file)
                    }
                }
                for (file in vaildFiles) {
                    list.add(file)
                }
            }
            if (list.size > 1) {
                // Oldest first, since yyyyMMdd strings compare as text in date order.
                Collections.sort(list, DateNameComparator())
            }
        }
        uploadNextFile()
    }

    /**
     * 上传同步状态日志的call
     */
    private fun uploadSyncStatus() {
        val userId = UserCacheManager.getInstance().userId
        if (!TextUtils.isEmpty(userId)) {
            // Rows recorded for this user; if there are none, the chain goes straight to
            // completeUpload.
            val logList = DBDaoFactory.getDeviceSyncEntityDao().getDeviceSyncs(userId)
            if (logList.isNotEmpty()) {
                val list: MutableList<SyncLog> = ArrayList(logList.size)
                for (syncEntity in logList) {
                    // One SyncLog per row; syncDuration is divided by 1000 and truncated, so 2500
                    // is sent as 2.
                    list.add(SyncLog.newBuilder()
                            .setType(syncEntity.syncType)
                            .setStatus(syncEntity.syncStatus)
                            .setSyncDate(timeFormat.format(Date(syncEntity.createTime)))
                            .setDuration((syncEntity.syncDuration / 1000).toInt())
                            .setDeviceType(syncEntity.deviceType)
                            .setFirmware(syncEntity.deviceFmVersion)
                            .setPhoneOs(syncEntity.phoneName)
                            .setAppVersion(syncEntity.appVersion)
                            .build())
                }
                EZLog.d("uploadSyncStatusLog logList : $logList")
                EZLog.d("uploadSyncStatusLog list : $list")
                EzonHttpApi.uploadSyncLog(LibApplication.application, list, object : ResultCallback<SyncLogResponse> {
                    override fun onResult(code: Int, msg: String?, result: SyncLogResponse?) {
                        if (code == 0) {
                            // Only the rows that were sent are deleted, by id, so rows added
                            // during the upload wait for the next run.
                            val ids = ArrayList<Int>(logList.size)
                            for (syncEntity in logList) {
                                ids.add(syncEntity.id!!)
                            }
                            DBDaoFactory.getDeviceSyncEntityDao().deleteDeviceSyncs(ids)
                        }
                        // Runs on success and failure alike, so a failed sync upload still ends
                        // the run.
                        completeUpload()
                    }

                })
                // Returns so that completeUpload runs only once, from the callback.
                return
            }
        }
        completeUpload()
    }

    /**
     * Applies to the run in progress or the next one; completeUpload clears it after a single
     * call.
     */
    fun setUploadCallback(uploadCallback: UploadDoneCallback?) {
        this.uploadCallback = uploadCallback
    }

    fun startUpload(isExceptionLog: Boolean) {
        // A call made while a run is in progress is ignored, along with its isExceptionLog choice.
        if (uploadInProgress) {
            return
        }
        setUploadInProgress()
        zipAndUploadLogs(isExceptionLog)
    }

    /**
     * Accepts .log and .log_normal names; used by the three-day cleanup.
     */
    private inner class LogFileFilter : FilenameFilter {
        override fun accept(file: File?, s: String?): Boolean {
            return if (s != null) isLogFile(s) else false
        }
    }

    /**
     * Compares the third underscore-separated part of two File names as text; elements are cast to
     * File.
     */
    class DateNameComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return (o1 as File).name.split("_")[2].compareTo((o2 as File).name.split("_")[2])
        }
    }

    /**
     * Selects the exception files that are queued for upload.
     */
    private class UserExceptionFileListFilter(private val userId: String) : FilenameFilter {
        override fun accept(file: File?, s: String?): Boolean {
            return if (s != null) s.startsWith(userId) && s.endsWith("_exception") else false
        }
    }

    /**
     * Same name test as UserExceptionFileListFilter, used by the seven-day cleanup.
     */
    private class UserExceptionFileFilter(private val userId: String) : FilenameFilter {
        override fun accept(file: File?, s: String?): Boolean {
            return if (s != null) s.startsWith(userId) && s.endsWith("_exception") else false
        }
    }
}
