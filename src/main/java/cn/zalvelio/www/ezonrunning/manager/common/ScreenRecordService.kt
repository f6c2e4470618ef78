/*
 * Records the screen to an MP4 file as a bound foreground service that clients drive with
 * Messenger messages. The binding Intent supplies the capture consent result and the target path.
 * onBind turns these into a MediaProjection, prepares a MediaRecorder that writes to a temp file
 * beside the target, and mirrors the screen into the recorder's surface through a virtual display.
 * The client sends message 0 to register its reply Messenger and learn whether the display is
 * ready, 1 to start and 2 to stop. Stopping renames the temp file to the target, has it
 * media-scanned and notifies the client, and onDestroy releases everything again.
 */
package cn.zalvelio.www.ezonrunning.manager.common

import android.annotation.TargetApi
import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.CamcorderProfile
import android.media.MediaRecorder
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.RemoteException

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

import cn.zalvelio.www.ezonrunning.app.AbsRunningApplication
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.manager.sport.SportDeamonBroadcastReceiver
import cn.zalvelio.www.ezonrunning.utils.MediaScanUtils

import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.utils.DeviceUtils
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.FileUtil
import com.cyrorio.lib.base.utils.PermissionUIUtils

import java.io.File
import java.io.IOException

class ScreenRecordService:Service() {

    /**
     * The consent Intent from the screen-capture request; onBind hands it, with resultCode, to
     * getMediaProjection.
     */
    private var resultData: Intent? = null

    private var projectionManager: MediaProjectionManager?=null

    /**
     * The reply channel taken from message 0; stopRecording sends what = 1 through it, and it
     * stays null if the client never sent message 0.
     */
    private var clientMessenger: Messenger? = null;


    private var mediaRecorder: MediaRecorder? = null
    private var mediaProjection: MediaProjection? = null
    private var virtualDisplay: VirtualDisplay? = null
    /**
     * Set from createVirtualDisplay in onBind and reported to the client as arg1, 0 when true and
     * 1 when false.
     */
    private var virtualDisplayReady = false
    /**
     * True from a successful start until stopRecording. While it is true, releaseResources deletes
     * the temp file, because teardown then happens mid-recording.
     */
    private var recording = false
    private var resultCode = -1
    /**
     * Starts as the device screen size, but setUpMediaRecorder overwrites width and height with
     * the profile's frame size before the virtual display is created; screenDpi is kept.
     */
    private var recordWidth = DeviceUtils.getScreenWidth(LibApplication.getApplication())
    private var recordHeight = DeviceUtils.getScreenHeigth(LibApplication.getApplication())
    private var screenDpi = DeviceUtils.getScreenDpi(LibApplication.getApplication())
    private var tempFilePath = ""
    private var recordFilePath = ""

    /**
     * Builds the ongoing notification that startForeground needs in onCreate; tapping it fires the
     * launch PendingIntent from SportDeamonBroadcastReceiver.
     */
    private fun buildNotification(context: Context): Notification {
        val builder: NotificationCompat.Builder = NotificationCompat.Builder(context,"my_channel_id_02")
        builder.setContentTitle("录屏中")
        builder.setContentText("正在录屏中")
        builder.setSmallIcon(R.mipmap.ezon_ic)
        builder.setTicker("")
        builder.setOngoing(true)
        builder.setAutoCancel(true)
        builder.setPriority(0)
        builder.setOnlyAlertOnce(true)
        builder.setWhen(java.lang.System.currentTimeMillis())
        val notification: Notification = builder.build()
        notification.contentIntent = SportDeamonBroadcastReceiver.createLaunchPendingIntent(context)
        return notification
    }

