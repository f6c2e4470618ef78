/*
 * Controls media playback and music volume from one shared instance. The track methods send a
 * press and release of a media key through the system AudioManager. The volume methods move the
 * music stream by one index from its current level.
 */
package com.zalvelio.sportwatch.util

import android.content.Context
import android.media.AudioManager
import android.os.SystemClock
import android.view.KeyEvent
import cn.zalvelio.www.ble.BleConfig
import com.cyrorio.lib.base.utils.ExceptionUtils

class AudioCtrlManager private constructor() {
    companion object {
        /**
         * SYNCHRONIZED makes concurrent first calls to getInstance create a single instance.
         */
        private val instanceLazy: Lazy<AudioCtrlManager> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AudioCtrlManager() }

        @JvmStatic
        fun getInstance(): AudioCtrlManager = instanceLazy.value
    }

    private var audioManager: AudioManager? = null

    init {
        // The AudioManager is fetched once, when the instance is built. If it comes back null,
        // every key and volume call does nothing.
        audioManager = BleConfig.getApplication().getSystemService(Context.AUDIO_SERVICE) as AudioManager?
    }

    /**
     * 下一首
     */
    fun playNext() {
        sendMediaKey(KeyEvent.KEYCODE_MEDIA_NEXT)
    }

    private fun dispatchKeyEvent(event: KeyEvent) {
        audioManager?.dispatchMediaKeyEvent(event)
    }

    /**
     * 播放/暂停
     */
    fun playPause() {
        sendMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
    }

    /**
     * 上一首
     */
    fun playPrevious() {
        sendMediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS)
    }

    fun sendMediaKey(keyCode: Int): Boolean {
        val now = SystemClock.uptimeMillis()
        // The down and up events share one timestamp and a repeat count of 0. changeAction copies
        // the down event and changes only the action, so receivers see one complete press.
        val down = KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0)
        dispatchKeyEvent(down)
        val up = KeyEvent.changeAction(down, KeyEvent.ACTION_UP)
        dispatchKeyEvent(up)
        // This returns true even when no AudioManager was available.
        return true
    }

    /**
     * 音量下调
     */
    fun volumeDown() {
        val streamType = AudioManager.STREAM_MUSIC //音乐
        try {
            audioManager?.let {
                val volume = it.getStreamVolume(streamType)//获取当前音量
                // The volume moves one index from the current level, for example 7 becomes 6.
                // Flags 0 means no volume UI is shown, and any exception is logged and swallowed.
                it.setStreamVolume(streamType, volume - 1, 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ExceptionUtils.exceptionToLog(e)
        }


    }

    /**
     * 音量上调
     */
    fun volumeUp() {

        val streamType = AudioManager.STREAM_MUSIC//音乐

        try {
            audioManager?.let {
                val volume = it.getStreamVolume(streamType)//获取当前音量
                it.setStreamVolume(streamType, volume + 1, 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ExceptionUtils.exceptionToLog(e)
        }


    }
}
