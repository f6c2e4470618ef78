/*
 * An instance starts connecting as soon as it is built, and the connect callback drains whatever
 * paths scanFile queued meanwhile.
 */
package cn.zalvelio.www.ezonrunning.utils

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri

/**
 * Tells the media store about saved pictures and videos, so they show in the gallery. An instance
 * keeps one scanner connection for a screen (scanFile queues paths until it is connected; release
 * on destroy); scanFile(context, path) scans a single file.
 */
class MediaScanUtils(context: Context) : MediaScannerConnection.MediaScannerConnectionClient {

    companion object {
        fun scanFile(context: Context, path: String) {
            // The static MediaScannerConnection.scanFile opens and closes a connection of its own
            // for this one path.
            MediaScannerConnection.scanFile(context.applicationContext, arrayOf(path), null, null)
        }
    }

    private val connection = MediaScannerConnection(context.applicationContext, this)
    private val pendingPaths = mutableListOf<String>()

    init {
        connection.connect()
    }

    /**
     * Shares a lock with onMediaScannerConnected, so a path is either scanned directly or queued
     * and drained there, never left behind.
     */
    @Synchronized
    fun scanFile(path: String) {
        if (connection.isConnected) {
            connection.scanFile(path, null)
        } else {
            pendingPaths.add(path)
        }
    }

    @Synchronized
    override fun onMediaScannerConnected() {
        for (path in pendingPaths) {
            connection.scanFile(path, null)
        }
        pendingPaths.clear()
    }

    override fun onScanCompleted(path: String?, uri: Uri?) {
    }

    /**
     * Nothing here connects again, so scanFile on a released instance only queues.
     */
    fun release() {
        connection.disconnect()
    }
}