    // 0: register the client and report whether the virtual display is ready, 1: start, 2: stop
    internal inner class MessageHandler : Handler(Looper.getMainLooper()) {
        /**
         * Message 0 keeps the service alive only when the display is ready; otherwise it falls
         * through to stopSelf. Message 1 returns after starting. Message 2 stops recording and
         * then reaches stopSelf. Unknown codes are ignored.
         */
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> {
                    clientMessenger = msg.replyTo
                    val message = Message()
                    message.arg1 = if (virtualDisplayReady) 0 else 1
                    clientMessenger?.send(message)
                    if (virtualDisplayReady) {
                        return
                    }
                }
                1 -> {
                    startRecording()
                    return
                }
                2 -> {
                    stopRecording()
                }
                else -> return
            }
            stopSelf()
        }
    }

    /**
     * Bound to the main looper, so messages are handled one at a time on the main thread.
     */
    private val messageHandler = MessageHandler()

    /**
     * onBind returns this Messenger's binder, so clients reach the service only through Messages.
     */
    private val messenger = Messenger(messageHandler)


    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun createVirtualDisplay(): Boolean {
        return try {
            val projection: MediaProjection? = mediaProjection
            if (projection != null) {
                virtualDisplay = projection.createVirtualDisplay(
                    "MainScreen",
                    recordHeight,
                    recordWidth,
                    screenDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    mediaRecorder?.surface,
                    null,
                    null
                )
            }else{
                virtualDisplay = null
            }

            EZLog.d("ScreenRecordService createVirtualDisplay  surface :${mediaRecorder?.surface}," +
                " " +
                " mVirtualDisplay :${virtualDisplay}")
             true
        } catch (e: Exception) {
            e.printStackTrace()
            EZLog.d("ScreenRecordService createVirtualDisplay  Exception :${e.localizedMessage}")
            false
        }
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun setUpMediaRecorder() {
        try {
            mediaRecorder?.stop()
        }catch (e:Exception){
            e.printStackTrace()
        }

        if (mediaRecorder == null) {
            mediaRecorder = MediaRecorder()
        }
        mediaRecorder?.run {

            FileUtil.makeDir(tempFilePath)
            // Removes any leftover temp file before the new recording writes there.
            FileUtil.deleteFile(tempFilePath)
            setVideoSource(MediaRecorder.VideoSource.SURFACE)
            EZLog.d("setUpMediaRecorder profile :${camcorderProfile}")

            // The profile's frame size replaces the screen size taken at construction.
            recordWidth =camcorderProfile.videoFrameWidth
            recordHeight =camcorderProfile.videoFrameHeight
            setProfile(camcorderProfile)

            // the profile's frame size is used with width and height swapped
            setVideoSize(recordHeight, recordWidth)
            // The bit rate is pixel count times a factor. For a 1280x720 frame that is 921,600 × 4
            // = 3,686,400 bps, or half that when PermissionUIUtils.isHuawei() is true.
            setVideoEncodingBitRate(
                (recordHeight * recordWidth *   (if(PermissionUIUtils.isHuawei())2f else 4f)).toInt()
            )
            setVideoFrameRate(18)
            setCaptureRate(18.0)
            setOutputFile(tempFilePath)
            EZLog.d("mRecordWidth :$recordWidth , mRecordHeight :$recordHeight")
            try {
                prepare()
                EZLog.d("ScreenRecordService setUpMediaRecorder  prepare")

            } catch (e: IOException) {
                e.printStackTrace()
                EZLog.d("ScreenRecordService setUpMediaRecorder e: $e")
            }
        }

    }

    /**
     * Teardown called from onDestroy. Unlike stopRecording, it neither renames nor scans the file.
     * stop is wrapped because stopping a recorder that never started throws.
     */
    fun releaseResources() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return
        }
        if (recording && deleteTempFile) {
            FileUtil.deleteFile(tempFilePath)
        }
        mediaProjection?.stop()
        try {
            mediaRecorder?.stop()
        }catch (e:Exception){
            e.printStackTrace()
        }

        mediaRecorder?.release()
        virtualDisplay?.release()
        mediaProjection = null
        mediaRecorder = null
        virtualDisplay = null
    }

    /**
     * Needs the recorder prepared in onBind. A failed start is swallowed and leaves recording
     * false.
     */
    fun startRecording() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return
        }
        try {
            EZLog.d("ScreenRecordService start")

            mediaRecorder?.start()
            recording = true
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    @Throws(RemoteException::class)
    fun stopRecording(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false
        }
        EZLog.d("ScreenRecordService stop")
        var success = true
        // Cleared up front so that the later releaseResources from onDestroy does not delete the
        // temp file.
        recording = false
        try {
            mediaRecorder?.stop()
            File(tempFilePath).renameTo(File(recordFilePath))
            MediaScanUtils.scanFile(AbsRunningApplication.getInstance(), recordFilePath)
        } catch (e: Exception) {
            e.printStackTrace()
            FileUtil.deleteFile(tempFilePath)
            success = false
        }

        mediaProjection?.stop()
        mediaRecorder?.release()
        virtualDisplay?.release()
        mediaProjection = null
        mediaRecorder = null
        virtualDisplay = null
        if (clientMessenger != null) {
            Message().apply {
                this.what = 1
                clientMessenger?.send(this)
            }
        }

        return success
    }

    /**
     * Reads the consent result and target path from the binding Intent. The projection is built
     * only while mediaProjection is null and only if onCreate obtained the manager. The recorder
     * is prepared before the virtual display so that its surface exists. resultData!! throws if no
     * data extra was supplied.
     */
    override fun onBind(intent: Intent): IBinder? {
        resultCode = intent.getIntExtra("code", -1)
        resultData = intent.getParcelableExtra("data")
       recordFilePath= intent.getStringExtra("recordFilePath")?:""
        EZLog.d("ScreenRecordService onStartCommand  ............ recordFilePath :$recordFilePath")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The temp file sits beside the target; for example, /a/run.mp4 gives /a/run_temp.mp4.
            tempFilePath ="${File(recordFilePath).parent}/${File(recordFilePath).nameWithoutExtension}_temp.mp4"
            if (projectionManager != null && mediaProjection == null) {
                mediaProjection = projectionManager?.getMediaProjection(resultCode,resultData!!)
                EZLog.d("ScreenRecordService onStartCommand mMediaProjection :$mediaProjection")
                setUpMediaRecorder()
                virtualDisplayReady = createVirtualDisplay()

            }
        }
        return messenger.binder
    }

    /**
     * Private and never reassigned, so releaseResources decides on recording alone.
     */
    private var deleteTempFile = true;

    /**
     * The fixed 720p time-lapse profile; setProfile applies its settings, and its frame size
     * becomes the recording size.
     */
    private var camcorderProfile :CamcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_TIME_LAPSE_720P);
    override fun onCreate() {
        super.onCreate()
        EZLog.d("ScreenRecordService onCreate.................")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            projectionManager = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as? MediaProjectionManager
        }
        // Going foreground in onCreate, before any bind, keeps the notification up for the
        // service's whole life.
        startForeground(1006,buildNotification(this))

    }

    override fun onDestroy() {
        super.onDestroy()
        releaseResources()
        EZLog.d("ScreenRecordService onDestroy.................")
    }

    /**
     * Only logs; all setup happens in onBind.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        EZLog.d("ScreenRecordService onStartCommand  ............")
        return super.onStartCommand(intent, flags, startId)
    }
}
