/*
 * Scales each image, saves it into dir as name_cps.ext (photo.jpg becomes photo_cps.jpg), and
 * returns those files in input order.
 */
package com.cyrorio.lib.base.utils

import java.io.File

object ImageCompress {

    @Throws(Exception::class)
    fun compressSync(
        fileList: List<File>,
        dir: String,
        listener: OnImageCompressProgressListener? = null
    ): List<File> {
        val pathList = mutableListOf<File>()
        fileList.forEachIndexed { index, file ->

            val fileName = file.nameWithoutExtension + "_cps." + file.extension

            // The non-null assertion throws when scaling yields null, which aborts the batch;
            // files already saved stay on disk.
            BitmapUtils.scaleBitmapFile(
                file.absolutePath,
                720
            )!!.let {
                BitmapUtils.saveImage(
                    it,
                    dir + File.separator + fileName
                )
                it.recycle()
            }

            pathList.add(
                File(
                    dir, fileName
                )
            )
            // Progress is reported after each save using the zero-based index, so with four files
            // it reports 0, 25, 50 and 75.
            listener?.onProgress((index.toFloat() / fileList.size * 100).toInt())
        }
        return pathList
    }

}
