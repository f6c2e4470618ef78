/*
 * Connects a sport screen to the sport session: its read-only LiveData streams come straight from
 * one SportDataRepository, and session commands go to a ClientChannel built around that same
 * repository. initSport must run first, because it creates the lateinit channel and saves the user
 * and sport parameters through SportParamsStore. Without it, prepareSport, startSport, resetSport,
 * stopSport, endSport, restartSport and resumeSport all throw. startSport and resumeSport also set
 * the global recovering flag around binding and unbinding the channel's service.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel

import android.app.Application
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.CustomLiveData
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.app.launchGlobal
import cn.zalvelio.www.ezonrunning.archmvvm.repository.SportDataRepository
import cn.zalvelio.www.ezonrunning.manager.entity.AppSportDataInfo
import cn.zalvelio.www.ezonrunning.manager.entity.SportParams
import cn.zalvelio.www.ezonrunning.manager.entity.UserParams
import cn.zalvelio.www.ezonrunning.manager.sport.SportRecoveryManager
import cn.zalvelio.www.ezonrunning.manager.sport.core.ClientChannel
import cn.zalvelio.www.ezonrunning.manager.sport.core.interfaces.SportEventListener
import cn.zalvelio.www.ezonrunning.manager.sport.message.SportParamsStore
import cn.zalvelio.www.ezonrunning.utils.HeartRateZones
import cn.zalvelio.www.ezonrunning.utils.SportFormat
import cn.zalvelio.www.gpslib.entity.LocationHolder
import cn.zalvelio.www.http.UserCacheManager
import cn.zalvelio.www.http.file.ProtoFileCache
import com.zalvelio.protocbuf.entity.Movement
import com.zalvelio.sportwatch.ble.sync.AbsBleSyncer

class SportViewModel(application: Application) : AndroidViewModel(application) {
    private val sportRepository = SportDataRepository()
    /**
     * Assigned only in initSport; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var clientChannelBuilder: ClientChannel
    private val fitDistanceData = MutableLiveData<Movement.FitDistanceResponse>()
    //=======================LiveData.Start=========
    /**
     * 运动数据
     */
    fun getSportData(): LiveData<AppSportDataInfo?> {
        return sportRepository.sportDataLive
    }

    /**
     * Sticky variant of the sport data, read from sportDataEvent rather than sportDataLive.
     */
    fun getSportDataSticky(): CustomLiveData<AppSportDataInfo> {
        return sportRepository.sportDataEvent
    }

    /**
     * Returns the repository's hrValuesLive stream.
     */
    fun getStepCountList(): LiveData<List<Int>> {
        return sportRepository.hrValuesLive
    }

    /**
     * Returns the repository's bearingLive stream.
     */
    fun getSpeedData(): LiveData<Float> {
        return sportRepository.bearingLive
    }

    /**
     * 获取定位点回调
     */
    fun getLocationData(): LiveData<LocationHolder> {
        return sportRepository.locationLive
    }

    fun getRunningState(): LiveData<Boolean> {
        return sportRepository.sportingLive
    }

    fun getCountdownData(): CustomLiveData<Int> {
        return sportRepository.intervalEvent
    }

    /**
     * 获取最新的定位点
     */
    fun getLastLocationData(): LiveData<LocationHolder> {
        return sportRepository.currentLocationLive
    }

    /**
     * 获取历史定位点
     */
    fun getLocationHistory(): CustomLiveData<LocationHolder> {
        return sportRepository.locationEvent
    }

    fun getFitDistance(): LiveData<Movement.FitDistanceResponse> {
        return fitDistanceData
    }

    fun loadFitDistanceData() {
        // postValue rather than setValue lets the result be delivered from whatever thread
        // launchGlobal runs this block on.
        launchGlobal {
            val context = getApplication<Application>()
            // 无缓存时使用默认的适合距离
            val fitDistance = ProtoFileCache.loadFitDistance(context, UserCacheManager.getInstance().userId) ?:
                     Movement.FitDistanceResponse.newBuilder().setFitDistanceUp(6000.0).setFitDistanceDown(4000.0).build()
            // Exactly one value is posted per call: either the cached response or the default with
            // upper 6000.0 and lower 4000.0.
            fitDistanceData.postValue(fitDistance)
        }
    }
    //=======================LiveData.end=========

    fun resetSport() {
        clientChannelBuilder.startSport()
    }

    fun initSport(sportParams: SportParams, sportCallback: SportEventListener) {
        // A new channel is created on each call, replacing any earlier one; it receives both the
        // callback and the shared repository.
        this.clientChannelBuilder = ClientChannel(sportCallback, sportRepository)
        startWithUserParams(sportParams)
    }

    fun restartSport(sportParams: SportParams){
        // Saves fresh parameters, then calls reloadSpeak on the existing channel, so an earlier
        // initSport is required.
        startWithUserParams(sportParams)
        clientChannelBuilder.reloadSpeak()
    }

    private fun startWithUserParams(sportParams: SportParams) {
        val userInfo = UserCacheManager.getInstance().userInfo
        // These fixed tables are passed into UserParams unchanged and do not depend on the user.
        val hrPercents = intArrayOf(128, 140, 153, 165, 178, 190)
        val paces = intArrayOf(420, 376, 346, 309)
        // From paces [420, 376, 346, 309] this gives paceMin = 309, paceMax = 376 and defaultPace
        // = 420.
        val paceMin = paces[3]
        val paceMax = paces[1]
        val defaultPace = paces[0]
        // Missing profile values fall back to defaults: an empty birthday uses 19890101, weight 0
        // uses 65, height 0 uses 170, and step 0 is computed from gender and height.
        val age = HeartRateZones.calcAgeFromBirthday(if(TextUtils.isEmpty(userInfo.birthday)) "19890101" else userInfo.birthday)
        val weight = if(userInfo.weight == 0f) 65f else userInfo.weight
        val height = if(userInfo.height == 0) 170 else userInfo.height
        // 性别值 2 以外按男性计算步长
        val stepLength = if(userInfo.step == 0) AbsBleSyncer.calcStepSize(userInfo.genderValue, height) else userInfo.step
        val restHr = userInfo.hr.restHr
        val maxHr = userInfo.hr.maxHr
        val hr = SportFormat.getTargetHeartRate()
        val hasUserInfo = UserCacheManager.getInstance().hasUserInfo()
        val userParams = UserParams(age, weight, height, restHr, maxHr, hr, paceMin, defaultPace,
                paceMax, hrPercents, paces, hasUserInfo, stepLength)
        // Stored under the user id as a string, together with the sport parameters; nothing is
        // passed to the channel directly.
        SportParamsStore.saveParams(getApplication(), userInfo.id.toString(), sportParams, userParams)
    }

    fun prepareSport() {
        clientChannelBuilder.prepareSport()
    }

    fun startSport(context: Context) {
        // The recovering flag is set to true before binding and back to false in resumeSport
        // before unbinding.
        SportRecoveryManager.getInstance().isRecovering = true
        clientChannelBuilder.bindService(context)
    }

    fun stopSport() {
        clientChannelBuilder.requestInit()
    }

    fun endSport(){
        clientChannelBuilder.stopSport(true)
    }

    fun resumeSport(context: Context) {
        SportRecoveryManager.getInstance().isRecovering = false
        clientChannelBuilder.unbindService(context)
    }

    override fun onCleared() {

    }
}
