/*
 * Relays file-transfer progress within the app as broadcasts and turns them back into calls on a
 * single listener. The send methods all write into one shared Intent, set an integer step code (0
 * task start, 1 file start, 2 file progress, 3 file end, 4 task end) plus its data, and broadcast
 * it. The private receiver reads the code and calls the matching listener method.
 * registerListener() must be called before sends can be heard, and unregisterListener() with the
 * same listener removes the receiver again.
 */
package com.zalvelio.sportwatch.ble.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.cyrorio.lib.base.utils.EZLog
import kotlin.jvm.JvmStatic

object FileTransmissionHelper {
    /**
     * Used both as the action of the shared Intent and in the receiver's IntentFilter, so the
     * receiver hears the sends below.
     */
    private const val ACTION = "com.zalvelio.sportwatch.ble.FileTransmission"
    private const val EXTRA_ACTION_PROGRESS = "EXTRA_ACTION_PROGRESS"
    private const val EXTRA_FILE_SIZE = "EXTRA_FILE_SIZE"
    private const val EXTRA_FILE_INDEX = "EXTRA_FILE_INDEX"
    private const val EXTRA_FILE_PROGRESS = "EXTRA_FILE_PROGRESS"
    private const val EXTRA_FILE_RESULT = "EXTRA_FILE_RESULT"

    private var receiver: FileTransmissionReceiver? = null
    /**
     * One Intent is reused by every send, so extras from earlier sends stay on it. The receiver
     * reads only the extras its step code needs, so the leftovers are ignored.
     */
    private val transmissionIntent: Intent = Intent(ACTION)

