/*
 * Callback for batch image compression progress, given as an integer percentage.
 */
package com.cyrorio.lib.base.utils

interface OnImageCompressProgressListener {
    fun onProgress(progress: Int)
}
