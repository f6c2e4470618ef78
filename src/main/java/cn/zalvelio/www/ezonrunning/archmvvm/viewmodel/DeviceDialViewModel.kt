/*
 * Backs a device dial screen: given a device's version info, it loads the dial resource list,
 * publishes the first dial as a selectable item, fetches a custom dial's remote background image,
 * and downloads and unzips the device's dial resource pack when needed. Saving a custom dial sends
 * a protobuf request carrying the background and preview image bytes, then records the chosen dial
 * name, and both steps report through hasSave. Repository results for the list, pack and save
 * calls go through setupDataSource, where LOADING, ERROR and SUCCESS drive showLoading and
 * hideLoading. setDeviceVersion must run first, because every other method reads deviceVersion.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.entity.CustomDialConfig
import cn.zalvelio.www.ezonrunning.archmvvm.entity.SelectableDeviceDial
import cn.zalvelio.www.ezonrunning.archmvvm.repository.DialRepository
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Status
import cn.zalvelio.www.ezonrunning.archmvvm.utils.asLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.setupDataSource
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.http.entity.DeviceVersionInfo
import cn.zalvelio.www.http.file.FileSaver
import com.zalvelio.protocbuf.entity.Device.DeviceDialResourceDownloadInfo
import com.zalvelio.protocbuf.entity.Device.DeviceDialResourceInfo
import com.zalvelio.protocbuf.entity.Device.UpdateDeviceCustomDialConfigRequest
import com.google.gson.Gson
import com.google.protobuf.ByteString
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.utils.ConstantValue
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.FileUtil
import com.cyrorio.lib.base.utils.SPUtils
import java.io.File

class DeviceDialViewModel (application: Application) : BaseViewModel(application)  {

    private val repository = DialRepository()

    /**
     * Reading this before setDeviceVersion throws UninitializedPropertyAccessException.
     */
    private lateinit var deviceVersion: DeviceVersionInfo

    private val dialListData = MediatorLiveData<List<SelectableDeviceDial>>()
    val dialList : LiveData<List<SelectableDeviceDial>> get() = this.dialListData.asLiveData()

    /**
     * One instance reused across refreshes: it is cleared, refilled and then assigned as the list
     * value again.
     */
    private val dialItems = arrayListOf<SelectableDeviceDial>()

    /**
     * Shared by updateCustomDialConfig and saveDialRealName; it becomes false on an error in
     * either call and true only after the name is verified.
     */
    private val saveResult = MediatorLiveData<Boolean>()
    val hasSave : LiveData<Boolean> get() = saveResult.asLiveData()

    fun getDeviceVersion() = deviceVersion

    /**
     * With refreshList false only the version is stored and no network load starts.
     */
    fun setDeviceVersion(deviceVersion: DeviceVersionInfo, refreshList : Boolean = true) {
        this.deviceVersion = deviceVersion
        if (refreshList) {
            refreshDialList()
        }
    }

    /**
     * On ERROR only the loading state is cleared, so observers keep the previous list.
     */
    fun refreshDialList(){
        val response = repository.getDialResourceList(getApplication(),deviceVersion)
        dialListData.setupDataSource(response){ _, res ->
            when(res.status){
                Status.LOADING->{
                    showLoading()
                }

                Status.ERROR->{
                    hideLoading()
                }

                Status.SUCCESS->{
                    hideLoading()
                    val data = res.data
                    if (data != null){
                        dialItems.clear()
                        // only the first dial is offered
                        dialItems.addAll(data.resListList.map {
                            // The selected flag is true when this resource's realName equals the
                            // response's top-level realName.
                            SelectableDeviceDial(it.showName, it, it.realName == data.realName)
                        }.take(1))
                        dialListData.value = dialItems

                        // Only the first resource marked custom is handled.
                        val cdInfo : DeviceDialResourceInfo? = data.resListList.firstOrNull { dial -> dial.custom }

                        cdInfo?.apply {
                            onCustomDialInfo(this)
                        }

                        val downloadRes = data.downloadRes
                        downloadRes?.apply {
                            onDownloadInfo(downloadRes)
                        }
                    }
                }
            }
        }
    }

    /**
     * The SharedPreferences key joins id and version, e.g. deviceId 12 and version "1.0" give
     * "12_1.0". With no stored value it reads "0". A download also happens whenever the resource
     * folder is missing, whatever the times say.
     */
    private fun onDownloadInfo(downloadInfo: DeviceDialResourceDownloadInfo) {
        val dialMark = deviceVersion.deviceId.toString() + "_" + deviceVersion.deviceVersion
        val time = downloadInfo.fileModifyTime
        val lastTime = SPUtils.readSP(dialMark,"0")!!
        val filePath = deviceVersion.deviceVersionResDir
        if (time > lastTime || !FileUtil.existPathFile(filePath)) {
            val downloadUrl = downloadInfo.downloadUrl
            //下载资源包并解压
            val destPath = "${ConstantValue.DIR_DIAL_CACHES}/${downloadUrl.substringAfterLast("/")}"
            val response = repository.downloadFile(getApplication(),downloadUrl,destPath)
            // This handler never assigns dialListData.value; it only reacts to the download's
            // status.
            dialListData.setupDataSource(response){ _, res ->
                when(res.status){
                    Status.LOADING->{
                        showLoading()
                    }

                    Status.ERROR->{
                        hideLoading()
                    }

                    Status.SUCCESS->{
                        hideLoading()
                        // The old folder is removed first so files from an earlier pack do not mix
                        // with the new one.
                        FileUtil.deleteFile(File(filePath))
                        FileSaver.unzipAsync(destPath,filePath,object : FileSaver.UnzipListener {
                            override fun onError(message: String?) {
                                EZLog.d("onError.............")
                                // No modify time is saved on failure, so the next refresh
                                // downloads and unzips again.
                                postDelayedTask(Runnable { hideLoading() }, 0)
                            }

                            override fun onProgress(progress: Int) {

                            }

                            // The unzip calls back on its worker thread: the loading state is set on the main thread.
                            override fun onStart() {
                                postDelayedTask(Runnable { showLoading(LibApplication.getString(R.string.unzip_resource_pack)) }, 0)
                            }

                            override fun onComplete(files: MutableList<String>?) {
                                // The time is stored only after a complete unzip, so an
                                // interrupted extraction is retried later.
                                SPUtils.saveSP(dialMark,time)
                                postDelayedTask(Runnable { hideLoading() }, 0)
                                EZLog.d("onEnd.............")
                            }

                        })
                    }
                }

            }


        } else {
            EZLog.d("lastTime :" + lastTime + "  time :" + time + "  不下载资源包.............")
        }
    }

    /**
     * resStr is JSON for a CustomDialConfig; only a bg_name starting with "http" is fetched,
     * cached under its last URL segment and skipped if that file already exists. The download's
     * result is not observed here.
     */
    private fun onCustomDialInfo(info:DeviceDialResourceInfo) {
        if (!info.resStr.isNullOrEmpty()) {
            val customDialConfig: CustomDialConfig? = Gson().fromJson<CustomDialConfig>(info.resStr!!, CustomDialConfig::class.java)
            if (customDialConfig != null
                && !customDialConfig.bg_name.isNullOrEmpty()
                && customDialConfig.bg_name.startsWith("http")
            ) {
                val filePath = ConstantValue.DIR_BITMAP_CACHES + "/" + customDialConfig.bg_name.substringAfterLast("/")
                if (!File(filePath).exists()) {
                    repository.downloadFile(getApplication(),customDialConfig.bg_name, filePath)
                }
            }
        }
    }

    /**
     * A bg_name starting with "/" is taken as a local file: its bytes go in data and bg_name is
     * blanked in the caller's config before it is serialized. allPreImgPath must be readable,
     * because a null read throws at the non-null assertion.
     */
    fun updateCustomDialConfig(allPreImgPath :String,config: CustomDialConfig, dialRealName : String) {
        val builder: UpdateDeviceCustomDialConfigRequest.Builder = UpdateDeviceCustomDialConfigRequest.newBuilder()
        builder.deviceId = deviceVersion.deviceId

        var srcFile :String = ""
        if (config.bg_name.startsWith("/")){
            srcFile = config.bg_name
            builder.data = ByteString.copyFrom(FileUtil.readDataFromSDCard(config.bg_name)!!)
            config.bg_name = ""
        }
        builder.allPreData =  ByteString.copyFrom(FileUtil.readDataFromSDCard(allPreImgPath)!!)
        builder.dialConfig = Gson().toJson(config)
        val request = builder.build()

        val response = repository.updateDeviceCustomDialConfig(getApplication(),request)
        // On success the local background is renamed to the server's file name, e.g. srcFile
        // "/a/bg.png" with a fileUrl ending in "/abc.png" becomes "/a/abc.png". The name is then
        // saved without reloading the list, so saveDialRealName posts the refresh event instead.
        saveResult.setupDataSource(response){ _, res ->
            when(res.status){
                Status.LOADING->{showLoading()}
                Status.ERROR->{hideLoading(); saveResult.value = false}
                Status.SUCCESS->{
                    hideLoading()
                    if (res.data != null){
                        val data = res.data
                        if (!srcFile.isNullOrEmpty() && !data!!.fileUrl.isNullOrEmpty()){
                            File(srcFile).renameTo(File(srcFile.substringBeforeLast("/") + "/" + data!!.fileUrl.substringAfterLast("/")))

                        }
                    }
                    saveDialRealName(dialRealName ,false)
                }
            }
        }
    }

    /**
     * The name is verified for deviceVersion.deviceId and the outcome replaces saveResult. The
     * refresh event is posted on error too, so listeners refresh even when the save failed.
     */
    fun saveDialRealName(realName: String ,refreshDialList : Boolean) {
        val response = repository.verifyRealName(getApplication(), deviceVersion.deviceId, realName)
        saveResult.setupDataSource(response){ _, res ->
            when(res.status){
                Status.LOADING->{
                    showLoading()
                }
                Status.ERROR->{
                    hideLoading()
                    LiveDataEventBus.instance.getTypedChannel("RefreshDialStyleListEventChannel", Boolean::class.java).postValue(true)
                    saveResult.value = false
                }
                Status.SUCCESS->{
                    hideLoading()
                    if (refreshDialList){
                        // Reloading the list here also reruns the custom background and resource
                        // pack checks.
                        refreshDialList()
                    }else{
                        LiveDataEventBus.instance.getTypedChannel("RefreshDialStyleListEventChannel", Boolean::class.java).postValue(true)
                    }
                    saveResult.value = true
                }
            }
        }
    }

}
