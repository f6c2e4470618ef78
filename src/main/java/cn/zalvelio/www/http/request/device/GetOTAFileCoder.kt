/*
 * Downloads an OTA file with a GET to /device/ota and writes it to disk. create records the type
 * id and the target path, and addCustomParams adds the type id to the request parameters.
 * parseFileResponse then saves the response stream and reports the saved path as the result, or an
 * error code if saving fails.
 */
package cn.zalvelio.www.http.request.device

import android.content.Context

import cn.zalvelio.www.http.basecoder.ProtocolMethod
import cn.zalvelio.www.http.basecoder.ProtocolRequestType
import cn.zalvelio.www.http.basecoder.BaseProtocolCoder
import cn.zalvelio.www.http.file.FileSaver

import com.cyrorio.lib.base.utils.ExceptionUtils

import java.io.InputStream
import java.util.TreeMap

/**
 * 获取OTA文件
 */

class GetOTAFileCoder private constructor(context: Context) : BaseProtocolCoder<String>(context) {

    private var dTypeId: String? = null
    private lateinit var savePath: String

    init {
        this.setInterfaceName("/device/ota")
        this.setMethod(ProtocolMethod.Get)
        this.setRequestType(ProtocolRequestType.FileWithParams)
    }

    companion object Factory {
        fun create(context: Context, dTypeId: String, savePath: String): GetOTAFileCoder {
            return GetOTAFileCoder(context).apply {
                this.setDTypeId(dTypeId)
                this.setSavePath(savePath)
            }
        }
    }

    override fun parseData(data: ByteArray): String {
        return ""
    }

    override fun addCustomParams(map: TreeMap<String, String>) {
        // Nothing is added when no type id was set. The map is a TreeMap, so the parameters stay
        // sorted by key.
        dTypeId?.let {
            map["dTypeId"] = it
        }

    }


    override fun parseFileResponse(stream: InputStream?) {
        var e: Exception? = null
        try {
            // callbackSuccess comes after writeStream, so it runs only if the file was written
            // without an exception.
            FileSaver.writeStream(stream, savePath)
            callbackSuccess(savePath)
        } catch (e1: Exception) {
            e = e1
            e.printStackTrace()
            ExceptionUtils.exceptionToLog(e)
        }

        if (e != null) {
            // The failure callback is sent once, after the catch block, with the fixed code -999.
            callbackFail(-999, "文件保存失败")
        }
    }

    private fun setDTypeId(dTypeId: String) {
        this.dTypeId = dTypeId
    }

    private fun setSavePath(savePath: String) {
        this.savePath = savePath
    }
}