    /**
     * 注册监听
     */
    @JvmStatic
    fun registerListener(context: Context, listener: FileTransmissionListener) {
        // The receiver is registered once; later calls only swap in the new listener, replacing
        // the previous one.
        if (receiver == null) {
            receiver = FileTransmissionReceiver()
            // From Android 13, a receiver registered at runtime takes an export flag, and
            // RECEIVER_NOT_EXPORTED keeps other apps from delivering to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, IntentFilter(ACTION), Context.RECEIVER_NOT_EXPORTED)
            } else {
                context.registerReceiver(receiver, IntentFilter(ACTION))
            }
        }
        receiver?.setListener(listener)
    }


    /**
     * 结束单个文件传输
     * @param fileIndex 索引
     * @param result 是否传输成功
     */
    @JvmStatic
    fun sendTransmissionEnd(context: Context, fileIndex: Int, result: Boolean) {
        EZLog.d("OTAHelper FileTransmissionListenerHelper sendFileTransmissionEnd fileIndex:$fileIndex , result :$result")
        // Step code 3; fileIndex and result are read back by the receiver's file-end branch.
        transmissionIntent.putExtra(EXTRA_ACTION_PROGRESS, 3)
        transmissionIntent.putExtra(EXTRA_FILE_INDEX, fileIndex)
        transmissionIntent.putExtra(EXTRA_FILE_RESULT, result)
        context.sendBroadcast(transmissionIntent)
    }

    /**
     * 单个文件传输进度
     * @param fileIndex 索引
     * @param singleFileProgress 文件进度
     */
    @JvmStatic
    fun sendTransmissionProgress(context: Context, fileIndex: Int, singleFileProgress: Int) {
        EZLog.d("OTAHelper FileTransmissionListenerHelper sendFileTransmissionProgress fileIndex:$fileIndex , singleFileProgress :$singleFileProgress")
        transmissionIntent.putExtra(EXTRA_ACTION_PROGRESS, 2)
        transmissionIntent.putExtra(EXTRA_FILE_INDEX, fileIndex)
        transmissionIntent.putExtra(EXTRA_FILE_PROGRESS, singleFileProgress)
        context.sendBroadcast(transmissionIntent)
    }

    /**
     * 开始单个文件传输
     * @param fileIndex 索引
     */
    @JvmStatic
    fun sendTransmissionStart(context: Context?, fileIndex: Int) {
        EZLog.d("OTAHelper FileTransmissionListenerHelper sendFileTransmissionStart fileIndex:$fileIndex")
        // With a null context nothing is broadcast, though the shared Intent's extras are still
        // updated.
        transmissionIntent.putExtra(EXTRA_ACTION_PROGRESS, 1)
        transmissionIntent.putExtra(EXTRA_FILE_INDEX, fileIndex)
        context?.sendBroadcast(transmissionIntent)
    }

    /**
     * 文件传输任务结束
     * @param result 是否传输成功
     */
    @JvmStatic
    fun sendTaskEnd(context: Context, result: Boolean) {
        EZLog.d("OTAHelper FileTransmissionListenerHelper sendFileTransmissionTaskEnd result :$result")
        transmissionIntent.putExtra(EXTRA_ACTION_PROGRESS, 4)
        transmissionIntent.putExtra(EXTRA_FILE_RESULT, result)
        context.sendBroadcast(transmissionIntent)
    }

    /**
     * 开始传输任务
     */
    @JvmStatic
    fun sendTaskStart(context: Context?, fileSize: Int) {
        EZLog.d("OTAHelper FileTransmissionListenerHelper sendFileTransmissionTaskStart fileSize:$fileSize")
        transmissionIntent.putExtra(EXTRA_ACTION_PROGRESS, 0)
        transmissionIntent.putExtra(EXTRA_FILE_SIZE, fileSize)
        context?.sendBroadcast(transmissionIntent)
    }

    /**
     * 注销监听
     */
    @JvmStatic
    fun unregisterListener(context: Context?, listener: FileTransmissionListener) {
        // The receiver is unregistered only when no listener is left after removal; passing a
        // listener other than the current one leaves everything registered.
        if (receiver?.removeListener(listener) == true) {
            context?.unregisterReceiver(receiver)
            receiver = null
        }
    }

    private class FileTransmissionReceiver : BroadcastReceiver() {
        private var listener: FileTransmissionListener? = null

        /**
         * Clears the listener only if it is the same one, then reports whether none is set.
         */
        fun removeListener(listener: FileTransmissionListener): Boolean {
            if (this.listener == listener) {
                this.listener = null
            }
            return this.listener == null
        }

        fun setListener(listener: FileTransmissionListener) {
            this.listener = listener
        }

        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts without a step code, or arriving while no listener is set, are dropped.
            if (!intent.hasExtra(EXTRA_ACTION_PROGRESS) || listener == null) {
                return
            }
            // Each branch reads only its own extras, and any that are missing read as 0 or false.
            when (intent.getIntExtra(EXTRA_ACTION_PROGRESS, 0)) {
                // 任务开始
                0 -> {
                    val fileSize = intent.getIntExtra(EXTRA_FILE_SIZE, 0)
                    listener?.onTaskStart(fileSize)
                }

                // 文件开始
                1 -> {
                    val fileIndex = intent.getIntExtra(EXTRA_FILE_INDEX, 0)
                    listener?.onFileStart(fileIndex)
                }

                // 文件进度
                2 -> {
                    val fileIndex = intent.getIntExtra(EXTRA_FILE_INDEX, 0)
                    val singleFileProgress = intent.getIntExtra(EXTRA_FILE_PROGRESS, 0)
                    listener?.onFileProgress(fileIndex, singleFileProgress)
                }

                // 文件结束
                3 -> {
                    val fileIndex = intent.getIntExtra(EXTRA_FILE_INDEX, 0)
                    val result = intent.getBooleanExtra(EXTRA_FILE_RESULT, false)
                    listener?.onFileEnd(fileIndex, result)
                }

                // 任务结束
                4 -> {
                    val result = intent.getBooleanExtra(EXTRA_FILE_RESULT, false)
                    listener?.onTaskEnd(result)
                }
            }
        }
    }

    /**
     * Receives the step callbacks from FileTransmissionReceiver.onReceive, on the main thread,
     * since the receiver is registered without a Handler.
     */
    interface FileTransmissionListener {
        /**
         * 任务结束
         */
        fun onTaskEnd(result: Boolean)

        /**
         * 文件开始
         * @param fileIndex 文件索引
         */
        fun onFileStart(fileIndex: Int)

        /**
         * 文件进度
         * @param fileIndex 文件索引
         * @param progress 进度
         */
        fun onFileProgress(fileIndex: Int, progress: Int)

        /**
         * 文件结束
         * @param fileIndex 文件索引
         * @param result 结果
         */
        fun onFileEnd(fileIndex: Int, result: Boolean)

        /**
         * 传输任务开始
         */
        fun onTaskStart(fileSize: Int)
    }
}
