/*
 * Pulls the watch's stored data files of the requested types over BLE and saves each one to the
 * common-file cache directory. run() drives a fixed sequence: shorten the connector's retry
 * setting, switch high-speed mode on, ask for the file count, fetch file summaries in batches,
 * pull each file package by package, switch high-speed mode off, restore the retry setting and
 * report the saved paths. Every request is answered through a callback that updates the shared
 * fields (fileCount, fileSummaries, savedFilePaths and the inherited failed flag). Each request is
 * followed by onAttemptSucceeded() before the loops test those fields again, and any fail() call
 * stops the remaining batches and files.
 */
package com.zalvelio.sportwatch.ble.sync2

import cn.zalvelio.www.ble.BLEManager
import cn.zalvelio.www.database.CodeTokenSaver
import com.zalvelio.protocbuf.entity.CommonDataTrans
import com.zalvelio.protocbuf.entity.DeviceInfo
import com.zalvelio.sportwatch.ble.callback.ResultCallback
import com.zalvelio.sportwatch.ble.entity.ParserConfig
import com.zalvelio.sportwatch.ble.request.BleRequestSender
import com.zalvelio.sportwatch.ble.request.BleRequests
import com.zalvelio.sportwatch.ble.util.ByteUtils
import com.zalvelio.sportwatch.ble.util.RetryListener
import com.zalvelio.sportwatch.ble.util.RetryTask
import com.cyrorio.lib.base.utils.ConstantValue
import com.cyrorio.lib.base.utils.DateUtils
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.FileUtil
import java.io.File

/**
 * Defaults to the Exception data type; the callback gets one result at the end of run().
 */
class CommonFileTransmissionRunnable @JvmOverloads constructor(private val dataTypes: List<CommonDataTrans.DataType> = listOf(CommonDataTrans.DataType.Exception), private var callback: ResultCallback<List<String>>? = null) : SyncTask() {
    private val accountId: String = CodeTokenSaver.getInstance().userId
    private val deviceName: String = BLEManager.getInstance().getCurrentDevice()?.getName() ?: "UNKNOW"
    private val savedFilePaths = ArrayList<String>()
    private var fileCount = 0
    private val fileSummaries = ArrayList<CommonDataTrans.CommonDataFileSummary>()
    private fun resetState() {

    }

    private fun markFinished(finished: Boolean) {

    }

    private fun finish() {
        markFinished(failed)
        // Reports -1 if any step failed, else 0, together with every path saved before the
        // failure, so a failed run can still hand back some files.
        callback?.onCallback(if (failed) -1 else 0, savedFilePaths)
        // Dropped so a later finish() reports nothing and the caller is no longer referenced.
        callback = null
    }

    // 获取CommonDataTrans文件个数
    private fun fetchFileCount() {
        // On success the count the device returns becomes fileCount, which gates
        // fetchFileSummaries(); a zero count leaves the later steps with nothing to do.
        BleRequests.requestDataTypes(dataTypes, object : ResultCallback<Int> {
            override fun onCallback(code: Int, t: Int?) {
                if (code == 0) {
                    fileCount = t!!
                } else {
                    fail("文件数量获取失败")
                }
                onAttemptDone()
            }
        })
        onAttemptSucceeded()
    }

    // 传输文件
    private fun transferExceptionFiles() {
        // Files are pulled in summary order and the loop stops at the first failure, leaving later
        // files unsaved.
        if (fileSummaries.isNotEmpty()) {
            for (summary in fileSummaries) {
                transferFile(summary)
                if (failed) {
                    break
                }
            }
        }
    }

    private fun fetchFileSummaries() {
        if (fileCount > 0) {
            var index = 0
            val step = 5
            // Cleared so summaries left from an earlier run are not pulled again.
            fileSummaries.clear()
            // index advances only inside the callback, by the size of the batch just received, and
            // a failed reply sets failed and ends the loop. For example, 12 files are asked for as
            // 5 at index 0, 5 at index 5 and 2 at index 10.
            while (!failed && index < fileCount) {
                var batchSize = step
                if (index + step > fileCount) {
                    batchSize = fileCount - index
                }
                // Read-only copy of this batch's size for the callback to add to index.
                val count = batchSize
                BleRequests.requestFileSummaries(
                    index,
                    batchSize,
                    object : ResultCallback<List<CommonDataTrans.CommonDataFileSummary>> {
                    override fun onCallback(
                        code: Int,
                        t: List<CommonDataTrans.CommonDataFileSummary>?
                    ) {
                        if (code == 0) {
                            fileSummaries.addAll(t!!)
                            index += count
                        } else {
                            fail("文件摘要获取失败")
                        }
                        onAttemptDone()
                    }
                })
                onAttemptSucceeded()
            }
        }
    }

