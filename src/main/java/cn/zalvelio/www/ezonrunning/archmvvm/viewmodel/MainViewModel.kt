/*
 * Runs the main screen's state. It registers itself with the BLE proxy, user cache, movement sync,
 * location, QR-scan and system-data singletons, and turns their callbacks into LiveData that the
 * screens observe. initViewModel runs once: it does the registrations right away, then starts
 * high, mid, low and lower priority batches plus a log-upload check on a timed schedule, and posts
 * initDone about 1.7 s in. Each new user id swaps in per-user database queries for sleep, heart
 * rate, oxygen and sports. A location fix can lead to a weather request whose result may be pushed
 * to the watch. onCleared removes the listeners and stops the BLE service.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.LiveData
import cn.zalvelio.www.ble.callback.WriteResultListener
import cn.zalvelio.www.ezonrunning.archmvvm.utils.DeviceTrainingConverter
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Status
import cn.zalvelio.www.ezonrunning.manager.common.FeedBackManager
import cn.zalvelio.www.http.ResultCallback
import com.zalvelio.sportwatch.ble.callback.ResultCallback as OnResultCallback
import com.cyrorio.lib.base.utils.DateUtils
import com.cyrorio.lib.base.utils.NumberUtils
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import cn.zalvelio.www.ble.broadcast.BroadcastSender
import cn.zalvelio.www.ble.callback.BLEDeviceScanResult
import cn.zalvelio.www.ble.device.EzonWatchUtils
import cn.zalvelio.www.ble.entity.LocationData
import cn.zalvelio.www.database.DevicesChangeListener
import cn.zalvelio.www.database.DevicesManager
import cn.zalvelio.www.database.dao.DBDaoFactory
import cn.zalvelio.www.database.dao.SportMovementEntityDao
import cn.zalvelio.www.database.entity.AdEntity
import cn.zalvelio.www.database.entity.AdShowEntity
import cn.zalvelio.www.database.entity.DeviceEntity
import cn.zalvelio.www.database.entity.HRDayDataEntity
import cn.zalvelio.www.database.entity.OxygenBPDayDataEntity
import cn.zalvelio.www.database.entity.SleepEvalEntity
import cn.zalvelio.www.database.entity.SportMovementEntity
import cn.zalvelio.www.ezonrunning.app.AbsRunningApplication
import cn.zalvelio.www.ezonrunning.app.launchGlobal
import cn.zalvelio.www.ezonrunning.app.withMainContext
import cn.zalvelio.www.ezonrunning.archmvvm.entity.BatteryInfo
import cn.zalvelio.www.ezonrunning.archmvvm.entity.ConnectStatusData
import cn.zalvelio.www.ezonrunning.archmvvm.entity.HeartRateStatusData
import cn.zalvelio.www.ezonrunning.archmvvm.entity.HomeSummaryData
import cn.zalvelio.www.ezonrunning.archmvvm.entity.NewDeviceData
import cn.zalvelio.www.ezonrunning.archmvvm.entity.RecoveryTimeData
import cn.zalvelio.www.ezonrunning.archmvvm.entity.ScanResult
import cn.zalvelio.www.ezonrunning.archmvvm.entity.SportFullData
import cn.zalvelio.www.ezonrunning.archmvvm.entity.TodaySummaryData
import cn.zalvelio.www.ezonrunning.archmvvm.repository.AdShowRepository
import cn.zalvelio.www.ezonrunning.archmvvm.repository.MainRepository
import cn.zalvelio.www.ezonrunning.archmvvm.utils.ScanUrlParser
import cn.zalvelio.www.ezonrunning.archmvvm.utils.ViewModelsCommonUtils
import cn.zalvelio.www.ezonrunning.archmvvm.utils.asLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.setupDataSource
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.core.MovementMonitor
import cn.zalvelio.www.ezonrunning.ota.OtaUpdater
import cn.zalvelio.www.ezonrunning.manager.common.QrCodeScanManager
import cn.zalvelio.www.ezonrunning.manager.common.VoiceBroadcastManager
import cn.zalvelio.www.ezonrunning.manager.data.DataScanner
import cn.zalvelio.www.ezonrunning.manager.pay.WePayManager
import cn.zalvelio.www.ezonrunning.manager.sport.LocationManager2
import cn.zalvelio.www.ezonrunning.manager.sport.SportRecoveryManager
import cn.zalvelio.www.ezonrunning.push.PushManager
import cn.zalvelio.www.ezonrunning.view.activities.ActivitiesEntity
import cn.zalvelio.www.gpslib.entity.LocationHolder
import cn.zalvelio.www.http.EZONSystemTotalDataManager
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.MovementSyncManager
import cn.zalvelio.www.http.UserCacheManager
import cn.zalvelio.www.http.entity.EzonSystemData
import cn.zalvelio.www.http.request.auth.GetCodeRequestPackage
import cn.zalvelio.www.http.track.LoggerUploadManager
import com.amap.api.maps.model.LatLng
import com.zalvelio.protocbuf.entity.EzonMsg
import com.zalvelio.protocbuf.entity.Movement
import com.zalvelio.protocbuf.entity.Trainingplan
import com.zalvelio.protocbuf.entity.User
import com.zalvelio.sportwatch.agps.AgpsFileManager
import com.zalvelio.sportwatch.ble.entity.WeatherEntity
import com.zalvelio.sportwatch.ble.util.BleLog
import com.zalvelio.sportwatch.ble2.BLEManagerProxy
import com.zalvelio.sportwatch.ble2.BleConnectionMonitor
import com.zalvelio.sportwatch.ble2.BluetoothLERequestProxy
import com.zalvelio.sportwatch.ble2.DeviceEventCallback
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.eventbus.LiveDataEventData
import com.cyrorio.lib.base.log.LogManager
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.ExceptionUtils
import com.cyrorio.lib.base.utils.GpsStatusUtils
import com.cyrorio.lib.base.utils.PermissionUIUtils
import com.cyrorio.lib.base.utils.SPUtils
import com.cyrorio.lib.base.utils.TimeUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.anko.doAsync

/**
 * 主页面 ViewModel
 */
