/*
 * Uploads a log archive file as raw bytes together with its file name. The constructor is private,
 * so create is the only way to build an instance, and it assigns path at once so onBodyData can
 * read the file. parseData checks only that the reply decodes.
 */
package cn.zalvelio.www.http.request.log

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Common
import com.google.protobuf.ByteString
import com.cyrorio.lib.base.utils.FileUtil

import java.io.File

class ZipLogUploadCoder private constructor(context: Context) :
    BaseBusinessCoder<Boolean>(context) {
    private lateinit var path: File

    init {
        interfaceName = "/commonCtl/UploadExceptionZipLog"
    }

    companion object {
        fun create(context: Context, path: File): ZipLogUploadCoder {
            return ZipLogUploadCoder(context).apply {
                this.path = path
            }
        }
    }

    override fun parseData(data: ByteArray): Boolean {
        return Common.UploadExceptionZipLogResponse.parseFrom(data) != null

    }

    override fun shouldShowErrorToast(): Boolean {
        return false
    }

    override fun onBodyData(): ByteArray {
        // If the read yields null, an empty content field is sent instead of the call failing.
        val data = FileUtil.readDataFromSDCard(path.absolutePath) ?: ByteArray(0)
        return Common.UploadExceptionZipLogRequest.newBuilder()
            .setContent(ByteString.copyFrom(data))
            .setFileName(path.name)
            .build().toByteArray()
    }
}