    private fun transferFile(summary: CommonDataTrans.CommonDataFileSummary) {
        // The name is the account id, the device name with underscores turned into hyphens, and
        // today's date as yyyyMMdd, then -n once n files are saved, then _exception_temp. For
        // example, the second file of a run gets -1. Replacing the device name's underscores keeps
        // it from adding extra separators.
        val temppFileName =
            "${accountId}_${deviceName.replace("_", "-")}_${DateUtils.getCurrTime("yyyyMMdd")}${if (savedFilePaths.isEmpty()) "" else "-${savedFilePaths.size}"}_exception_temp"
        val tempFile = File(ConstantValue.DIR_COMMON_FILE_CACHES, temppFileName)
        val parseFile = File(ConstantValue.DIR_COMMON_FILE_CACHES, temppFileName.removeSuffix("_temp"))
        if (!tempFile.parentFile.exists()) {
            tempFile.parentFile.mkdirs()
        }

        // A negative declared size fails the whole task, not only this file.
        if (summary.fileSize < 0) {
            fail("文件传输失败")
            return
        }

        var transferSuccess = false
        var singleFilePackageSize = 400
        var singleFilePackageIndex = 0
        // Ceiling division: a 1000-byte file at 400 bytes per package needs 3 packages (400, 400,
        // 200).
        var singleFilePackageTotal = if (summary.fileSize % singleFilePackageSize == 0) {
            summary.fileSize / singleFilePackageSize
        } else {
            summary.fileSize / singleFilePackageSize + 1
        }
        // The buffer is exactly the declared size; any package that would run past it fails the
        // transfer.
        val singleFileDataBytes = ByteArray(summary.fileSize)
        while (!failed && singleFilePackageIndex < singleFilePackageTotal) {
            val push =
                CommonDataTrans.CommonDataFileDataPush.newBuilder()
                    .setFileName(summary.fileName)
                    .setPackageSize(singleFilePackageSize)
                    .setPackageIndex(singleFilePackageIndex)
                    .setDataPart(CommonDataTrans.DataPart.DP_Increment)
                    .build()
            BleRequests.requestFileDataPush(push, object : ResultCallback<CommonDataTrans.CommonDataFileDataPull> {
                override fun onCallback(
                    code: Int,
                    pull: CommonDataTrans.CommonDataFileDataPull?
                ) {
                    if (code == 0) {
                        // The first package's real length replaces the requested 400 and the total
                        // is recomputed. With 1000 bytes and a 244-byte first package, the total
                        // becomes 5 and package n lands at offset n*244.
                        if (pull!!.packageIndex == 0 && pull.data.size() > 0) {
                            singleFilePackageSize = pull.data.size()
                            singleFilePackageTotal = if (summary.fileSize % singleFilePackageSize == 0) summary.fileSize / singleFilePackageSize else summary.fileSize / singleFilePackageSize + 1
                        }
                        val data = pull.data.toByteArray()
                        // Computed as Long so index times size cannot overflow Int before the
                        // bounds check.
                        val offset = singleFilePackageIndex.toLong() * singleFilePackageSize
                        if (offset + data.size <= singleFileDataBytes.size) {
                            // 把数据复制给 singleFileDataBytes
                            System.arraycopy(
                                data,
                                0,
                                singleFileDataBytes,
                                offset.toInt(),
                                data.size
                            )
                            singleFilePackageIndex++
                            if (singleFilePackageIndex == singleFilePackageTotal) {
                                transferSuccess = true
                            }
                        } else {
                            fail("文件传输失败")
                        }
                    } else {
                        fail("文件传输失败")
                    }
                    onAttemptDone()
                }
            })
            onAttemptSucceeded()
        }
        if (transferSuccess) {
            // Bytes go to the _temp file first and are then renamed, so the final name appears
            // only after a complete write and a successful rename.
            FileUtil.saveBytesDataToFile(tempFile.absolutePath, singleFileDataBytes, false, true)
            val result = tempFile.renameTo(parseFile)
            // The CRC of the received bytes and the summary's CRC are written to the debug log
            // side by side.
            val genCrc = ByteUtils.crc16Wrapped(singleFileDataBytes)
            val fileCrc = summary.fullFileCrc
            EZLog.d("CommonFileTransmissionRunnable genCrc :$genCrc  , fileCrc :$fileCrc")
            // Only a successful rename adds the path to savedFilePaths; otherwise the temp file is
            // removed.
            if (result) {
                savedFilePaths.add(parseFile.absolutePath)
            } else {
                tempFile.delete()
            }
        } else {
            tempFile.delete()
        }
    }

