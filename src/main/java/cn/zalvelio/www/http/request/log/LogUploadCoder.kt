/*
 * Uploads a text log as a single string, tagged with the Android app type and a creation date.
 * onBodyData reads the file at path line by line into the content buffer, then encodes that text
 * with createDate into the request.
 */
package cn.zalvelio.www.http.request.log

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Movement
import com.zalvelio.protocbuf.entity.UploadExceptionLog

import java.io.BufferedReader
import java.io.File
import java.io.FileReader

class LogUploadCoder private constructor(context: Context) : BaseBusinessCoder<Boolean>(context) {

    private lateinit var path: File
    private lateinit var createDate: String
    /**
     * The buffer lives on the instance, so each onBodyData call appends the file's lines after
     * whatever it already holds.
     */
    private val content = java.lang.StringBuilder()

    init {
        interfaceName = "/commonCtl/UploadExceptionLog"
    }

    override fun parseData(data: ByteArray): Boolean {
        return UploadExceptionLog.UploadExceptionLogResponse.parseFrom(data) != null
    }

    override fun shouldShowErrorToast(): Boolean {
        return false
    }

    override fun onBodyData(): ByteArray {
        val reader = BufferedReader(FileReader(path))
        reader.forEachLine {
                content.append(it)
                // forEachLine strips line endings, and appendln puts the system line separator
                // back after each line.
                content.appendln()
            }
        reader.close()

        return UploadExceptionLog.UploadExceptionLogRequest.newBuilder()
            .setContent(content.toString())
            .setAppType(Movement.MetaOS.Android)
            .setCreateDate(createDate)
            .build().toByteArray()
    }


}
