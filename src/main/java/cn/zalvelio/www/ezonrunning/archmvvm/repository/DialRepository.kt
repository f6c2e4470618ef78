/*
 * Wraps each dial-related EzonHttpApi call in a LiveData of Resource so a caller can observe one
 * request from start to finish. Every method takes the same path: create a fresh MutableLiveData,
 * set it to loading synchronously, start the request, then replace the value with success or error
 * when the ResultCallback fires. No state is shared between calls, and each returned LiveData
 * belongs to one request.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.ResultCallback
import cn.zalvelio.www.http.entity.DeviceVersionInfo
import cn.zalvelio.www.http.ext.Fit829Dial
import com.zalvelio.protocbuf.entity.Device

/** 表盘 / 屏幕资源数据仓库，封装 EzonHttpApi 表盘相关调用 */
class DialRepository {

    fun getFit829DialList(
        context: Context,
        hardwareInfo: String,
        lcd: String,
        toolVersion: String
    ): LiveData<Resource<List<Fit829Dial>>> {
        // A new LiveData per call, so observers of one request never see the results of another.
        val liveData = MutableLiveData<Resource<List<Fit829Dial>>>()
        // Set before the request starts so an observer attached right after return sees loading
        // first; setValue must run on the main thread, so this method has to be called there.
        liveData.value = Resource.loading()
        EzonHttpApi.getFit829DialList(context, hardwareInfo, lcd, toolVersion,
            object : ResultCallback<List<Fit829Dial>> {
                override fun onResult(status: Int, msg: String?, response: List<Fit829Dial>?) {
                    // Status 0 counts as success even when response is null, so success may carry
                    // null data; any other status becomes an error whose msg is asserted non-null,
                    // so the callback is expected to supply a message with every failure. setValue
                    // here also relies on the callback arriving on the main thread.
                    if (status == 0) liveData.value = Resource.success(response)
                    else liveData.value = Resource.error(msg!!)
                }
            })
        return liveData
    }

    /** 校验实名认证状态 */
    fun verifyRealName(context: Context, userId: Long, realName: String): LiveData<Resource<Boolean>> {
        val liveData = MutableLiveData<Resource<Boolean>>()
        liveData.value = Resource.loading()
        EzonHttpApi.verifyRealName(context, userId, realName, object : ResultCallback<Boolean> {
            override fun onResult(status: Int, msg: String?, response: Boolean?) {
                // Only status decides the outcome; the Boolean in response is passed through as it
                // is, so a success may still carry false or null.
                if (status == 0) liveData.value = Resource.success(response)
                else liveData.value = Resource.error(msg!!)
            }
        })
        return liveData
    }

    /** 获取设备对应的表盘资源列表 */
    fun getDialResourceList(
        context: Context,
        deviceVersion: DeviceVersionInfo
    ): LiveData<Resource<Device.GetDeviceDialResourceListResponse>> {
        val liveData = MutableLiveData<Resource<Device.GetDeviceDialResourceListResponse>>()
        liveData.value = Resource.loading()
        EzonHttpApi.getDeviceDialResourceList(context, deviceVersion, object : ResultCallback<Device.GetDeviceDialResourceListResponse> {
            override fun onResult(status: Int, msg: String?, response: Device.GetDeviceDialResourceListResponse?) {
                if (status == 0) liveData.value = Resource.success(response)
                else liveData.value = Resource.error(msg!!)
            }
        })
        return liveData
    }

    /** 获取设备类型的表盘列表：表盘、背景、前景及其组合 */
    fun getWatchFaceList(context: Context, typeId: Int): LiveData<Resource<Device.WatchFaceListResponse>> {
        val liveData = MutableLiveData<Resource<Device.WatchFaceListResponse>>()
        liveData.value = Resource.loading()
        EzonHttpApi.getWatchFaceList(context, typeId, object : ResultCallback<Device.WatchFaceListResponse> {
            override fun onResult(status: Int, msg: String?, response: Device.WatchFaceListResponse?) {
                if (status == 0) liveData.value = Resource.success(response)
                else liveData.value = Resource.error(msg!!)
            }
        })
        return liveData
    }

    /** 下载文件并保存到指定路径 */
    fun downloadFile(context: Context, downloadFileUrl: String, savePathFile: String): LiveData<Resource<String>> {
        val liveData = MutableLiveData<Resource<String>>()
        liveData.value = Resource.loading()
        // Whatever String the API reports on success is handed on unchanged; this method neither
        // checks nor touches savePathFile itself.
        EzonHttpApi.downloadAndSaveFile(context, downloadFileUrl, savePathFile, object : ResultCallback<String> {
            override fun onResult(status: Int, msg: String?, response: String?) {
                if (status == 0) liveData.value = Resource.success(response)
                else liveData.value = Resource.error(msg!!)
            }
        })
        return liveData
    }

    /** 更新设备自定义表盘配置 */
    fun updateDeviceCustomDialConfig(
        context: Context,
        config: Device.UpdateDeviceCustomDialConfigRequest
    ): LiveData<Resource<Device.UpdateDeviceCustomDialConfigResponse>> {
        val liveData = MutableLiveData<Resource<Device.UpdateDeviceCustomDialConfigResponse>>()
        liveData.value = Resource.loading()
        // The request message is sent exactly as given, and the response goes through the same
        // status-0 rule as the other methods.
        EzonHttpApi.updateDeviceCustomDialConfig(context, config, object : ResultCallback<Device.UpdateDeviceCustomDialConfigResponse> {
            override fun onResult(status: Int, msg: String?, response: Device.UpdateDeviceCustomDialConfigResponse?) {
                if (status == 0) liveData.value = Resource.success(response)
                else liveData.value = Resource.error(msg!!)
            }
        })
        return liveData
    }
}
