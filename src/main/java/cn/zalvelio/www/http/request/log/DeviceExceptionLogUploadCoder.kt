/*
 * Uploads one device log file as raw bytes, together with a device name taken from the file name.
 * The constructor is private, so create is the only way to get an instance, and it sets the
 * lateinit path before returning.
 */
package cn.zalvelio.www.http.request.log

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.UploadExceptionLog
import com.google.protobuf.ByteString
import com.cyrorio.lib.base.utils.FileUtil

import java.io.File

class DeviceExceptionLogUploadCoder private constructor(context: Context) :
    BaseBusinessCoder<Boolean>(context) {

    private lateinit var path: File

    init {
        interfaceName = "/commonCtl/UploadDeviceLog"
    }

    companion object {
        fun create(context: Context, path: File): DeviceExceptionLogUploadCoder {
            return DeviceExceptionLogUploadCoder(context).apply {
                this.path = path
            }
        }
    }

    override fun parseData(data: ByteArray): Boolean {
        // parseFrom does not return null, so any reply that decodes counts as success, while bytes
        // that do not decode throw.
        return UploadExceptionLog.UploadDeviceLogResponse.parseFrom(data) != null
    }

    override fun shouldShowErrorToast(): Boolean {
        return false
    }

    override fun onBodyData(): ByteArray {
        // A null read becomes an empty array, so the upload is still sent with empty content.
        val data = FileUtil.readDataFromSDCard(path.absolutePath) ?: ByteArray(0)
        // The device name is the second "_"-separated part of the file name
        val deviceMac = path.name.split("_")[1].replace("-", "_")
        return UploadExceptionLog.UploadDeviceLogRequest.newBuilder()
            .setContent(ByteString.copyFrom(data))
            .setDeviceName(deviceMac)
            .build().toByteArray()
    }


}
