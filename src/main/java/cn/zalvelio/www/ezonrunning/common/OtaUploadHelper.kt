/*
 * Uploads a set of resource files to a watch over BLE while showing a progress dialog. start
 * downloads, one at a time, any listed file not yet on disk. Once none are pending, sendFiles
 * builds the transfer list: a zip entry is sent as it is, otherwise the non-cfg images are packed
 * into one binary, and the cfg file is appended in both cases. A transmission listener is
 * registered only for the send and drives the dialog's progress; the send result goes to callback
 * before the listener is removed. The context is held weakly, so without it no dialog appears and
 * no listener is registered.
 */
package cn.zalvelio.www.ezonrunning.common

import android.content.Context
import android.os.Environment
import cn.zalvelio.www.ble.ArrayListHolder
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.app.AbsRunningApplication
import cn.zalvelio.www.ezonrunning.archmvvm.entity.DownloadableFile
import cn.zalvelio.www.ezonrunning.dialog.ProgressDialog
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.ResultCallback
import com.zalvelio.sportwatch.ble.util.FileTransmissionHelper
import com.zalvelio.sportwatch.ble2.BluetoothLERequestProxy
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.utils.ConstantValue
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.FileUtil
import com.cyrorio.lib.base.widget.ToastUtils
import java.io.File
import java.lang.ref.WeakReference
import java.nio.charset.Charset

