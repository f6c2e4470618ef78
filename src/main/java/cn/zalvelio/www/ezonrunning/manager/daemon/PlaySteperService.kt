/*
 * Plays a short step sound at the step rate stored in preferences. onCreate starts a background
 * HandlerThread. When its looper is ready, a Handler is built on it and prepareMedia loads the
 * clip. After preparation, a coroutine sends the Handler one empty message per beat, and the
 * Handler starts the player on that thread. onDestroy clears the shared playing flag and the
 * Handler, cancels the coroutine and quits the thread.
 */
package cn.zalvelio.www.ezonrunning.manager.daemon

import android.app.Service
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import cn.zalvelio.www.ezonrunning.app.launchGlobal
import com.cyrorio.lib.base.utils.ConstantValue
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.SPUtils
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

/**
 * 按设定步频播放步点提示音
 */
class PlaySteperService : Service() {
    /**
     * Created, prepared and started only on the HandlerThread; released from onDestroy.
     */
    private var player: MediaPlayer? = null
    private var handlerThread: HandlerThread? = null
    private var handler: Handler? = null
    /**
     * Set true when the clip is loaded; the beat coroutine stops at its next check once this is
     * false.
     */
    private var playing = false
    private var job: Job? = null

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        try {
            handlerThread = object : HandlerThread("PlaySteperService:HandlerThread") {
                override fun onLooperPrepared() {
                    // Every message, whatever its what value, calls start(); once the clip has
                    // completed, start() plays it again from the beginning.
                    handler = Handler(looper, Handler.Callback {
                        EZLog.d("""PlaySteperService  Handler.........""")
                        player?.start()
                        true
                    })
                    // Runs after the Handler exists, so the beat coroutine always has a Handler to
                    // send to. A missing audio file or a stored step rate of 0 throws here and is
                    // only printed.
                    try {
                        prepareMedia()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            handlerThread?.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * START_STICKY lets the system recreate the service after it is killed, which runs onCreate
     * again and restarts the beat.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return START_STICKY
    }

    override fun onDestroy() {
        EZLog.d("""PlaySteperService onDestroy......................""")
        super.onDestroy()
        releaseResources()
    }

    private fun releaseResources() {
        playing = false
        // Dropping queued messages keeps a pending start from reaching the player after it has
        // been stopped.
        handler?.removeCallbacksAndMessages(null)
        handler = null

        job?.cancel()
        job = null
        handlerThread?.quit()
        handlerThread = null

        player?.stop()
        player = null
    }

    // 每半个节拍间隔通过 handler 触发一次播放
    private fun prepareMedia() {
        player = MediaPlayer()
        playing = true
        val path = ConstantValue.DIR_AUDIO_CACHES + File.separator + "steper.mp3"
        val file = File(path)
        val inputStream = FileInputStream(file)
        val fd = inputStream.fd
        val bpm = SPUtils.readSP("SPEAK_TRANING_MODE_STEP", 180)
        // 60000 ms divided by steps per minute gives one beat; the default 180 gives 333 ms by
        // integer division.
        val interval = (60 * 1000 / bpm).toLong()
        player?.let { p ->
            p.setAudioStreamType(AudioManager.STREAM_MUSIC)
            p.setDataSource(fd)
            p.isLooping = false
            p.setOnPreparedListener {
                EZLog.d("PlaySteperService  setOnPreparedListener")

                job = launchGlobal {
                    if (!playing) {
                        return@launchGlobal
                    }
                    // Each half-beat delay is 166 ms at 180 steps per minute, so a message goes
                    // out about every 332 ms. The playing flag is checked between the two halves,
                    // so release ends the loop within half a beat.
                    delay(interval / 2)
                    while (true) {
                        handler?.sendEmptyMessage(0)
                        delay(interval / 2)
                        if (!playing) {
                            break
                        }
                        delay(interval / 2)
                    }
                }


            }
            p.prepareAsync()
        }
    }
}
