package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel

import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MediatorLiveData
import cn.zalvelio.www.ble.callback.BLEDeviceScanResult
import cn.zalvelio.www.ble.callback.WriteResultListener
import cn.zalvelio.www.ble.sync.SyncHelper
import cn.zalvelio.www.database.entity.AdEntity
import cn.zalvelio.www.ezonrunning.app.AbsRunningApplication
import cn.zalvelio.www.ezonrunning.app.withMainContext
import cn.zalvelio.www.ezonrunning.archmvvm.repository.MainRepository
import cn.zalvelio.www.ezonrunning.archmvvm.utils.DeviceTrainingConverter
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.ezonrunning.manager.common.FeedBackManager
import cn.zalvelio.www.ezonrunning.manager.sport.LocationManager2
import cn.zalvelio.www.ezonrunning.ota.OtaUpdater
import cn.zalvelio.www.http.HttpManager
import cn.zalvelio.www.http.ResultCallback
import cn.zalvelio.www.http.track.LoggerUploadManager
import com.zalvelio.protocbuf.entity.Trainingplan
import com.zalvelio.sportwatch.ble.callback.OnResultCallback
import com.zalvelio.sportwatch.ble2.BLEManagerProxy
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.utils.DateUtils
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.NumberUtils
import com.cyrorio.lib.base.utils.SPUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Date

class MainViewModel: BaseViewModel() {

    private val repository = MainRepository()

    private var otaUpdater: OtaUpdater? = null
    private val otaCheckedDevices: MutableList<String> = ArrayList()   // 已提示过升级的设备名

    /**
     * Values are posted through m from callbacks and coroutines, so observers see only the latest
     * state.
     */
    private val locatingLiveData = MediatorLiveData<Boolean>()
    private val locationFailLiveData = MediatorLiveData<String>()
    private var locationResult: Any? = null
    private var isLocationCanceled = false

    private var isPullingActivities = false
    private val adListLiveData = MediatorLiveData<List<AdEntity>>()
    private val adLocation3LiveData = MediatorLiveData<List<AdEntity>>()
    private val adLocation4LiveData = MediatorLiveData<List<AdEntity>>()

    fun loadCurrentTrainingPlan() {
        HttpManager.getInstance().loadCurrentTrainingPlan(ResultCallback<Trainingplan.UserTrainingPlanCurrentResponse> { code, _, data ->
            if (code == 0) {
                DeviceTrainingConverter.convertTrainingPlan(data, false)
            }
        })
    }

    fun checkOta(device: BLEDeviceScanResult) {
        BLEManagerProxy.getInstance().readVersion(device, WriteResultListener<String> { code, _, ver ->
            if (code == 0) {
                val entity = HttpManager.getInstance().getDeviceEntity(device.uUid, device.type)
                if (entity != null) {
                    val info = HttpManager.getInstance().getDeviceInfo(entity.deviceId)
                    if (info != null) {
                        // Both versions drop every "v" or "V" before comparing, so "V1.2" and
                        // "1.2" count as equal; any other difference, older or newer, counts as an
                        // update.
                        val deviceVer = ver.replace("v", "").replace("V", "")
                        val otaVer = info.otaVer
                        val lastVer = otaVer.replace("v", "").replace("V", "")
                        EZLog.d("checkOTA  isRemindUpdate :${info.isRemindUpdate}  deviceVer :$deviceVer  , lastVer :$lastVer")
                        // An empty server version or a server flag turned off means no prompt and
                        // no timestamp is saved.
                        if (info.otaVer != "" && deviceVer != lastVer && info.isRemindUpdate) {
                            val currentTimeMillis = System.currentTimeMillis()
                            val lastTime = SPUtils.readSP("last_" + device.name, 0L)
                            // 三天内已提示过则不再提示
                            if (currentTimeMillis - (if (lastTime <= currentTimeMillis) lastTime else 0L) < 259200000L) {
                                // Inside the window the device is still marked as checked, just
                                // without a new updater.
                                otaCheckedDevices.add(device.name)
                            } else {
                                BLEManagerProxy.getInstance().readBattery(device, WriteResultListener<String> { batteryCode, _, battery ->
                                    // 电量不低于20才提示升级
                                    if (batteryCode == 0 && NumberUtils.getInt(battery) >= 20) {
                                        otaUpdater = OtaUpdater(entity, info.otaVer, ver, info.preOtaVer)
                                        otaUpdater?.setUpdateDesc(info.otaUpdateDesc)
                                        val format = DateUtils.getFormater("yyyyMMdd")
                                        // Stores midnight of today rather than now, so the
                                        // three-day window is counted from the start of the prompt
                                        // day; e.g. a prompt at 18:00 allows the next one from
                                        // 00:00 three days later.
                                        SPUtils.saveSP("last_" + device.name, format.parse(format.format(Date())).time)
                                        otaCheckedDevices.add(device.name)
                                    }
                                })
                            }
                        }
                    }
                }
            }
        })
    }

