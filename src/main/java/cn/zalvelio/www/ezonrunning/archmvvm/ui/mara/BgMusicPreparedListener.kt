/*
 * Logs a debug message when the background music player finishes preparing; playback is not
 * started here.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.mara

import android.media.MediaPlayer

import com.cyrorio.lib.base.utils.EZLog

object BgMusicPreparedListener : MediaPlayer.OnPreparedListener{
    override fun onPrepared(mp: MediaPlayer) {
        EZLog.d("performPlayBgMusic  setOnPreparedListener")
    }
}
