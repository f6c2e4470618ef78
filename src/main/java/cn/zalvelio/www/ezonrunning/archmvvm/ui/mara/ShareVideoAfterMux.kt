/*
 * Settles the final video and hands it on. If no muxed file exists yet and background music is
 * set, it muxes the music in, deletes the raw recording and uses the output; otherwise it uses
 * whichever file exists. It then scans the file on the main thread and opens the post editor or
 * shows a saved toast.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.mara

import android.text.TextUtils

import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.app.withMainContext
import cn.zalvelio.www.ezonrunning.utils.MediaScanUtils
import cn.zalvelio.www.ezonrunning.utils.VideoAudioMuxer

import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.FileUtil
import com.cyrorio.lib.base.widget.ToastUtils

import java.io.File

suspend fun MaraPostAnimActivity.shareVideoAfterMux(start: Long) {
    var savePath: String
    // The muxed file sits beside the recording, so /x/rec.mp4 gives /x/rec_mux.mp4.
    var outPath = "${File(mRecordFilePath).parent}/${File(mRecordFilePath).nameWithoutExtension}_mux.mp4"
    if (!FileUtil.existPathFile(outPath)) {
        // Merge the background music into the recording when one was chosen
        if (!TextUtils.isEmpty(bgMusicPath)) {
            VideoAudioMuxer.muxAudioVideo(mRecordFilePath, bgMusicPath, outPath)
            FileUtil.deleteFile(mRecordFilePath)
            savePath = outPath
        } else {
            savePath = mRecordFilePath
            // Without music, outPath is pointed at the recording so the toast shows the real path.
            outPath = mRecordFilePath
        }
    } else {
        savePath = outPath
    }

    EZLog.d("shareVideo................... use Time :${System.currentTimeMillis() - start}")

    withMainContext {
        MediaScanUtils.scanFile(this@shareVideoAfterMux, savePath)
        // Clearing the flag makes a later call show the toast instead of opening the editor.
        if (shareToMaraPost) {
            shareToMaraPost = false
            MaraPostEditActivity.show(this@shareVideoAfterMux, 0, arrayListOf(savePath), false, false)
        } else ToastUtils.show(getString(R.string.video_has_save) + outPath)
    }
}