class OtaUploadHelper(
    private val contextRef: WeakReference<Context>,
    private val needSendFileList: List<DownloadableFile>,
) {
    /**
     * Holds the listed files that were missing on disk at start. The head entry is removed after
     * each successful download.
     */
    private val pendingFiles: MutableList<DownloadableFile> = mutableListOf()
    private var progressDialog: ProgressDialog? = null

    /**
     * Receives only the outcome of the BLE send; a failed download stops the chain without calling
     * it. dismissDialog clears it.
     */
    var callback: Callback? = null

    interface Callback {
        fun onResult(success: Boolean)
    }

    private val transmissionListener = object : FileTransmissionHelper.FileTransmissionListener {
        override fun onTaskStart(fileSize: Int) {
            EZLog.d("OTAHelper FileTransmissionListenerHelper onFileTransmissionTaskStart fileSize:$fileSize")
        }

        override fun onFileStart(fileIndex: Int) {
            EZLog.d("OTAHelper FileTransmissionListenerHelper onFileTransmissionStart fileIndex:${fileIndex}")
        }

        override fun onFileProgress(fileIndex: Int, singleFileProgress: Int) {
            EZLog.d("OTAHelper FileTransmissionListenerHelper onFileTransmissionProgress fileIndex:${fileIndex}, singleFileProgress :${singleFileProgress}")
            if (progressDialog != null) {
                // File 0 maps to 0-90%, and every later file spans 10% divided by (list size - 1),
                // counted again from 90. With three listed files the interval is 5, so file 1 at
                // 50% shows 92 and file 0 at 50% shows 45. A one-file list makes the interval
                // infinite, but it is read only when fileIndex > 0.
                val dirProgressInterval = 10.0F / (needSendFileList.size - 1)
                val currFileInnerProgress =
                    if (fileIndex > 0) (dirProgressInterval * singleFileProgress / 100.0F + 90.0F) else (
                        90.0F * singleFileProgress / 100.0F)
                progressDialog?.setProgress(currFileInnerProgress.toInt())
                contextRef.get()?.let {
                    progressDialog?.setMessageText(it.getString(R.string.status_uploading))
                }
            }
        }

        override fun onFileEnd(fileIndex: Int, result: Boolean) {
            EZLog.d("OTAHelper FileTransmissionListenerHelper onFileTransmissionEnd fileIndex:$fileIndex, result :$result")
        }

        override fun onTaskEnd(result: Boolean) {
            EZLog.d("OTAHelper FileTransmissionListenerHelper onFileTransmissionTaskEnd result :$result")
        }
    }

    /**
     * Downloads run one after another: the result callback recurses into this method only after
     * the previous file succeeded. An empty list moves straight on to sendFiles.
     */
    private fun downloadFiles() {
        progressDialog?.setTitleText(LibApplication.getString(R.string.send_res))
        progressDialog?.setMessageText(LibApplication.getString(R.string.download_res))
        progressDialog?.setDetailText("")
        progressDialog?.show()
        if (pendingFiles.size > 0) {
            val file = pendingFiles[0]
            EzonHttpApi.downloadAndSaveFile(
                AbsRunningApplication.getInstance(),
                file.downloadUrl, file.filePath,
                object : ResultCallback<String> {
                    override fun onResult(code: Int, data: String?, message: String?) {
                        if (code == 0) {
                            pendingFiles.removeAt(0)
                            downloadFiles()
                        } else {
                            // The chain stops here: the remaining files are not downloaded and
                            // nothing is sent.
                            progressDialog?.postFailure(LibApplication.getString(R.string.file_download_fail))
                        }
                    }
                })
        } else {
            sendFiles()
        }
    }

    private fun registerListener() {
        contextRef.get()?.let {
            FileTransmissionHelper.registerListener(
                it,
                transmissionListener
            )
        }
    }

    private fun unregisterListener() {
        contextRef.get()?.let {
            FileTransmissionHelper.unregisterListener(
                it,
                transmissionListener
            )
        }
    }

    private fun sendFiles() {
        progressDialog?.setMessageText(LibApplication.getString(R.string.send_res_too_device))
        val pathList = mutableListOf<String>()
        // When any entry is a zip, only the first zip plus the cfg are sent, and every other file
        // in the list is left out.
        if (needSendFileList.any { it.filePath.endsWith("zip") }) {
            // 含有zip时直接发送该zip文件
            val file = needSendFileList.first { it.filePath.endsWith("zip") }
            pathList.add(file.filePath)
        } else {
            // 不含zip时，将除cfg外的图片转换后合成一个资源包
            val bytesList = needSendFileList.filter { !it.filePath.endsWith("cfg") }.map { bean ->
                val stringBuilder = StringBuilder()
                val bytes = ImageCompressor.bitmapToBytes(bean.filePath, stringBuilder)
                val byteFilePath = Environment.getExternalStorageDirectory()
                    .toString() + "/test_hex" + "/" + File(bean.filePath).nameWithoutExtension + ".hex"
                FileUtil.saveBytesDataToFile(byteFilePath, stringBuilder.toString().toByteArray(Charset.forName("UTF-8")))
                bytes
            }
            // The packed images go into one configData.bin in the dial config cache, which is sent
            // in place of the images.
            val datFilePath = ConstantValue.DIR_DIAL_CONFIG_CACHES + "/configData.bin"
            FileUtil.saveBytesDataToFile(
                datFilePath,
                ImageCompressor.genCompressFile("A001", "V00.01_20190906", bytesList)
            )
            pathList.add(datFilePath)
        }
        // The list must contain a cfg entry, or first throws NoSuchElementException. The cfg is
        // always added last, after the zip or bin.
        needSendFileList.first { it.filePath.endsWith("cfg") }.let { file ->
            pathList.add(file.filePath)
        }
        // cfg 文件类型为 2，其余为 1
        val types = pathList.map {
            if (it.endsWith("cfg")) {
                2
            } else {
                1
            }
        }.toIntArray()
        // Paths and types are passed as parallel arrays that match index for index.
        val arrayHolder = ArrayListHolder(ArrayList<String>(pathList), types)
        EZLog.d("FileTransmissionHelper sendFile >>>>>>>> arrayHolder  : $arrayHolder")
        // The listener is registered just before sending so that progress events reach the dialog,
        // and it is unregistered in the result callback.
        registerListener()
        BluetoothLERequestProxy.sendFileTransmission(
            arrayHolder,
            object : com.zalvelio.sportwatch.ble.callback.ResultCallback<String> {
                override fun onCallback(code: Int, message: String?) {
                    if (code == 0) {
                        progressDialog?.run {
                            setMessageText(context.getString(R.string.status_completed))
                            setProgress(100)
                            markCompleted()
                            ToastUtils.showToast(R.string.upload_completed)
                        }
                    } else {
                        progressDialog?.run {
                            setMessageText(message)
                            postFailure()
                        }
                    }
                    // The result is reported for both outcomes, after the dialog is updated. A
                    // callback cleared by dismissDialog is skipped.
                    callback?.onResult(code == 0)
                    unregisterListener()
                }
            })
    }

    /**
     * Drops the dialog and the callback. Progress or results from a transfer still running then
     * update nothing and reach no caller.
     */
    fun dismissDialog() {
        progressDialog?.dismiss()
        progressDialog = null
        callback = null
    }

    /**
     * Each call creates a new dialog and recomputes the pending files from disk, so a rerun
     * downloads only what is still missing.
     */
    fun start() {
        contextRef.get()?.let {
            progressDialog = ProgressDialog(it)
        }
        pendingFiles.clear()
        pendingFiles.addAll(needSendFileList.filterNot { File(it.filePath).exists() })
        downloadFiles()
    }
}
