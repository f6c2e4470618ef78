package cn.zalvelio.www.http

import android.text.TextUtils
import cn.zalvelio.www.database.dao.DBDaoFactory
import cn.zalvelio.www.http.entity.EzonSystemData
import cn.zalvelio.www.http.file.ProtoFileCache
import com.zalvelio.protocbuf.entity.Movement.IndicatorOfDayResponse
import com.zalvelio.protocbuf.entity.Movement.UserTotalIndicator
import com.zalvelio.protocbuf.entity.Movement.UserTotalIndicatorResponse
import com.cyrorio.lib.base.app.LibApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EZONSystemTotalDataManager private constructor() {

    interface DataChangeListener {
        fun onDataChanged(data: EzonSystemData)
    }

    companion object {

        private val instanceLazy: Lazy<EZONSystemTotalDataManager> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            EZONSystemTotalDataManager()
        }

        @JvmStatic
        fun getInstance(): EZONSystemTotalDataManager {
            return instanceLazy.value
        }
    }

    private var syncing = false


    private val listeners: ArrayList<DataChangeListener> = arrayListOf()

    /**
     * Saves the response as the unread cache, answers the caller on the main thread, then compares
     * the caches and notifies listeners. A null response skips the save but still reports success.
     */
    private fun analysisDataChange(response: UserTotalIndicatorResponse?, callback: ResultCallback<UserTotalIndicatorResponse>?) {
        GlobalScope.launch {
            response?.let {
                ProtoFileCache.saveUserTotalIndicator(LibApplication.getApplication(), UserCacheManager.getInstance().userId, true, it.data)
            }
            withContext(Dispatchers.Main) {
                callback?.onResult(0, "success", response)
            }
            performCheckData()
        }
    }


    private fun notifyDataChanged(flag: Int, oldData: UserTotalIndicator, newData: UserTotalIndicator?) {
        for (listener in listeners) {
            listener.onDataChanged(EzonSystemData(flag, oldData, newData))
        }
    }

    /**
     * Duplicate listeners are ignored. The list is not synchronized and notifications run on the
     * main thread, so changes should be made there.
     */
    fun addListener(listener: DataChangeListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun checkData() {
        GlobalScope.launch {
            performCheckData()
        }
    }

    /**
     * Prefers the unread cache and falls back to the read cache.
     */
    fun getCachedTotalIndicator(): UserTotalIndicator? {
        val indicatorCache = ProtoFileCache.loadUserTotalIndicator(LibApplication.getApplication(), UserCacheManager.getInstance().userId, true)
        return indicatorCache ?: ProtoFileCache.loadUserTotalIndicator(LibApplication.getApplication(), UserCacheManager.getInstance().userId, false)
    }

    @JvmOverloads
    fun requestTotalIndicator(callback: ResultCallback<UserTotalIndicatorResponse>? = null) {
         EzonHttpApi.getTotalIndicator(LibApplication.getApplication(), object : ResultCallback<UserTotalIndicatorResponse> {
            override fun onResult(code: Int, msg: String?, data: UserTotalIndicatorResponse?) {
                if (code == 0) {
                    analysisDataChange(data, callback)
                } else {
                    // On failure listeners are still told the state of the cached data.
                    checkData()
                    callback?.onResult(code, msg, data)
                }
            }
        })
    }

    /**
     * Bits of flag choose which of VO2max (2), stamina (4) and lactate threshold (8) move from the
     * unread cache into the read cache. Radar and training effect data are always taken from the
     * unread cache.
     */
    fun markRead(flag: Int) {
        GlobalScope.launch {
            val readIndicator = ProtoFileCache.loadUserTotalIndicator(LibApplication.getApplication(), UserCacheManager.getInstance().userId, false)
            val unreadIndicator = ProtoFileCache.loadUserTotalIndicator(LibApplication.getApplication(), UserCacheManager.getInstance().userId, true)
            // With no read cache yet, the unread cache is copied whole and the method ends without
            // notifying listeners.
            if (readIndicator == null) {
                if (unreadIndicator != null) {
                    ProtoFileCache.saveUserTotalIndicator(LibApplication.getApplication(), UserCacheManager.getInstance().userId, false, unreadIndicator)
                }
                return@launch
            } else if (unreadIndicator != null) {
                val result = UserTotalIndicator.newBuilder().apply {
                    fiveRadarData = unreadIndicator.fiveRadarData
                    trainingEffectData = unreadIndicator.trainingEffectData

                    totalVo2Max = readIndicator.totalVo2Max
                    totalStaminaData = readIndicator.totalStaminaData
                    lactateThresholdHeartRateData = readIndicator.lactateThresholdHeartRateData

                    if (flag and 2 > 0) {
                        totalVo2Max = unreadIndicator.totalVo2Max
                    }
                    if (flag and 4 > 0) {
                        totalStaminaData = unreadIndicator.totalStaminaData
                    }
                    if (flag and 8 > 0) {
                        lactateThresholdHeartRateData = unreadIndicator.lactateThresholdHeartRateData
                    }
                }.build()
                ProtoFileCache.saveUserTotalIndicator(LibApplication.getApplication(), UserCacheManager.getInstance().userId, false, result)
            }
            performCheckData()
        }

    }

    private suspend fun performCheckData() {
        val readIndicator = ProtoFileCache.loadUserTotalIndicator(LibApplication.getApplication(), UserCacheManager.getInstance().userId, false)
        val unreadIndicator = ProtoFileCache.loadUserTotalIndicator(LibApplication.getApplication(), UserCacheManager.getInstance().userId, true)

        // Bit flags: 2 = VO2max rose, 4 = stamina rose, 8 = lactate threshold heart rate rose by more than 2
        var flag = 0
        // Flag stays 0 unless both caches exist, so the first data seen never counts as a rise.
        if (readIndicator != null && unreadIndicator != null) {
            if (unreadIndicator.totalVo2Max.value > readIndicator.totalVo2Max.value) {
                flag = flag or 2
            }
            if (unreadIndicator.totalStaminaData.totalStamina > readIndicator.totalStaminaData.totalStamina) {
                flag = flag or 4
            }
            // Lactate threshold needs a rise of more than 2 to set its bit: read 150 and unread
            // 152 gives nothing, while unread 153 sets bit 8.
            if (unreadIndicator.lactateThresholdHeartRateData.lactateThresholdHeartRateDown > readIndicator.lactateThresholdHeartRateData.lactateThresholdHeartRateDown + 2) {
                flag = flag or 8
            }
        }
        withContext(Dispatchers.Main) {
            // Listeners always get a non-null old value; with no read cache an empty indicator
            // stands in, while the new value may still be null.
            notifyDataChanged(flag, readIndicator ?: UserTotalIndicator.newBuilder().build(), unreadIndicator)
        }
    }

    fun removeListener(listener: DataChangeListener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    /**
     * The syncing flag lets only one paged sync run at a time; it is cleared when paging ends, on
     * any error, or when no user is logged in.
     */
    @Synchronized
    fun start() {
        if (syncing) return

        syncing = true
        syncIndicatorOfDay()
    }

    /**
     * Fetches day indicators newer than the last stored update time and calls itself again until
     * the server marks the page as the end. Each page is saved before the next request, so the
     * stored time moves forward between pages.
     */
    private fun syncIndicatorOfDay() {
        val userId = UserCacheManager.getInstance().userId
        if (TextUtils.isEmpty(userId)) {
            syncing = false
            return
        }
        val lastTime = DBDaoFactory.getIndicatorDayEntityDao().getLastUpdateTime(userId)
        EzonHttpApi.getIndicatorOfDay(LibApplication.getApplication(), lastTime, object : ResultCallback<IndicatorOfDayResponse> {
            override fun onResult(code: Int, msg: String?, data: IndicatorOfDayResponse?) {
                if (code == 0) {
                    DBDaoFactory.getIndicatorDayEntityDao().saveIndicatorDays(userId, data!!.listList)
                    if (!data.isEnd) {
                        syncIndicatorOfDay()
                        return
                    }
                }
                syncing = false
            }
        })
    }
}