    /**
     * Turns the device-info reply into a yes/no for HighSpeedModeRunnable, where code 0 means the
     * mode switch succeeded.
     */
    class HighSpeedModeCallback(private val enabled: Boolean, private val runnable: HighSpeedModeRunnable) : ResultCallback<DeviceInfo.DeviceInfoPull> {
        override fun onCallback(code: Int, t: DeviceInfo.DeviceInfoPull?) {
            EZLog.dFile("lyq 同步 CommonFileTransmissionRunnable 开启或关闭高速模式结果：$code")
            EZLog.dFile("Syncer CommonFileTransmissionRunnable${if (enabled) "开启" else "关闭"}高速模式 result ：${code == 0}")
            runnable.notifyResult(code == 0)
        }

    }

    /**
     * Sends the device-info request carrying the enabled flag through RetryTask; the reply comes
     * back through HighSpeedModeCallback into notifyResult().
     */
    class HighSpeedModeRunnable(private val enabled: Boolean, listener: RetryListener) : RetryTask(listener) {

        fun notifyResult(result: Boolean) {
            onResult(result)
        }

        override fun doWork() {
            BleRequestSender.getDeviceInfo(enabled, HighSpeedModeCallback(enabled, this))
        }
    }

    private fun toggleHighSpeedMode(enabled: Boolean) {
        // Without a live connection, turning the mode on fails the task, while turning it off is
        // skipped quietly so the final cleanup step adds no failure of its own.
        if (!shouldContinue()) {
            if (enabled) {
                fail("设备未连接")
            }
            return
        }
        EZLog.dFile("Syncer CommonFileTransmissionRunnable${if (enabled) "开启" else "关闭"}高速模式 wait result")
        // This task is passed as the retry listener, so RetryTask reports back through its
        // listener methods, such as onFinalFailure() below.
        HighSpeedModeRunnable(enabled, this).execute()
    }

    /**
     * The message depends on whether the connection is still usable: a lost connection versus a
     * failed retry.
     */
    override fun onFinalFailure() {
        fail(if (!shouldContinue()) "设备连接断开" else "重试失败")
    }

    /**
     * Retries are set to 0 with a 5000 ms timeout for the duration of the sync and set back to 3
     * before finish(). Each step after the first guards itself on fileCount, fileSummaries or
     * failed, so these calls must stay in this order.
     */
    override fun run() {
        // 动态修改超时时间
        BLEManager.getInstance().sendEntityToConnector(ParserConfig.ParserConfigBuilder().withRetryCount(0).withTimeoutMs(5000).build())

        val start = System.currentTimeMillis()
        resetState()

        // High-speed mode is switched on before any file request and off after the last one,
        // whether or not the transfers succeeded.
        toggleHighSpeedMode(true)
        fetchFileCount()
        fetchFileSummaries()
        transferExceptionFiles()
        toggleHighSpeedMode(false)

        EZLog.d("CommonFileTransmissionRunnable useTime :${System.currentTimeMillis() - start}")

        // 恢复超时时间配置
        BLEManager.getInstance().sendEntityToConnector(ParserConfig.ParserConfigBuilder().withRetryCount(3).withTimeoutMs(5000).build())

        // Called last so the callback sees the final savedFilePaths after the connector setting
        // has been restored.
        finish()
    }
}