    fun checkNeedUploadLog() {
        observeResource(repository.checkNeedUploadLog()) { _: MediatorLiveData<String>, res: Resource<Boolean> ->
            if (res.status == 0) {
                EZLog.d("checkNeedUploadLog  \u9700\u8981\u4e0a\u4f20\u65e5\u5fd7 res.data:${res.data}")
                // Only an explicit true triggers upload; false or null data does nothing.
                if (res.data == true) {
                    EZLog.d("checkNeedUploadLog  \u9700\u8981\u4e0a\u4f20\u65e5\u5fd7 ")
                    LoggerUploadManager.instance.uploadLog(true)
                }
            }
        }
    }

    fun syncDeviceSetting() {
        // 结果无需处理
        BLEManagerProxy.getInstance().syncSetting(OnResultCallback<Boolean> { _, _ -> })
    }

    fun loadRecoveryTime() {
        viewModelScope.launch {
            // Sync is started on the main thread.
            withMainContext {
                SyncHelper.startSync(1)
            }
        }
    }

    fun lowerPriorityTask() {
        viewModelScope.launch {
            FeedBackManager.init(AbsRunningApplication.getApp())
            FeedBackManager.getInstance().refresh()
        }
    }

    fun performLocation() {
        viewModelScope.launch {
            // 30秒后停止定位
            delay(30000L)
            withMainContext {
                LocationManager2.getInstance().stopLocation()
                locatingLiveData.postValue(null)
                // Failure is reported only when no result arrived and the user did not cancel;
                // stopping and clearing the locating flag happen in every case.
                if (locationResult == null && !isLocationCanceled) {
                    locationFailLiveData.postValue(LibApplication.getString(cn.zalvelio.www.ezonrunning.common.R.string.get_fail))
                }
            }
        }
    }

    fun setupActivities(){
        startPullActivities()
    }

    private fun startPullActivities() {
        viewModelScope.launch {
            withMainContext {
                // The flag is never reset, so the mediator source is attached once per view model;
                // later calls return without effect.
                if (!isPullingActivities) {
                    isPullingActivities = true
                    val source = repository.getUserActivities()
                    val adList = ArrayList<AdEntity>()
                    val adLocation3List = ArrayList<AdEntity>()
                    val adLocation4List = ArrayList<AdEntity>()
                    // The lists are reused on every emission and cleared first, so each update
                    // replaces the previous split instead of adding to it; the same list objects
                    // are posted each time.
                    getMediatorLiveData().q(source, Observer<List<AdEntity>> { list ->
                        if (list != null) {
                            adList.clear()
                            adLocation3List.clear()
                            adLocation4List.clear()
                            EZLog.d("getUserActivities  adList:$list")
                            for (entity in list) {
                                // Location ids 3 and 4 get their own lists; every other id,
                                // including unknown ones, goes to the general list.
                                when (entity.locationId) {
                                    3 -> addAdEntity(entity, adLocation3List)
                                    4 -> addAdEntity(entity, adLocation4List)
                                    else -> addAdEntity(entity, adList)
                                }
                            }
                            adListLiveData.postValue(adList)
                            adLocation3LiveData.postValue(adLocation3List)
                            adLocation4LiveData.postValue(adLocation4List)
                        }
                    })
                }
            }
        }
    }

    private fun addAdEntity(entity: AdEntity, list: ArrayList<AdEntity>) {
        list.add(entity)
    }

}