@Suppress("UNUSED_PARAMETER", "unused")
class MainViewModel(application: Application) :
    BaseViewModel(application),
    BleConnectionMonitor.ScanStateListener,
    UserCacheManager.UserInfoListener,
    BLEManagerProxy.ConnectListener,
    BLEManagerProxy.BatteryListener,
    BLEManagerProxy.BackgroundSearchListener,
    DeviceEventCallback,
    MovementMonitor.MovementListener,
    MovementSyncManager.VolumeListener,
    MovementSyncManager.MovementDataListener,
    EZONSystemTotalDataManager.DataChangeListener,
    LocationManager2.LocationListener,
    QrCodeScanManager.QrCodeListener,
    DevicesChangeListener,
    Observer<LiveDataEventData?> {

    private var pullActivitiesDone = false
    /**
     * Last successful weather-and-location answer from the server. While it is null,
     * updateLocIfNeed ignores the 30-minute freshness window and performLocation shows the getting
     * text.
     */
    private var userLocResponse: User.UpdateUserLocResponse? = null
    /**
     * Only resetLocationState sets this, and sendWeatherToDevice consumes it. Weather therefore
     * reaches the watch only after such a reset, not on every automatic refresh.
     */
    private var weatherSendPending = false
    /**
     * True from the moment updateLocIfNeed sends a request until that request's resource reports
     * SUCCESS or ERROR. While it is true, no second request is sent.
     */
    private var isLocationRefreshing = false
    /**
     * Time of the last successful weather update, checked against the 1,800,000 ms (30 minute)
     * window. resetLocationState sets it back to 0.
     */
    private var lastLocationUpdateTime = 0L
    /**
     * Time the last weather request was sent. It is also the timestamp sent with location
     * broadcasts to the watch, including the resend in startBleService.
     */
    private var lastLocationRequestTime = 0L
    /**
     * Number of weather requests that failed in a row. Each failure adds 3000 ms to the wait
     * required before the next request, and a success resets it to 0.
     */
    private var locationRetryCount = 0
    private var ezonSystemData: EzonSystemData? = null
    private var otaUpdater: OtaUpdater? = null
    private val otaCheckedDevices: MutableList<String> = ArrayList()   // 已提示过升级的设备名
    /**
     * Set.add returns false for a name already present, and that result is what keeps
     * onDeviceReady from syncing the same device name twice.
     */
    private val settingSyncedDevices: MutableSet<String> = HashSet()   // settings synced once on ready, by device name
    /**
     * The sleep, heart-rate and oxygen queries currently attached to their mediators. They are
     * kept so that a query for another user can detach them first.
     */
    private var lastSleepSource: LiveData<SleepEvalEntity>? = null
    private var lastHrDataLiveData: LiveData<HRDayDataEntity>? = null
    private var oxygenLiveData: LiveData<OxygenBPDayDataEntity?>? = null
    private var lastOxygenEntity: OxygenBPDayDataEntity? = null
    /**
     * Pending delayed post of the latest heart-rate row. Each database emission replaces it, so a
     * burst of writes collapses into one update.
     */
    private var hrRunnable: Runnable? = null
    /**
     * Database queries currently feeding the four sport mediators and, through lastSportSource,
     * the full-sport download. Each is detached before its replacement is attached.
     */
    private var firstSportSource: LiveData<SportMovementEntity>? = null
    private var secondSportSource: LiveData<SportMovementEntity>? = null
    private var thirdSportSource: LiveData<SportMovementEntity>? = null
    private var fourthSportSource: LiveData<SportMovementEntity>? = null
    private var lastSportSource: LiveData<SportMovementEntity>? = null
    /**
     * Read and then set by checkFirstRun, so only the first call sees false.
     */
    private var firstRunFlag = false
    /**
     * Guards initViewModel so the listener registration and staged startup run once per ViewModel
     * instance.
     */
    private var viewModelInited = false
    /**
     * Pending delayed download of the latest sport. Each emission replaces it, so only the last
     * entity within 3000 ms gets downloaded.
     */
    private var sportRunnable: Runnable? = null
    /**
     * Makes registerBluetoothReceiver register only once, and lets onCleared unregister only a
     * receiver that was actually registered.
     */
    private var receiverRegistered = false
    /**
     * Last keep-screen-on value sent to MainActivity. setKeepScreenOn compares against it and
     * posts the event only when the value changes.
     */
    private var keepScreenOn = false
    /**
     * Delayed job that sets sync progress back to 0. A new resetProgress cancels the pending job,
     * so only the latest delay takes effect.
     */
    private var progressResetJob: Job? = null
    /**
     * One-shot flag: requestSyncRetry sets it, and consumeSyncRequested reads it and clears it.
     */
    private var syncRequested = false
    /**
     * The 30-second locating timeout started by performLocation. A valid fix, or onCleared,
     * cancels it.
     */
    private var locationJob: Job? = null
    /**
     * Most recent valid fix from onCurrLocation. startBleService resends it to the watch when it
     * is still valid.
     */
    private var lastLocationHolder: LocationHolder? = null

    internal val mainRepository = MainRepository()

    /**
     * Values are posted from callbacks and coroutines, so observers see only the latest state.
     */
    private val locatingLiveData = MediatorLiveData<Boolean>()
    private val locationFailLiveData = MediatorLiveData<String>()
    /**
     * When the 30-second timeout fires, this is read together with isLocationCanceled to decide
     * whether the failure text is posted.
     */
    private var locationResult: Any? = null
    private var isLocationCanceled = false

    /**
     * Set on the first pullActivitiesStep and never cleared in this class, so the ad source is
     * attached to homeAdsLiveData only once.
     */
    private var isPullingActivities = false

    // 广告数据仓库
    private val adShowRepository = AdShowRepository()

    /**
     * startBleService and stopBleService each post 0 here. The value itself carries nothing; only
     * the event matters.
     */
    private val startBleServiceLiveData = MutableLiveData<Int>()
    private var stopBleServiceLiveData = MutableLiveData<Int>()

    /**
     * On each adapter state-change broadcast, this queries BLEManagerProxy for the current state
     * instead of reading the intent's extras.
     */
    private val bluetoothStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            bluetoothEnabledLiveData.postValue(BLEManagerProxy.getInstance().isBluetoothEnabled())
        }
    }

    /**
     * Holds a background-search result. onBackgroundSearch posts only while this has no value yet.
     */
    private val deviceScanLiveData = MediatorLiveData<BLEDeviceScanResult>()
    private val bluetoothEnabledLiveData = MutableLiveData<Boolean>()
    private val scanResultLiveData = MutableLiveData<ScanResult>()
    private val heartRateStatusLiveData = MutableLiveData<HeartRateStatusData>()
    private val newDeviceLiveData = MutableLiveData<NewDeviceData>()
    /**
     * initViewModel sets this to true after its startup delays (1700 ms in total) have passed and
     * every batch has been started.
     */
    private val initDoneLiveData = MediatorLiveData<Boolean>()
    private val pushMessageLiveData = MediatorLiveData<String>()
    private val recommendedActivitiesLiveData = MediatorLiveData<List<ActivitiesEntity>>()
    private val activityListLiveData = MediatorLiveData<List<ActivitiesEntity>>()
    private val homeAdsLiveData = MediatorLiveData<List<ActivitiesEntity>>()
    private val sportFullLiveData = MediatorLiveData<SportFullData?>()
    private val firstSportLiveData = MediatorLiveData<SportMovementEntity?>()
    private val secondSportLiveData = MediatorLiveData<SportMovementEntity?>()
    private val thirdSportLiveData = MediatorLiveData<SportMovementEntity?>()
    private val fourthSportLiveData = MediatorLiveData<SportMovementEntity?>()
    private val agpsSyncingLiveData = MutableLiveData<Boolean>()
    private val deviceListLiveData = MutableLiveData<List<DeviceEntity>>()
    private val userLoadedLiveData = MediatorLiveData<Boolean>()
    private val userInfoLiveData = MutableLiveData<User.GetUserInfoResponse?>()
    private val healthEnabledLiveData = MutableLiveData<Boolean>()
    private val ezonSystemDataLiveData = MutableLiveData<EzonSystemData>()
    /**
     * Carries a retry hint. midPriorityTask posts 2 when it finds a temporarily saved sport.
     */
    private val syncRetryLiveData = MutableLiveData<Int>()
    private val deviceInformationLiveData = MutableLiveData<Boolean>()
    /**
     * Merges the sleep card and today's summary into one HomeSummaryData object;
     * initHomeDataLiveData wires the two sources.
     */
    private val homeDataLiveData = MediatorLiveData<HomeSummaryData>()
    private val lastSleepDataLiveData = MediatorLiveData<SleepEvalEntity>()
    private val hrDayLiveData = MediatorLiveData<HRDayDataEntity>()
    private val oxygenBPDayDataEntityLiveData = MediatorLiveData<OxygenBPDayDataEntity>()
    private val oxygenDayLiveData = MediatorLiveData<OxygenBPDayDataEntity>()
    private val movementVolumeLiveData = MediatorLiveData<Movement.MovementVolumeResponse>()
    private val todayDataSummaryLiveData = MediatorLiveData<TodaySummaryData?>()
    private val mobileBindLiveData = MutableLiveData<Boolean>()
    private val pushUrlLiveData = MediatorLiveData<String>()
    private val webUrlLiveData = MutableLiveData<String>()
    private val tabIndexLiveData = MutableLiveData<Int>()
    private val deviceConnectLiveData = MutableLiveData<BLEDeviceScanResult?>()
    private val connectStatusLiveData = MutableLiveData<ConnectStatusData>()
    /**
     * Holds the sync progress. 0 is idle, 1 is posted at sync start, 0–100 follow the device's
     * fraction, and 101 marks a finished sync until resetProgress sets it back to 0.
     */
    private val syncProgressLiveData = MutableLiveData<Int>()
    private val batteryLiveData = MutableLiveData<BatteryInfo>()
    /**
     * Works as a counter. Each successful device-info load, or a loadDeviceInfo call without a
     * refresh token, adds 1. requestSyncRetry clears it to null, so every load gives observers a
     * new value.
     */
    private val deviceInfoLoadedLiveData = MutableLiveData<Int?>()
    private val locationLiveData = MutableLiveData<LocationHolder>()
    private val gpsDisabledLiveData = MutableLiveData<Boolean>()
    private val trainPlanProcessLiveData = MediatorLiveData<Trainingplan.GetUserTrainPlanProcessModel?>()
    private val trainingStatusLiveData = MediatorLiveData<Trainingplan.TrainingStatusModel?>()
    private val recoveryTimeLiveData = MediatorLiveData<RecoveryTimeData>()
    private val weatherLiveData = MutableLiveData<String>()
    private val locationTextLiveData = MutableLiveData<String>()
    private val hasNewMsgLiveData = MediatorLiveData<EzonMsg.MsgExistUnreadResponse>()
    private val syncCompleteMutableLiveData = MutableLiveData<Boolean>()

    /**
     * Names of devices whose OTA version was read after a successful sync. connectScannedDevice
     * skips any name already listed.
     */
    private val scannedDeviceNames: MutableList<String> = ArrayList()

    /**
     * Clears the pending flag before checking the connection, so each reset allows one attempt. If
     * no weather-capable watch is ready at that moment, nothing is sent until resetLocationState
     * sets the flag again.
     */
    private fun sendWeatherToDevice(entity: WeatherEntity) {
        if (weatherSendPending) {
            weatherSendPending = false
            if (BLEManagerProxy.getInstance().isReadyForOperation() && BLEManagerProxy.getInstance().connectedDevice != null) {
                val result = BLEManagerProxy.getInstance().connectedDevice
                if (EzonWatchUtils.isWeatherSupported(result.type)) {
                    // Status -3 shows the device-sport text, 0 confirms the weather was sent, and
                    // any other status asks the user to try again later.
                    BluetoothLERequestProxy.setWeather(entity) { status, _ ->
                        val msgRes = when (status) {
                            -3 -> R.string.text_device_sport
                            0 -> R.string.weather_has_send_device
                            else -> R.string.data_sync_fail_later_try
                        }
                        showToast(LibApplication.getString(msgRes))
                    }
                }
            }
        }
    }

    private fun updateSyncRetry(count: Int) {
        syncRetryLiveData.postValue(count)
    }

    /**
     * Splits the stored ads by location (3, 4, everything else) into the three activity lists;
     * runs on the main thread (StartPullActivities.kt).
     */
    internal fun pullActivitiesStep() {
        EZLog.d("startPullActivities 。。。。。")
        // A second call finds the flag set and does nothing, so the ad table is observed through
        // one source only.
        if (!isPullingActivities) {
            isPullingActivities = true
            // The three lists are created once and reused; each database emission clears them and
            // fills them again.
            val source = mainRepository.getLocalAds()
            val adList = ArrayList<ActivitiesEntity>()
            val adLocation3List = ArrayList<ActivitiesEntity>()
            val adLocation4List = ArrayList<ActivitiesEntity>()
            homeAdsLiveData.addSource(source, Observer<List<AdEntity>> { list ->
                if (list != null) {
                    adList.clear()
                    adLocation3List.clear()
                    adLocation4List.clear()
                    EZLog.d("getUserActivities  adList:$list")
                    for (entity in list) {
                        // Ads are routed by locationId. Example: an ad with locationId 3 goes to
                        // activityListLiveData, one with 4 goes to recommendedActivitiesLiveData,
                        // and any other id goes to homeAdsLiveData.
                        when (entity.locationId) {
                            3 -> checkAdShow(entity, adLocation3List)
                            4 -> checkAdShow(entity, adLocation4List)
                            else -> checkAdShow(entity, adList)
                        }
                    }
                    // checkAdShow also records a show for each ad it admits, so every emission of
                    // the ad table counts as a display of those ads.
                    homeAdsLiveData.postValue(adList)
                    activityListLiveData.postValue(adLocation3List)
                    recommendedActivitiesLiveData.postValue(adLocation4List)
                }
            })
        }
    }

    fun setupActivities() {
        startPullActivities()
    }

    /**
     * Sends at most one weather request at a time. Example with locationRetryCount 2: a request 5
     * s after the previous one is refused, since more than 6000 ms must pass. At 7 s it goes out
     * if there is no stored response or the last success is older than 30 minutes.
     */
    private fun updateLocIfNeed(latLng: LatLng) {
        // 30 分钟内已有天气结果则不再请求；失败后按失败次数拉长重试间隔
        if ((userLocResponse == null || System.currentTimeMillis() - lastLocationUpdateTime > 1800000) &&
            System.currentTimeMillis() - lastLocationRequestTime > locationRetryCount * 3000 &&
            !isLocationRefreshing
        ) {
            EZLog.d("refreshLocation ......... updateLocIfNeed")
            isLocationRefreshing = true
            lastLocationRequestTime = System.currentTimeMillis()
            val request = User.UpdateUserLocRequest.newBuilder().setLongitude(latLng.longitude)
                .setLatitude(latLng.latitude).build()
            // The watch gets the coordinates and current time zone as soon as the request starts,
            // whether or not the server request later succeeds.
            BroadcastSender.sendLocation(LocationData(lastLocationRequestTime, latLng.latitude, latLng.longitude, TimeUtils.getTimeZoneMin()))
            val data = mainRepository.updateUserLocation(getApplication(), request)
            // Only SUCCESS and ERROR are handled. Any other state leaves isLocationRefreshing
            // true, which blocks new requests until one of those two arrives.
            toastMutable.setupDataSource(data) { _, res ->
                if (res.status == Status.SUCCESS) {
                    isLocationRefreshing = false
                    locationRetryCount = 0
                    lastLocationUpdateTime = System.currentTimeMillis()
                    val format = SimpleDateFormat("HH:mm:ss", Locale.US)
                    EZLog.d("refreshLocation ......... updateLocIfNeed  showToast  .....................")
                    showToast(LibApplication.formatString(R.string.weather_has_update, format.format(Date())))
                    val response = res.data
                    if (response != null) {
                        // Example: a temperature of 21 is shown as 21°C, and the location text
                        // joins province and city with a middle dot.
                        val temperature = "${response.temperature}°C"
                        locationTextLiveData.postValue(response.province + "·" + response.city)
                        weatherLiveData.postValue(temperature)
                        userLocResponse = response
                        // Converts and stores the weather, then calls sendWeatherToDevice, which
                        // acts only when a reset has set weatherSendPending.
                        handleLocationResponse(response)
                    }
                } else if (res.status == Status.ERROR) {
                    isLocationRefreshing = false
                    weatherLiveData.postValue(LibApplication.getString(R.string.get_fail))
                    showToast(LibApplication.getString(R.string.weather_get_fail))
                    // Each failure makes the required wait before the next request 3000 ms longer;
                    // the backoff grows without a cap until a success resets the count.
                    locationRetryCount += 1
                }
            }
        }
    }

    private fun loadAdConfig() {
        mainRepository.fetchUserAdPush(getApplication())
    }

    /**
     * Posts the cached system totals only for a signed-in user. onDataChanged and
     * onTotalIndicatorUpdated both go through here, so the second one just republishes the last
     * data it has.
     */
    private fun postEzonSystemDataIfNeed() {
        if (UserCacheManager.getInstance().hasUserInfo()) {
            val data = ezonSystemData
            if (data != null) {
                ezonSystemDataLiveData.postValue(data)
            }
        }
    }

    private fun checkIfHasUnreadMsg() {
        val data = mainRepository.fetchUnreadMessageState(getApplication())
        // Error results show the server message, or a generic request-error text when that message
        // is null. Loading results are ignored.
        hasNewMsgLiveData.setupDataSource(data) { _, result ->
            when (result.status) {
                Status.ERROR -> showToast(result.message ?: LibApplication.getString(R.string.req_error))
                Status.SUCCESS -> hasNewMsgLiveData.postValue(result.data)
            }
        }
    }

    /**
     * A bound mobile number always posts false. Without one, the posted value turns the current
     * value around: null or false gives true, and true gives false.
     */
    private fun updateMobileBinding(userInfo: User.GetUserInfoResponse) {
        if (userInfo.mobile != null && !TextUtils.isEmpty(userInfo.mobile.mobile)) {
            mobileBindLiveData.postValue(false)
            return
        }
        if (mobileBindLiveData.value != null) {
            if (mobileBindLiveData.value == null) {
                mobileBindLiveData.postValue(false)
            } else if (mobileBindLiveData.value == true) {
                mobileBindLiveData.postValue(false)
            } else {
                mobileBindLiveData.postValue(true)
            }
        } else {
            mobileBindLiveData.postValue(true)
        }
    }

    private fun checkNeedUploadLog() {
        EZLog.d("checkNeedUploadLog  检查是否需要上传日志 ")
        // Only a SUCCESS result whose data is true starts the upload. Any other status or value
        // leaves logging untouched.
        val data = mainRepository.fetchFlag(getApplication())
        toastMutable.setupDataSource(data) { _, res ->
            if (res.status == Status.SUCCESS) {
                EZLog.d("checkNeedUploadLog  \u9700\u8981\u4e0a\u4f20\u65e5\u5fd7 res.data:${res.data}")
                if (res.data == true) {
                    EZLog.d("checkNeedUploadLog  \u9700\u8981\u4e0a\u4f20\u65e5\u5fd7 ")
                    LoggerUploadManager.getInstance().startUpload(true)
                }
            }
        }
    }

    /**
     * Runs on a background thread through anko's doAsync, so speech preparation and
     * MovementSyncManager.init do not block the startup coroutine. onCleared removes each listener
     * registered here.
     */
    private fun highPriorityTask() {
        doAsync {
            VoiceBroadcastManager.getInstance().prepareSpeech()
            UserCacheManager.getInstance().addDeviceListener(false, this@MainViewModel)
            MovementSyncManager.getInstance().addVolumeListener(this@MainViewModel)
            MovementSyncManager.getInstance().setMovementListener(this@MainViewModel)
            MovementSyncManager.getInstance().init()
            BLEManagerProxy.getInstance().addDeviceEventCallback(this@MainViewModel)
        }
    }

    /**
     * Reads the OTA version at most once per device name. The name is recorded in the read's
     * callback, whatever the read's result.
     */
    private fun connectScannedDevice(scannedDevice: BLEDeviceScanResult) {
        if (scannedDeviceNames.contains(scannedDevice.name)) {
            return
        }
        BLEManagerProxy.getInstance().readOtaVersion(scannedDevice) { _, _, _ ->
            scannedDeviceNames.add(scannedDevice.name)
        }
    }

    /**
     * Runs synchronously inside initViewModel, before the staged batches. It loads devices and
     * user info, registers the listeners whose callbacks fill most of the LiveData, and starts the
     * first location attempt.
     */
    private fun initWork() {
        UserCacheManager.getInstance().initDevices()
        UserCacheManager.getInstance().fetchUserInfoAndNotify()
        QrCodeScanManager.getInstance().addListener(this)
        QrCodeScanManager.getInstance().registerScanReceiver()
        BLEManagerProxy.getInstance().addConnectListener(this)
        BLEManagerProxy.getInstance().addBatteryListener(this)
        BLEManagerProxy.getInstance().addBackgroundSearchListener(this)
        MovementMonitor.getInstance().addListener(this)
        BleConnectionMonitor.getInstance().addListener(this)
        UserCacheManager.getInstance().addUserInfoListener(false, this)
        LocationManager2.getInstance().addListener(this)
        EZLog.d("location initWork refreshLocation.......")
        refreshLocation()
    }

    private fun checkAdShow(entity: AdEntity, list: ArrayList<ActivitiesEntity>) {
        var showNum = 0
        val item: ActivitiesEntity
        // showRepeatDay 0 with showRepeatCount 0 shows the ad every time. showRepeatCount alone
        // caps the total number of shows. With a nonzero showRepeatDay and a nonzero count, the ad
        // shows at most once per showRepeatDay days and at most showRepeatCount times.
        if (entity.showRepeatDay == 0) {
            if (entity.showRepeatCount != 0) {
                // Example: with showRepeatCount 3 and a stored showNum of 2, the ad is added and
                // saved with showNum 3. The next call reads 3 and skips it.
                val showEntity = adShowRepository.getAdShow(entity.id)
                if (showEntity != null) {
                    showNum = showEntity.showNum
                }
                if (showNum < entity.showRepeatCount) {
                    list.add(ActivitiesEntity(entity.webUrl, entity.picPath, entity.title, entity.content))
                    adShowRepository.saveAdShow(AdShowEntity(entity.id, System.currentTimeMillis(), ++showNum))
                }
                return
            }
            item = ActivitiesEntity(entity.webUrl, entity.picPath, entity.title, entity.content)
        } else {
            if (entity.showRepeatCount != 0) {
                try {
                    val showEntity = adShowRepository.getAdShow(entity.id)
                    if (showEntity != null) {
                        showNum = showEntity.showNum
                    }
                    // With no stored record, the last show time is 0 (the epoch). The day
                    // difference is then large, so only the count limit can block the ad.
                    val lastShowTime = if (showEntity != null) showEntity.lastShowTime else 0L
                    val format = SimpleDateFormat("yyyyMMdd", Locale.US)
                    // Formatting as yyyyMMdd and parsing back cuts both times down to local
                    // midnight, so the difference counts calendar days rather than 24-hour spans.
                    val lastShowDay = format.parse(format.format(lastShowTime)).time
                    val today = format.parse(format.format(Date().time)).time
                    // Example: showRepeatDay 2 and last shown yesterday gives diff 86,400,000 ms,
                    // which is 1 day, less than 2, so the ad is skipped. Shown two days ago gives
                    // 2, so it shows. A negative diff never blocks.
                    val diff = today - lastShowDay
                    // 距上次展示未满 showRepeatDay 天则不展示
                    if (showNum >= entity.showRepeatCount || diff / 86400000L < entity.showRepeatDay && diff >= 0L) {
                        return
                    }
                    list.add(ActivitiesEntity(entity.webUrl, entity.picPath, entity.title, entity.content))
                    adShowRepository.saveAdShow(AdShowEntity(entity.id, System.currentTimeMillis(), ++showNum))
                    return
                } catch (e: Exception) {
                    e.printStackTrace()
                    ExceptionUtils.exceptionToLog(e)
                    return
                }
            }
            // An ad with a day interval but a count of 0 is added without reading or writing a
            // show record.
            item = ActivitiesEntity(entity.webUrl, entity.picPath, entity.title, entity.content)
        }
        list.add(item)
    }

    /**
     * 恢复时间计算
     * @param hours
     */
    private fun saveRecoveryTime(hours: Double) {
        // Rounds the remaining hours up, so 10.2 h becomes 11.
        val allNeedTime = Math.ceil(hours).toInt()
        // The rate falls linearly with the hours left and is clamped to 0–100. Example: 10 h gives
        // (1 − 0.217) × 100 = 78.3, so 78; 24 h gives 47; from about 46.1 h on the result is 0.
        val recoveryRate = Math.min(100, Math.max(((1 - hours * 0.0217) * 100).toInt(), 0))
        val dao: SportMovementEntityDao = DBDaoFactory.getSportMovementEntityDao()
        // Today's sport count for the current user comes straight from the DAO; loadRecoveryTime
        // calls this inside its global coroutine. The count is divided by 60 before it is posted.
        val sportTime = dao.queryTodayCount(UserCacheManager.getInstance().userId)
        val isLogin = UserCacheManager.getInstance().hasUserInfo()
        val sportTimeM = sportTime / 60
        recoveryTimeLiveData.postValue(RecoveryTimeData(isLogin, allNeedTime, recoveryRate, sportTimeM))
    }

    private fun isEzonVip(response: User.GetUserInfoResponse?): Boolean {
        if (response == null) {
            return false
        }
        return response.isEzonVip
    }

    /**
     * Posts a SportFullData with the downloaded data when the server id is set and the download
     * returns code 0, and the entity alone on any other code. It posts null when there is no
     * entity or its server id is null or 0.
     */
    private fun downloadLastMovementInfo(sportEntity: SportMovementEntity?) {
        viewModelScope.launch {
            if (sportEntity != null) {
                val serverIdd = sportEntity.getServerIdd()
                if (serverIdd != null && serverIdd != 0L) {
                    MovementSyncManager.getInstance().downloadMovementData(serverIdd) { code, _, data ->
                        if (code == 0) {
                            sportFullLiveData.postValue(SportFullData(sportEntity, data))
                        } else {
                            sportFullLiveData.postValue(SportFullData(sportEntity))
                        }
                    }
                } else {
                    sportFullLiveData.postValue(null)
                }
            } else {
                sportFullLiveData.postValue(null)
            }
        }
    }

    private fun setKeepScreenOn(t: Boolean) {
        if (keepScreenOn == t) return
        keepScreenOn = t
        LiveDataEventBus.instance.getTypedChannel("MainActivityKeepScreenEventChannel", Boolean::class.java).postEvent(t)
    }

    private fun loadRecoveryTime() {
        launchGlobal {
            val recoveryVisitTime = SPUtils.getRecoveryVisitTime()
            val recoveryTime = SPUtils.getRecoveryTime()
            // Counts whole hours since the stored visit time. Example: a recovery time of 36 h and
            // a visit 10.9 h ago gives 10 passed, so 26 h are left. Once 36 or more have passed,
            // or the recovery time is 0, 0 h is used.
            val passedHours = ((System.currentTimeMillis() - recoveryVisitTime) / 1000 / 3600).toInt()
            var leftHours = 0
            if (passedHours < recoveryTime && recoveryTime != 0) {
                leftHours = recoveryTime - passedHours
            }
            saveRecoveryTime(leftHours.toDouble())
            // Sync is started on the main thread: the watch's indicator push carries the recovery
            // time just saved.
            withMainContext {
                BluetoothLERequestProxy.syncNewIndicator(OnResultCallback<Boolean> { _, _ -> })
            }
        }
    }

    private fun loadUserTrainingPlanProcess() {
        val data = mainRepository.fetchTrainPlanProcess(getApplication())
        trainPlanProcessLiveData.setupDataSource(data) { _, resource ->
            if (resource.status == Status.SUCCESS) {
                val response = resource.data
                if (response != null) {
                    // A response without data, or without a training status, posts null for that
                    // card and clears it. A failed request leaves both cards as they were.
                    if (response.hasData()) {
                        trainPlanProcessLiveData.postValue(response.data)
                    } else {
                        trainPlanProcessLiveData.postValue(null)
                    }
                    if (response.hasTrainingStatus()) {
                        trainingStatusLiveData.postValue(response.trainingStatus)
                    } else {
                        trainingStatusLiveData.postValue(null)
                    }
                }
            }
        }
    }

    /**
     * Third batch. It starts system-data collection and subscribes onChanged to the event channel
     * with observeForever; onCleared removes that observer again. It sends the contact-loader
     * broadcast only when READ_CONTACTS is granted, and registers the Bluetooth receiver.
     */
    private fun lowPriorityTask() {
        refreshHeartRateStates()
        EZONSystemTotalDataManager.getInstance().addListener(this)
        EZONSystemTotalDataManager.getInstance().checkData()
        LiveDataEventBus.instance.getTypedChannel("MainViewModelEventChannel", LiveDataEventData::class.java).observeForever(this)
        if (PermissionUIUtils.isGranted(getApplication<Application>(), "android.permission.READ_CONTACTS")) {
            getApplication<AbsRunningApplication>().sendBroadcast(Intent("ACTION_BLE_CONTACT_LOADER_VALUE"))
        }
        registerBluetoothReceiver()
    }

    /**
     * Last startup batch. refreshData, pullRefreshHomeData and a user switch in onUserInfo also
     * rerun it. It requests totals, recovery time, ads, training progress, ad config and unread
     * messages, then sets up feedback on the main thread.
     */
    private fun lowerPriorityTask() {
        EZONSystemTotalDataManager.getInstance().requestTotalIndicator()
        loadRecoveryTime()
        startPullActivities()
        loadUserTrainingPlanProcess()
        loadAdConfig()
        checkIfHasUnreadMsg()
        launchGlobal(Dispatchers.Main) {
            FeedBackManager.init(AbsRunningApplication.getInstance())
            FeedBackManager.getInstance().refresh()
        }
    }

    /**
     * Starts from the mediator's current value, or a new HomeSummaryData when there is none. The
     * same object is changed and posted again for each source emission.
     */
    private fun initHomeDataLiveData() {
        homeDataLiveData.addSource(lastSleepDataLiveData) { entity ->
            val data = homeDataLiveData.value ?: HomeSummaryData()
            data.sleepEvalEntity = entity
            EZLog.d("MainViewModel  homeDataLiveData lastSleepDataLiveData postValue:$data ")
            homeDataLiveData.postValue(data)
        }
        homeDataLiveData.addSource(todayDataSummaryLiveData) { data ->
            val homeData = homeDataLiveData.value ?: HomeSummaryData()
            // When a summary already exists, only the five targets and counts are copied into it,
            // so observers keep the same object. Otherwise the incoming value, null included,
            // replaces it.
            if (homeData.todaySummaryData != null && data != null) {
                val todaySummaryData = homeData.todaySummaryData
                todaySummaryData?.stepTarget = data.stepTarget
                todaySummaryData?.todayWatchSteps = data.todayWatchSteps
                todaySummaryData?.kCalTarget = data.kCalTarget
                todaySummaryData?.todayKcals = data.todayKcals
                todaySummaryData?.todayPhoneSteps = data.todayPhoneSteps
            } else {
                homeData.todaySummaryData = data
            }
            EZLog.d("MainViewModel  homeDataLiveData todayDataSummaryLiveData postValue:$homeData ")
            homeDataLiveData.postValue(homeData)
        }
    }

    /**
     * Runs one second after refreshLocation binds the service. A disabled GPS is reported, but
     * locating still starts. Any earlier timeout is cancelled, so only the newest attempt's
     * 30-second clock applies.
     */
    private fun performLocation() {
        if (!GpsStatusUtils.isEnable(getApplication<Application>())) {
            gpsDisabledLiveData.postValue(true)
        }
        if (userLocResponse == null) {
            weatherLiveData.postValue(LibApplication.getString(R.string.com_getting))
        }
        EZLog.d("location performLocation.......")
        LocationManager2.getInstance().initLocation()
        locationJob?.cancel()
        locationJob = launchGlobal {
            // 30秒后停止定位
            delay(30000L)
            withMainContext {
                LocationManager2.getInstance().unbindLocationService()
                // Posting null clears the locating indicator. The failure text follows only if no
                // result arrived and the attempt was not cancelled.
                locatingLiveData.postValue(null)
                if (locationResult == null && !isLocationCanceled) {
                    locationFailLiveData.postValue(LibApplication.getString(R.string.get_fail))
                }
            }
        }
    }

    /**
     * Detaches the previous oxygen query before attaching the one for this user, so after a user
     * switch the old user's rows no longer reach oxygenDayLiveData. A missing row is replaced by
     * an empty entity, which is also cached for refreshCardData.
     */
    private fun queryLastOxygenData(userId: String) {
        val source = oxygenLiveData
        if (source != null) {
            oxygenDayLiveData.removeSource(source)
        }
        val data = DBDaoFactory.getOxygenBPDayDataEntityDao().getLiveLatest(userId)
        oxygenLiveData = data
        if (data != null) {
            oxygenDayLiveData.addSource(data) { entity ->
                lastOxygenEntity = entity ?: OxygenBPDayDataEntity.emptyDataEntity()
                if (lastOxygenEntity != null) {
                    oxygenDayLiveData.postValue(lastOxygenEntity)
                }
            }
        }
    }

    /**
     * Shows a loading dialog while device types are fetched. Success adds 1 to the counter in
     * deviceInfoLoadedLiveData; failure only shows a toast.
     */
    private fun loadDeviceTypeList() {
        showLoading(LibApplication.getString(R.string.get_device_info))
        UserCacheManager.getInstance().fetchDeviceTypes { code, _, _ ->
            hideLoading()
            if (code == 0) {
                // Example: a first load turns null into 1 and a later one turns 1 into 2;
                // requestSyncRetry sets it back to null.
                deviceInfoLoadedLiveData.postValue((deviceInfoLoadedLiveData.value ?: 0) + 1)
            } else {
                showToast(LibApplication.getString(R.string.get_device_info_fail))
            }
        }
    }

    /**
     * Today's heart-rate row is posted 1500 ms after the last emission, so rapid writes during a
     * sync produce one update. A missing row posts an empty entity at once, without the delay.
     */
    private fun queryLastHRData(userId: String) {
        val source = lastHrDataLiveData
        if (source != null) {
            hrDayLiveData.removeSource(source)
        }
        val data = DBDaoFactory.getHrDayDataEntityDao().getTodayLiveData(userId)
        lastHrDataLiveData = data
        if (data != null) {
            hrDayLiveData.addSource(data) { entity ->
                if (entity == null) {
                    hrDayLiveData.postValue(HRDayDataEntity.emptyHRDayDataEntity())
                } else {
                    BleLog.error("tqw 同步 心率 最后一条心率信息 date:" + entity.date)
                    hrRunnable?.let { removeTask(it) }
                    hrRunnable = Runnable { hrDayLiveData.postValue(entity) }
                    postDelayedTask(hrRunnable!!, 1500L)
                }
            }
        }
    }

    /**
     * Swaps in today's sleep query for this user. Without a row, overseas builds post a plain
     * empty entity. Other builds put today's sport count into wakeupTime and set deviceTypeId to
     * −1 on that entity.
     */
    private fun queryAnyLastSleepData(userId: String) {
        val source = lastSleepSource
        if (source != null) {
            lastSleepDataLiveData.removeSource(source)
        }
        val data = DBDaoFactory.getSleepEntityEvalDao().liveToday(userId)
        lastSleepSource = data
        if (data != null) {
            lastSleepDataLiveData.addSource(data) { entity ->
                EZLog.d("queryAnyLastSleepData .............  it: $entity")
                if (entity == null) {
                    val emptyEntity: SleepEvalEntity
                    if (LibApplication.isOverseas()) {
                        emptyEntity = SleepEvalEntity.emptySleepEntity()
                    } else {
                        val sportTime = DBDaoFactory.getSportMovementEntityDao().queryTodayCount(userId)
                        emptyEntity = SleepEvalEntity.emptySleepEntity()
                        emptyEntity.wakeupTime = sportTime
                        emptyEntity.deviceTypeId = -1L
                    }
                    lastSleepDataLiveData.postValue(emptyEntity)
                } else {
                    lastSleepDataLiveData.postValue(entity)
                }
            }
        }
    }

    /**
     * Attaches the sleep, heart-rate and oxygen queries, then the latest-sport query. Its
     * emissions wait 3000 ms, restarting on each one, before downloadLastMovementInfo runs. The
     * DAO must return a non-null LiveData here, as the !! requires.
     */
    private fun loadHomeData(userId: String) {
        queryAnyLastSleepData(userId)
        queryLastHRData(userId)
        queryLastOxygenData(userId)
        val source = lastSportSource
        if (source != null) {
            sportFullLiveData.removeSource(source)
        }
        val data = DBDaoFactory.getSportMovementEntityDao().liveByUser(userId)
        lastSportSource = data
        sportFullLiveData.addSource(data!!) { entity ->
            sportRunnable?.let { removeTask(it) }
            sportRunnable = Runnable { downloadLastMovementInfo(entity) }
            postDelayedTask(sportRunnable!!, 3000L)
        }
    }

    /**
     * Called on the first user info and on each change of user id. Each of the four DAO queries
     * replaces the previous one on its own mediator and forwards its values unchanged.
     */
    private fun observeSportLiveData(userId: String) {
        loadHomeData(userId)
        val firstSource = firstSportSource
        if (firstSource != null) {
            firstSportLiveData.removeSource(firstSource)
        }
        val firstData = DBDaoFactory.getSportMovementEntityDao().liveByUserRunWalk(userId)
        firstSportSource = firstData
        firstSportLiveData.addSource(firstData!!) { entity ->
            firstSportLiveData.postValue(entity)
        }
        val secondSource = secondSportSource
        if (secondSource != null) {
            secondSportLiveData.removeSource(secondSource)
        }
        val secondData = DBDaoFactory.getSportMovementEntityDao().liveLatestByUser(userId)
        secondSportSource = secondData
        secondSportLiveData.addSource(secondData!!) { entity ->
            secondSportLiveData.postValue(entity)
        }
        val thirdSource = thirdSportSource
        if (thirdSource != null) {
            thirdSportLiveData.removeSource(thirdSource)
        }
        val thirdData = DBDaoFactory.getSportMovementEntityDao().liveByUserCycle(userId)
        thirdSportSource = thirdData
        thirdSportLiveData.addSource(thirdData!!) { entity ->
            thirdSportLiveData.postValue(entity)
        }
        val fourthSource = fourthSportSource
        if (fourthSource != null) {
            fourthSportLiveData.removeSource(fourthSource)
        }
        val fourthData = DBDaoFactory.getSportMovementEntityDao().liveByUserSwimPingpong(userId)
        fourthSportSource = fourthData
        fourthSportLiveData.addSource(fourthData!!) { entity ->
            fourthSportLiveData.postValue(entity)
        }
    }

    /**
     * Posting the current value again, even null, notifies observers once more, including the
     * merge into homeDataLiveData.
     */
    private fun refreshTodayDataSummary() {
        EZLog.d("MainViewModel refreshTodayDataSummary todayDataSummaryLiveData")
        todayDataSummaryLiveData.postValue(todayDataSummaryLiveData.value)
    }

    private fun registerBluetoothReceiver() {
        if (!receiverRegistered) {
            receiverRegistered = true
            val filter = IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED")
            getApplication<AbsRunningApplication>().applicationContext.registerReceiver(bluetoothStateReceiver, filter)
            // The current state is posted right after registering, because the receiver fires only
            // on later state changes.
            bluetoothEnabledLiveData.postValue(BLEManagerProxy.getInstance().isBluetoothEnabled())
        }
    }

    /**
     * Example: a successful sync posts 101, and resetProgress(1000) sets the bar back to 0 a
     * second later, unless another reset replaces the job first.
     */
    private fun resetProgress(time: Long) {
        progressResetJob?.cancel()
        progressResetJob = launchGlobal {
            delay(time)
            syncProgressLiveData.postValue(0)
            progressResetJob = null
        }
    }

    private fun handleLocationResponse(response: User.UpdateUserLocResponse) {
        val entity = ViewModelsCommonUtils.convertAndSaveWeather(response)
        if (entity != null) {
            sendWeatherToDevice(entity)
        }
    }

    fun getNewDeviceLiveData(): LiveData<NewDeviceData> = newDeviceLiveData.asLiveData()

    /**
     * Without a refresh token, the counter goes up at once. When signed in, user info is fetched
     * first if it is missing, and device types load only after that fetch succeeds.
     */
    fun loadDeviceInfo() {
        if (!TextUtils.isEmpty(UserCacheManager.getInstance().getRefreshToken())) {
            if (UserCacheManager.getInstance().userInfo == null) {
                showLoading(LibApplication.getString(R.string.get_user_info))
                UserCacheManager.getInstance().fetchUserInfo { code, _, _ ->
                    hideLoading()
                    if (code == 0) {
                        loadDeviceTypeList()
                    } else {
                        showToast(LibApplication.getString(R.string.get_user_info_fail))
                    }
                }
            } else {
                loadDeviceTypeList()
            }
        } else {
            deviceInfoLoadedLiveData.postValue((deviceInfoLoadedLiveData.value ?: 0) + 1)
        }
    }

    fun getPushUrlLiveData(): LiveData<String> = pushUrlLiveData.asLiveData()

    fun getWebUrlLiveData(): LiveData<String> = webUrlLiveData.asLiveData()

    fun getTabIndexLiveData(): LiveData<Int> = tabIndexLiveData.asLiveData()

    fun getSecondSportLiveData(): LiveData<SportMovementEntity?> = secondSportLiveData

    fun getUserLoadedLiveData(): LiveData<Boolean> = userLoadedLiveData.asLiveData()

    /**
     * 启动蓝牙服务，并把最近一次有效定位发给手表
     */
    fun startBleService() {
        EZLog.d("tqw 需要心率值 MainViewModel startBleService")
        BLEManagerProxy.getInstance().startBleService()
        BLEManagerProxy.getInstance().startSearch()
        startBleServiceLiveData.postValue(0)
        val holder = lastLocationHolder
        if (holder != null && holder.isValidLocation) {
            // The fix is resent with lastLocationRequestTime as its time, not the time the fix was
            // taken.
            BroadcastSender.sendLocation(LocationData(lastLocationRequestTime, holder.latLng.latitude, holder.latLng.longitude, TimeUtils.getTimeZoneMin()))
        }
    }

    fun getRecoveryTimeLiveData(): LiveData<RecoveryTimeData> = recoveryTimeLiveData.asLiveData()

    fun getThirdSportLiveData(): LiveData<SportMovementEntity?> = thirdSportLiveData

    fun stopBleService() {
        BLEManagerProxy.getInstance().stopBleService()
        BLEManagerProxy.getInstance().stopAutoSearch()
        stopBleServiceLiveData.postValue(0)
    }

    /**
     * If no connection state has been seen yet, the BLE layer is asked for one. Otherwise the
     * current state is posted again so observers combine it with the new device list.
     */
    override fun onDevicesChanged(deviceList: List<DeviceEntity>) {
        DataScanner.Instance.checkInvalidFullFlagData(deviceList)
        deviceListLiveData.postValue(deviceList)
        if (connectStatusLiveData.value == null) {
            BLEManagerProxy.getInstance().sendConnectSyncStateRequest()
        } else {
            connectStatusLiveData.postValue(connectStatusLiveData.value)
        }
        refreshTodayDataSummary()
    }

    fun getScanResultLiveData(): LiveData<ScanResult> = scanResultLiveData.asLiveData()

    fun postDeviceInformation(show: Boolean) {
        deviceInformationLiveData.postValue(show)
    }

    fun getStartBleServiceLiveData(): LiveData<Int> = startBleServiceLiveData.asLiveData()

    private val searchDeviceLiveData = MutableLiveData<Boolean>()

    /** MainActivity opens the device search page on it. */
    fun getSearchDeviceLiveData(): LiveData<Boolean> = searchDeviceLiveData.asLiveData()

    /** The device tab's add button (after the BLE service start): open the device search page. */
    fun openDeviceSearch() {
        searchDeviceLiveData.postValue(true)
    }

    /**
     * 同步AGPS
     */
    fun syncAgps() {
        EZLog.d("MainViewModel syncAgps ------------------")
        // Refused while a device sync runs. Past this point, only a connected watch whose type
        // supports AGPS goes on.
        if (BLEManagerProxy.getInstance().isSyncing()) {
            showToast(LibApplication.getString(R.string.data_syncing_later_try))
            return
        }
        val device = BLEManagerProxy.getInstance().connectedDevice
        EZLog.d("MainViewModel syncAgps ------------------device :$device")
        if (BLEManagerProxy.getInstance().isConnected() && device != null && EzonWatchUtils.isAgpsSupported(device.type)) {
            EZLog.d("MainViewModel syncAgps ------------------readOTAVersion")
            // A failed version read still goes on, with an empty version string.
            BLEManagerProxy.getInstance().readOtaVersion(device) { status, _, data ->
                val watchVersion: String = if (status == 0) data else ""
                EZLog.d("MainViewModel syncAgps ------------------readOTAVersion watchVersion :$watchVersion")
                agpsSyncingLiveData.postValue(true)
                val agpsFileManager = AgpsFileManager.getInstance()
                // The check callback is set before startCheck so this check's result reaches it.
                // When no file exists, syncing is switched off without a toast.
                agpsFileManager.setCheckCallback { isExist ->
                    EZLog.d("MainViewModel syncAgps ------------------readOTAVersion isExist :$isExist")
                    if (isExist) {
                        showToast(LibApplication.getString(R.string.data_syncing_ags_no))
                        EZLog.d("MainViewModel syncAgps ------------------BluetoothLERequestProxy syncAgps")
                        BluetoothLERequestProxy.syncAgps { syncStatus, result ->
                            EZLog.d("MainViewModel syncAgps ------------------BluetoothLERequestProxy syncAgps status :$syncStatus  result :$result")
                            // syncStatus -3 and result -13 both map to the device-sport text.
                            // Result -12 leaves the syncing flag on. Result -11 chooses its text
                            // by whether the watch is still connected, and -14 maps to the
                            // no-location text.
                            val msgRes = when {
                                syncStatus == -3 -> {
                                    agpsSyncingLiveData.postValue(false)
                                    R.string.text_device_sport
                                }
                                syncStatus == 0 -> {
                                    agpsSyncingLiveData.postValue(false)
                                    // With syncStatus 0, result 0 reports the file as sent, and
                                    // any other result reports it as already the latest.
                                    if (result == 0) R.string.agps_send_device else R.string.agps_latest_file
                                }
                                result == -12 -> R.string.agps_syncing
                                result == -11 -> {
                                    agpsSyncingLiveData.postValue(false)
                                    if (BLEManagerProxy.getInstance().isConnected()) R.string.agps_sync_fail else R.string.agps_sync_fail_no
                                }
                                result == -13 -> {
                                    agpsSyncingLiveData.postValue(false)
                                    R.string.text_device_sport
                                }
                                result == -14 -> {
                                    agpsSyncingLiveData.postValue(false)
                                    R.string.agps_sync_no_loc
                                }
                                else -> {
                                    agpsSyncingLiveData.postValue(false)
                                    R.string.agps_sync_fail
                                }
                            }
                            showToast(LibApplication.getString(msgRes))
                        }
                    } else {
                        agpsSyncingLiveData.postValue(false)
                    }
                }
                agpsFileManager.setWatchVersion(device, watchVersion)
                agpsFileManager.startCheck()
            }
        }
    }

    fun getInitDoneLiveData(): LiveData<Boolean> = initDoneLiveData

    /**
     * 手动同步天气数据
     */
    fun syncWeather() {
        // Refused during a device sync. The reset clears the cached response and sets
        // weatherSendPending, so the next successful update is also pushed to the watch.
        if (BLEManagerProxy.getInstance().isSyncing()) {
            showToast(LibApplication.getString(R.string.data_syncing_later_try))
            return
        }
        resetLocationState()
        EZLog.d("location syncWeather refreshLocation.......")
        refreshLocation()
    }

    fun getPushMessageLiveData(): LiveData<String> = pushMessageLiveData

    fun getMovementVolumeLiveData(): LiveData<Movement.MovementVolumeResponse> = movementVolumeLiveData.asLiveData()

    fun getStopBleServiceLiveData(): MutableLiveData<Int> = stopBleServiceLiveData

    fun getDeviceInformationLiveData(): LiveData<Boolean> = deviceInformationLiveData.asLiveData()

    fun getSyncProgressLiveData(): LiveData<Int> = syncProgressLiveData.asLiveData()

    fun getAgpsSyncingLiveData(): LiveData<Boolean> = agpsSyncingLiveData.asLiveData()

    fun getTrainingStatusLiveData(): LiveData<Trainingplan.TrainingStatusModel?> = trainingStatusLiveData.asLiveData()

    fun getUserInfoLiveData(): LiveData<User.GetUserInfoResponse?> = userInfoLiveData

    fun getHealthEnabledLiveData(): LiveData<Boolean> = healthEnabledLiveData

    /**
     * 读取并清除同步重试标记
     */
    fun consumeSyncRequested(): Boolean {
        val requested = syncRequested
        syncRequested = false
        return requested
    }

    fun getTrainPlanProcessLiveData(): LiveData<Trainingplan.GetUserTrainPlanProcessModel?> = trainPlanProcessLiveData.asLiveData()

    fun getFourthSportLiveData(): LiveData<SportMovementEntity?> = fourthSportLiveData

    /**
     * 首次调用返回 false，之后都返回 true
     */
    fun checkFirstRun(): Boolean {
        val flag = firstRunFlag
        if (!flag) {
            firstRunFlag = true
        }
        return flag
    }

    /**
     * Returns this so callers can chain it. Calls after the first return at once without doing
     * anything.
     */
    fun initViewModel(): MainViewModel {
        if (!viewModelInited) {
            viewModelInited = true
            initHomeDataLiveData()
            initWork()
            // 按优先级分批初始化，避免启动时集中执行
            viewModelScope.launch {
                // The request package is only loaded and logged. The delays between the batches
                // add up to 1700 ms before initDone is posted.
                val requestPackage = GetCodeRequestPackage()
                requestPackage.load(getApplication())
                EZLog.d("GetCodeRequestPackage.Info  :$requestPackage")
                delay(100L)
                highPriorityTask()
                delay(200L)
                midPriorityTask()
                delay(100L)
                lowPriorityTask()
                delay(100L)
                lowerPriorityTask()
                delay(200L)
                checkNeedUploadLog()
                delay(1000L)
                initDoneLiveData.postValue(true)
            }
        }
        return this
    }

    /**
     * 同步失败重试。
     */
    fun requestSyncRetry() {
        // Writing value directly instead of using postValue clears the counter synchronously;
        // LiveData requires that on the main thread.
        syncRequested = true
        deviceInfoLoadedLiveData.value = null
    }

    fun isAgpsSyncing(): Boolean {
        return agpsSyncingLiveData.value ?: false
    }

    override fun onStandard() {
        heartRateStatusLiveData.postValue(HeartRateStatusData(false))
    }

    override fun onHeartRateReady() {
        heartRateStatusLiveData.postValue(HeartRateStatusData(true))
    }

    fun getRecommendedActivitiesLiveData(): LiveData<List<ActivitiesEntity>> = recommendedActivitiesLiveData

    override fun onScanError(msg: String?) {
        showToast(msg)
    }

    fun getSportFullLiveData(): LiveData<SportFullData?> = sportFullLiveData

    fun getDeviceScanLiveData(): LiveData<BLEDeviceScanResult> = deviceScanLiveData.asLiveData()

    val battery: LiveData<BatteryInfo>
        get() = batteryLiveData.asLiveData()

    val syncCompleteLiveData: LiveData<Boolean>
        get() = syncCompleteMutableLiveData.asLiveData()

    /**
     * The readiness check runs first, so a name is recorded only when the sync actually starts. A
     * later reconnect of the same device name in this ViewModel's lifetime does not sync again.
     */
    override fun onDeviceReady() {
        if (BLEManagerProxy.getInstance().isReadyForOperation() &&
            settingSyncedDevices.add(BLEManagerProxy.getInstance().connectedDevice.name)
        ) {
            // The device sync pushes the device settings as one of its steps.
            BLEManagerProxy.getInstance().syncConnectedDevice()
        }
    }

    fun getMobileBindLiveData(): LiveData<Boolean> = mobileBindLiveData.asLiveData()

    /**
     * Whether MainActivity's bottom bar is shown: the channel the home pages post expand/collapse on.
     */
    fun getBottomBarVisibleLiveData(): LiveData<Boolean> =
        LiveDataEventBus.instance.getTypedChannel("MainActivityBottomBarExpEventChannel", Boolean::class.java)

    /**
     * true brings the bottom bar back (MainActivity: on a page switch, and when a page that keeps
     * its bar asks to hide it).
     */
    fun setLoading(visible: Boolean) {
        LiveDataEventBus.instance.getTypedChannel("MainActivityBottomBarExpEventChannel", Boolean::class.java).post(visible)
    }

    /**
     * Runs inside the startup coroutine. The temporarily saved sport is read first; then the order
     * check and the retry hint run on the main thread.
     */
    private suspend fun midPriorityTask() {
        val entity = SportRecoveryManager.getInstance().readTempSport(getApplication())
        withMainContext {
            WePayManager.getInstance().checkOrders()
            if (entity != null) {
                updateSyncRetry(2)
            }
        }
    }

    override fun onSyncProgress(heartRate: Int) {
        heartRateStatusLiveData.postValue(HeartRateStatusData(true, heartRate))
    }

    /**
     * Uses the value the receiver keeps up to date, and queries the adapter directly only before
     * that value has been posted.
     */
    fun isBluetoothEnabled(): Boolean {
        val enabled = bluetoothEnabledLiveData.value
        if (enabled != null) {
            return enabled
        }
        return BLEManagerProxy.getInstance().isBluetoothEnabled()
    }

    /**
     * 设备同步结束回调。
     */
    override fun onDeviceSyncEnd(status: Int) {
        EZLog.d("MainViewModel", "onDeviceSyncEnd ........ status :$status")
        setKeepScreenOn(false)
        // Statuses 0 and 1 go on to the completion path. Any other status shows its failure toast,
        // sets progress back to 0 after 300 ms and starts a log upload.
        if (status != 0 && status != 1) {
            // -5 returns before the log upload, unlike the other failures.
            if (status == -5) {
                showToast(LibApplication.getString(R.string.data_sync_device_not_support))
                resetProgress(300L)
                return
            }
            when (status) {
                -6 -> showToast(LibApplication.getString(R.string.data_sync_fail_read_file))
                -5 -> showToast(LibApplication.getString(R.string.data_sync_device_not_support))
                -4 -> showToast(LibApplication.getString(R.string.data_sync_cancel))
                -3 -> showToast(LibApplication.getString(R.string.data_sync_fail_gps_try))
                -2 -> showToast(LibApplication.getString(R.string.data_sync_fail_not_con))
                -1 -> showToast(LibApplication.getString(R.string.data_sync_fail_later_try))
            }
            resetProgress(300L)
            LoggerUploadManager.getInstance().startUpload(false)
            return
        }
        // 101 lies outside the 0–100 percent range and marks completion for observers.
        syncProgressLiveData.postValue(101)
        EZLog.d("MainViewModel", "tqw 同步 完成后发送101")
        // HomeFragment re-attaches its setting card after each completed sync.
        syncCompleteMutableLiveData.postValue(true)
        if (status == 1) {
            showToast(LibApplication.getString(R.string.data_not_sync))
        } else {
            showToast(LibApplication.getString(R.string.data_sync_done))
            // After a status-0 sync, the connected device's OTA version is read, once per device
            // name.
            val bleDeviceScanResult = BLEManagerProxy.getInstance().connectedDevice
            if (bleDeviceScanResult != null) {
                connectScannedDevice(bleDeviceScanResult)
            }
        }
        resetProgress(1000L)
        MovementSyncManager.getInstance().initUserSync()
    }

    fun getBluetoothEnabledLiveData(): LiveData<Boolean> = bluetoothEnabledLiveData.asLiveData()

    /**
     * Handles events from the main ViewModel event channel. Null events and unknown keys are
     * ignored.
     */
    override fun onChanged(t: LiveDataEventData?) {
        if (t != null) {
            when (t.getEventKey()) {
                "EVENT_BUS_KEY_REFRESH_HEART_RATE_STATES" -> refreshHeartRateStates()
                "EVENT_BUS_KEY_RESET_LOC_TEXT" -> resetLocationState()
                "EVENT_BUS_KEY_START_BLE_SERVICE" -> {
                    EZLog.d("** MainViewModel tqw  startBleService**")
                    startBleService()
                }
                "EVENT_BUS_KEY_PUSH" -> {
                    val pushData = PushManager.parsePushBody(t.getData().toString())
                    if (pushData != null) {
                        // For pushes flagged as needing the user, &userId= and the current id are
                        // appended, so the pushed URL is expected to carry a query already. An
                        // empty result is not forwarded.
                        val url = if (pushData.isNeedUserId) {
                            pushData.url + "&userId=" + UserCacheManager.getInstance().userId
                        } else {
                            pushData.url
                        }
                        if (!TextUtils.isEmpty(url)) {
                            pushUrlLiveData.postValue(url)
                        }
                    }
                }
                "EVENT_BUS_KEY_REFRESH_LOCATION" -> {
                    EZLog.d("location onChanged refreshLocation.......")
                    refreshLocation()
                }
                "EVENT_BUS_KEY_UNREAD_MSG_REFRESH" -> checkIfHasUnreadMsg()
                "EVENT_BUS_KEY_HOME_TRAINING_REFRESH" -> {
                    loadUserTrainingPlanProcess()
                    loadAdConfig()
                }
                "EVENT_BUS_KEY_TOAST_MSG" -> showToast(t.getData().toString())
                "EVENT_BUS_KEY_STOP_BLE_SERVICE" -> stopBleService()
                "EVENT_BUS_KEY_SYNC_AGPS" -> {
                    EZLog.d("tqw 同步 同步AGPS MainViewModel syncAgps LiveDataEventKeyConst.EVENT_BUS_KEY_SYNC_AGPS ")
                    syncAgps()
                }
            }
        }
    }

    /**
     * 同步进度回调，progress 为 0~1
     */
    override fun onDeviceSyncProgress(progress: Float) {
        // Any progress callback keeps the screen on. Negative values, and updates while
        // disconnected, are dropped. Example: 0.456 becomes 45, which is posted only when it
        // differs from the current value.
        setKeepScreenOn(true)
        if (progress >= 0) {
            if (BLEManagerProxy.getInstance().isConnected()) {
                val current = syncProgressLiveData.value ?: 0
                val newProgress = (progress * 100).toInt()
                if (Math.abs(current - newProgress) >= 1) {
                    syncProgressLiveData.postValue(newProgress)
                }
            }
        }
    }

    fun getLocationTextLiveData(): LiveData<String> = locationTextLiveData.asLiveData()

    override fun onRecoveryTimeUpdated() {
        loadRecoveryTime()
    }

    fun getSyncRetryLiveData(): LiveData<Int> = syncRetryLiveData.asLiveData()

    /**
     * Refreshes the home data from the server without talking to the watch.
     */
    fun pullRefreshHomeData() {
        lowerPriorityTask()
        EZLog.d("MainViewModel pullRefreshHomeData refreshDataIndicatorAndVolume............")
        MovementSyncManager.getInstance().syncAllData()
    }

    override fun onDeviceSyncStart() {
        setKeepScreenOn(true)
        syncProgressLiveData.postValue(1)
    }

    fun getDeviceListLiveData(): LiveData<List<DeviceEntity>> = deviceListLiveData

    /**
     * 已连接设备时同步设备数据，否则刷新首页数据
     */
    fun pullRefreshSyncData() {
        EZLog.d("MainViewModel pullRefreshSyncData............")
        val device = BLEManagerProxy.getInstance().connectedDevice
        val isConnect = BLEManagerProxy.getInstance().isConnected()
        EZLog.d("MainViewModel ** isConnect:$isConnect ** device:$device")
        if (BLEManagerProxy.getInstance().isConnected() && device != null) {
            EZLog.d("MainViewModel startSyncDeviceData............")
            BLEManagerProxy.getInstance().syncConnectedDevice()
        } else {
            pullRefreshHomeData()
        }
    }

    override fun onMovementDataLoaded(entity: SportMovementEntity, movementData: Movement.MovementData) {
        EZLog.d("MainViewModel ...........onNewDeviceData  entity :$entity")
        newDeviceLiveData.postValue(NewDeviceData(entity, movementData))
    }

    fun getConnectStatusLiveData(): LiveData<ConnectStatusData> = connectStatusLiveData

    override fun onVolumeUpdated(movementVolumeResponse: Movement.MovementVolumeResponse) {
        EZLog.d("UploadTrackStepDataTask MainViewModel  movementVolumeResponse :$movementVolumeResponse ")
        movementVolumeLiveData.postValue(movementVolumeResponse)
        // Targets start at 0 and are filled from the user's settings only when user info is
        // cached. In that case today's watch steps are also stored per user and a notification
        // refresh is broadcast.
        val summaryData = TodaySummaryData(
            0,
            movementVolumeResponse.todaySteps,
            0,
            movementVolumeResponse.todayKcals,
            movementVolumeResponse.todayPhoneSteps
        )
        if (UserCacheManager.getInstance().userInfo != null) {
            SPUtils.saveTodayWatchStep(UserCacheManager.getInstance().userId, movementVolumeResponse.todaySteps)
            BroadcastSender.sendNotificationValueChanged(0)
            summaryData.stepTarget = UserCacheManager.getInstance().userInfo.settings.targetSteps
            summaryData.kCalTarget = UserCacheManager.getInstance().userInfo.settings.targetKcals
        }
        EZLog.d("MainViewModel  onMovementVolumeChanged todayDataSummaryLiveData postValue:$summaryData ")
        todayDataSummaryLiveData.postValue(summaryData)
    }

    /**
     * The device type is saved for the current user before the connect LiveData is updated.
     */
    override fun onDeviceNameChanged(device: BLEDeviceScanResult) {
        val deviceType = device.type
        SPUtils.saveLastDeviceType(deviceType, UserCacheManager.getInstance().userId)
        deviceConnectLiveData.postValue(device)
    }

    fun getEzonSystemDataLiveData(): LiveData<EzonSystemData> = ezonSystemDataLiveData

    fun getDeviceInfoLoadedLiveData(): LiveData<Int?> = deviceInfoLoadedLiveData

    override fun onBackgroundSearch(action: Int, result: BLEDeviceScanResult?) {
        if (result != null) {
            EZLog.d("MainViewModel Background unbind device   :" + result.name)
            if (deviceScanLiveData.value == null) {
                deviceScanLiveData.postValue(result)
            }
        }
    }

    /**
     * Here state 0 means connected. Status is posted only for devices registered in
     * DevicesManager. If the previous status has the same connection state, a post happens only
     * when the device differs; a change of state always posts.
     */
    override fun onConnect(state: Int, device: BLEDeviceScanResult?) {
        if (state == 0) {
            EZLog.d("MainViewModel", "** tqw 连接蓝牙device.name: " + device?.name)
        }
        val connectStatusData = ConnectStatusData(state == 0, device)
        if (device != null && DevicesManager.getInstance().hasDevice(device.getUUid(), device.type)) {
            val current = connectStatusLiveData.value
            if (current != null) {
                if (current.isConnect == connectStatusData.isConnect) {
                    if (connectStatusData.device != null && connectStatusData.device != current.device) {
                        connectStatusLiveData.postValue(connectStatusData)
                    } else if (current.device != null && current.device != connectStatusData.device) {
                        connectStatusLiveData.postValue(connectStatusData)
                    }
                } else {
                    connectStatusLiveData.postValue(connectStatusData)
                }
            } else {
                connectStatusLiveData.postValue(connectStatusData)
            }
        }
        // Any non-zero state turns the AGPS flag off (unless it is already false) and sets sync
        // progress back to 0 after 200 ms.
        if (state != 0) {
            if (agpsSyncingLiveData.value != false) {
                agpsSyncingLiveData.postValue(false)
            }
            resetProgress(200L)
        }
        refreshTodayDataSummary()
    }

    /**
     * A valid fix ends the locating attempt: the timeout is cancelled, the service is unbound, the
     * fix is published and a weather request is considered. Invalid fixes are ignored.
     */
    override fun onCurrLocation(holder: LocationHolder) {
        if (holder.isValidLocation) {
            lastLocationHolder = holder
            locationJob?.cancel()
            locationJob = null
            LocationManager2.getInstance().unbindLocationService()
            Log.d("LocationService", "LocationService MainViewModel unbindService")
            locationLiveData.postValue(holder)
            updateLocIfNeed(holder.latLng)
        }
    }

    override fun onDataChanged(ezonSystemData: EzonSystemData) {
        this.ezonSystemData = ezonSystemData
        postEzonSystemDataIfNeed()
    }

    override fun onTotalIndicatorUpdated() {
        postEzonSystemDataIfNeed()
    }

    /**
     * Pause fixes, like sport fixes, only publish the location and stop the timeout. They neither
     * unbind the service nor request weather.
     */
    override fun onPauseLocation(holder: LocationHolder) {
        if (holder.isValidLocation) {
            locationJob?.cancel()
            locationJob = null
            locationLiveData.postValue(holder)
        }
    }

    override fun onSportLocation(holder: LocationHolder) {
        if (holder.isValidLocation) {
            locationJob?.cancel()
            locationJob = null
            locationLiveData.postValue(holder)
        }
    }

    override fun onUserInfo(userInfoResponse: User.GetUserInfoResponse?) {
        if (userInfoResponse != null) {
            if (userInfoLiveData.value != null) {
                // userInfoLiveData still holds the previous response until the post at the end of
                // this method. A different id therefore means a user switch: it is announced on
                // UserChangedEventChannel and the home data is reloaded.
                if (userInfoLiveData.value!!.id != userInfoResponse.id) {
                    LiveDataEventBus.instance.getTypedChannel("UserChangedEventChannel", String::class.java)
                        .postEvent(userInfoResponse.id.toString())
                    lowerPriorityTask()
                }
            }
            PushManager.getInstance().bindUser(userInfoResponse.id.toString())
            // 同步播报设置
            val useBroadcast = userInfoResponse.settings.useBroadcast
            SPUtils.setOpenSpeek(useBroadcast)
            SPUtils.setOpenSpeekTraining(userInfoResponse.settings.useTrainingBroadcast)
            val useJumpIntervalBroadcast = userInfoResponse.settings.useJumpIntervalBroadcast
            val useJumpCountBroadcast = userInfoResponse.settings.useJumpCountBroadcast
            val jumpInterval = userInfoResponse.settings.jumpInterval
            val jumpCount = userInfoResponse.settings.jumpCount
            SPUtils.setDurationBroadcast(useJumpIntervalBroadcast)
            SPUtils.setDurationCount(jumpInterval)
            SPUtils.setNumberBroadcast(useJumpCountBroadcast)
            SPUtils.setNumberCount(jumpCount)
            VoiceBroadcastManager.getInstance().setEnabled(useBroadcast)

            // Database observers are attached on the first user info and again on a switch, but
            // not on repeats for the same user.
            if (userInfoLiveData.value != null) {
                if (userInfoLiveData.value!!.id != userInfoResponse.id) {
                    observeSportLiveData(userInfoResponse.id.toString())
                }
            } else {
                observeSportLiveData(userInfoResponse.id.toString())
            }
            updateMobileBinding(userInfoResponse)

            EZLog.d("MainViewModel refreshTodayDataSummary onUserInfo")
            // An existing summary keeps its counts and only takes the new targets. Otherwise a
            // summary with the targets and zero counts is created.
            if (todayDataSummaryLiveData.value != null) {
                val data = todayDataSummaryLiveData.value
                if (data != null) {
                    data.stepTarget = userInfoResponse.settings.targetSteps
                    data.kCalTarget = userInfoResponse.settings.targetKcals
                }
                todayDataSummaryLiveData.postValue(data)
            } else {
                todayDataSummaryLiveData.postValue(
                    TodaySummaryData(
                        userInfoResponse.settings.targetSteps,
                        0,
                        userInfoResponse.settings.targetKcals, 0,
                        0
                    )
                )
            }
            // This checks the previous response's VIP flag, because the new one is posted only
            // below. Totals are requested when that flag is not set and user info is cached.
            if (!isEzonVip(userInfoLiveData.value)) {
                if (UserCacheManager.getInstance().hasUserInfo()) {
                    EZONSystemTotalDataManager.getInstance().requestTotalIndicator()
                }
            }
        }
        // A null response is also posted, which clears the user info for observers.
        userInfoLiveData.postValue(userInfoResponse)
        // Follows whether user info is cached, and is posted only when that changes.
        if (UserCacheManager.getInstance().hasUserInfo() != healthEnabledLiveData.value) {
            healthEnabledLiveData.postValue(UserCacheManager.getInstance().hasUserInfo())
        }
    }

    override fun onScanResult(content: String?) {
        ScanUrlParser.parseScanResult(content) { scanResult ->
            scanResultLiveData.postValue(scanResult)
        }
    }

    fun getHeartRateStatusLiveData(): LiveData<HeartRateStatusData> = heartRateStatusLiveData.asLiveData()

    override fun onBattery(device: BLEDeviceScanResult, battery: Int) {
        EZLog.d("onBattery  device: $device  , battery :$battery ")
        batteryLiveData.postValue(BatteryInfo(device, battery))
    }

    fun getHomeDataLiveData(): LiveData<HomeSummaryData> = homeDataLiveData.asLiveData()

    /**
     * 用当前值重新分发各卡片数据
     */
    fun refreshCardData() {
        // The training cards are posted again even when null; the other cards only when they have
        // a value. Oxygen is posted again from lastOxygenEntity, the value cached when its query
        // last emitted.
        trainPlanProcessLiveData.postValue(trainPlanProcessLiveData.value)
        trainingStatusLiveData.postValue(trainingStatusLiveData.value)
        val recoveryTimeData = recoveryTimeLiveData.value
        if (recoveryTimeData != null) {
            recoveryTimeLiveData.postValue(recoveryTimeData)
        }
        val todayData = todayDataSummaryLiveData.value
        if (todayData != null) {
            EZLog.d("MainViewModel  refreshCardData todayDataSummaryLiveData")
            todayDataSummaryLiveData.postValue(todayData)
        }
        val systemData = ezonSystemDataLiveData.value
        if (systemData != null) {
            ezonSystemDataLiveData.postValue(systemData)
        }
        val oxygenEntity = lastOxygenEntity
        if (oxygenEntity != null) {
            oxygenDayLiveData.postValue(oxygenEntity)
        }
        val hrEntity = hrDayLiveData.value
        if (hrEntity != null) {
            hrDayLiveData.postValue(hrEntity)
        }
    }

    override fun onDeviceRemoved(result: BLEDeviceScanResult?) {
        deviceConnectLiveData.postValue(null)
    }

    fun getHomeAdsLiveData(): LiveData<List<ActivitiesEntity>> = homeAdsLiveData.asLiveData()

    /**
     * Does the same as pullRefreshHomeData, but first fetches the user info again.
     */
    fun refreshData() {
        UserCacheManager.getInstance().fetchUserInfoAndNotify()
        lowerPriorityTask()
        EZLog.d("MainViewModel refreshData refreshDataIndicatorAndVolume............")
        MovementSyncManager.getInstance().syncAllData()
    }

    fun getFirstSportLiveData(): LiveData<SportMovementEntity?> = firstSportLiveData

    /**
     * 刷新心率状态。
     */
    fun refreshHeartRateStates() {
        BleConnectionMonitor.getInstance().scheduleCheck()
    }

    fun getOxygenDayLiveData(): LiveData<OxygenBPDayDataEntity> = oxygenDayLiveData.asLiveData()

    /**
     * 绑定定位服务，1 秒后开始定位
     */
    fun refreshLocation() {
        EZLog.d("location refreshLocation.......")
        LocationManager2.getInstance().bindLocationService()
        launchGlobal {
            delay(1000L)
            performLocation()
        }
    }

    fun getHrDayLiveData(): LiveData<HRDayDataEntity> = hrDayLiveData.asLiveData()

    /**
     * Undoes the registrations from initWork, highPriorityTask and lowPriorityTask. The Bluetooth
     * receiver is unregistered only if registerBluetoothReceiver ran.
     */
    override fun onCleared() {
        otaUpdater?.release()
        otaUpdater = null
        if (receiverRegistered) {
            receiverRegistered = false
            getApplication<AbsRunningApplication>().applicationContext.unregisterReceiver(bluetoothStateReceiver)
        }
        QrCodeScanManager.getInstance().removeListener(this)
        QrCodeScanManager.getInstance().unregisterScanReceiver()
        MovementMonitor.getInstance().removeListener(this)
        MovementMonitor.getInstance().release()
        EZONSystemTotalDataManager.getInstance().removeListener(this)
        LiveDataEventBus.instance.getTypedChannel("MainViewModelEventChannel", LiveDataEventData::class.java).removeObserver(this)
        UserCacheManager.getInstance().removeUserInfoListener(this)
        UserCacheManager.getInstance().removeDeviceListener(this)
        BLEManagerProxy.getInstance().removeConnectListener(this)
        BLEManagerProxy.getInstance().removeBatteryListener(this)
        BLEManagerProxy.getInstance().removeBackgroundSearchListener(this)
        BLEManagerProxy.getInstance().removeDeviceEventCallback(this)
        MovementSyncManager.getInstance().release()
        VoiceBroadcastManager.getInstance().destroy()
        UserCacheManager.getInstance().clearUserInfoListeners()
        MovementSyncManager.getInstance().setMovementListener(null)
        MovementSyncManager.getInstance().removeVolumeListener(this)
        LocationManager2.getInstance().removeListener(this)
        BleConnectionMonitor.getInstance().removeListener(this)
        BleConnectionMonitor.getInstance().release()
        LogManager.getInstance().d("MainViewModel onCleared unbindService")
        // The locating job runs in the global scope: left running, its timeout would unbind the
        // location service from whoever binds it next, such as a sport started meanwhile.
        locationJob?.cancel()
        LocationManager2.getInstance().unbindLocationService()
        BLEManagerProxy.getInstance().stopBleService()
    }

    fun getOxygenBPDayDataEntityLiveData(): LiveData<OxygenBPDayDataEntity> = oxygenBPDayDataEntityLiveData.asLiveData()

    /**
     * 加载用户信息，状态不再是 1 时移除数据源
     */
    fun loadUserInfo() {
        // While loading, it posts false. The first non-loading result, success or error, posts
        // true and detaches the source, so each call reports completion once.
        val source = mainRepository.fetchUserInfo()
        userLoadedLiveData.addSource(source) { resource ->
            if (resource != null) {
                userLoadedLiveData.postValue(resource.status != Status.LOADING)
                if (resource.status != Status.LOADING) {
                    userLoadedLiveData.removeSource(source)
                }
            }
        }
    }

    fun getWeatherLiveData(): LiveData<String> = weatherLiveData.asLiveData()

    fun getLocationLiveData(): LiveData<LocationHolder> = locationLiveData.asLiveData()

    /**
     * Makes the next location fix request weather regardless of the 30-minute window, and sets up
     * the one-time push of that weather to the watch.
     */
    fun resetLocationState() {
        userLocResponse = null
        lastLocationUpdateTime = 0L
        weatherSendPending = true
    }

    fun getActivityListLiveData(): LiveData<List<ActivitiesEntity>> = activityListLiveData.asLiveData()

    fun getHasNewMsgLiveData(): LiveData<EzonMsg.MsgExistUnreadResponse> = hasNewMsgLiveData.asLiveData()

    /**
     * Only a response with code 0 is converted into the device training plan; other codes are
     * ignored.
     */
    fun loadCurrentTrainingPlan() {
        EzonHttpApi.getCurrentTrainingPlan(getApplication(), ResultCallback<Trainingplan.UserTrainingPlanCurrentResponse> { code, _, data ->
            if (code == 0) {
                DeviceTrainingConverter.setupTrainingPlan(data, false)
            }
        })
    }

    fun checkOta(device: BLEDeviceScanResult) {
        BLEManagerProxy.getInstance().readOtaVersion(device, WriteResultListener<String> { code, _, ver ->
            if (code == 0) {
                val entity = UserCacheManager.getInstance().findDevice(device.uUid, device.type)
                if (entity != null) {
                    val info = UserCacheManager.getInstance().getDeviceInfo(entity.deviceId)
                    if (info != null) {
                        // Versions are compared with v and V removed, so V1.2.3 and 1.2.3 count as
                        // equal. Any other difference, older or newer, leads to the prompt path
                        // when an OTA version exists and reminders are on.
                        val deviceVer = ver.replace("v", "").replace("V", "")
                        val otaVer = info.otaVer
                        val lastVer = otaVer.replace("v", "").replace("V", "")
                        EZLog.d("checkOTA  isRemindUpdate :${info.isRemindUpdate}  deviceVer :$deviceVer  , lastVer :$lastVer")
                        if (info.otaVer != "" && deviceVer != lastVer && info.isRemindUpdate) {
                            val currentTimeMillis = System.currentTimeMillis()
                            // The stored time is the start of a day, and a stored time in the
                            // future counts as 0. 259,200,000 ms is three days, so a device
                            // prompted on one day can next be prompted three days later.
                            val lastTime = SPUtils.readSP("last_" + device.name, 0L)
                            // 三天内已提示过则不再提示
                            if (currentTimeMillis - (if (lastTime <= currentTimeMillis) lastTime else 0L) < 259200000L) {
                                otaCheckedDevices.add(device.name)
                            } else {
                                BLEManagerProxy.getInstance().readBatteryValue(device, WriteResultListener<String> { batteryCode, _, battery ->
                                    // 电量不低于20才提示升级
                                    if (batteryCode == 0 && NumberUtils.getInt(battery) >= 20) {
                                        // The new updater replaces any earlier one; onCleared
                                        // releases it.
                                        otaUpdater = OtaUpdater(entity, info.otaVer, ver, info.preOtaVer)
                                        otaUpdater?.showOtaDialogWithDesc(info.otaUpdateDesc)
                                        val format = DateUtils.getFormater("yyyyMMdd")
                                        // The prompt date is saved as the start of today, so the
                                        // three-day window counts from midnight. The name is
                                        // recorded only after a prompt has been shown.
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

    fun syncDeviceSetting() {
        // 结果无需处理
        BLEManagerProxy.getInstance().syncConnectedDevice()
    }
}
