/*
 * Hands out one shared instance per data-access class, and builds each one only when it is first
 * requested. Each private field wraps a constructor call in a synchronized lazy holder. Each
 * public getter reads that holder's value, so the first call builds the object and every later
 * call returns the same object. The getters need no call order and keep no state beyond those
 * holders. Instances are never replaced or released, so any state a returned object keeps is seen
 * by all callers for the life of the process.
 */
package cn.zalvelio.www.database.dao

/**
 * Kotlin creates this object once, on first use of the class; at that point only the lazy holders
 * are built, and no data-access constructor runs yet.
 */
object DBDaoFactory {

    /**
     * SYNCHRONIZED locks each holder on its own, so threads racing on the same getter still
     * construct only one instance, and building one class never waits on another. If a constructor
     * throws, the exception reaches the caller and the holder stays uninitialized, so the next
     * call tries the constructor again.
     */
    private val historyPhoneDayStepDao = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { HistoryStepDao() }
    private val phoneDayStepDao = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PhoneDayStepRepository() }
    private val stepEntityDao = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { StepDao() }
    private val locationEntityDao = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LocationDao() }
    private val sportDataEntityDao = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SportDataRepository() }
    private val sportMovementEntityDao = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SportMovementEntityDao() }
    private val heartRateEntityDao = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { HeartRateDao() }
    private val sportPauseTimeEntityDao = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SportPauseTimeRepository() }
    private val sportStepEntityDao = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SportStepRepository() }
    private val deviceEntityDao = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DeviceDao() }
    private val stepDayDataEntityDao = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { StepDayDataRepository() }
    private val hrDayDataEntityDao = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { HeartRateDayDao() }
    private val indicatorDayEntityDao = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { IndicatorDayDao() }
    private val commentDao = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CommentDao() }
    private val bpmCountDao = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BpmDao() }
    private val adEntityDao = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AdDao() }
    private val adShowEntityDao = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AdShowDao() }
    private val stepCountDao = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { StepCountRepository() }
    private val sportErrorDao = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SportErrorRepository() }
    private val gpsLapInfoDao = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { GpsLapDao() }
    private val goMoreDataEntity = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { GoMoreDataDao() }
    private val deviceSyncEntityDao = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DeviceSyncDao() }
    private val mensesComeEntityDao = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MensesComeDao() }
    private val weightEntityDao = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { WeightDao() }
    private val sleepEntityDao = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SleepRepository() }
    private val sleepEntityEvalDao = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SleepEvalRepository() }
    private val oxygenBPCountDao = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { OxygenBPCountDao() }
    private val oxygenBPDayDataEntityDao = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { OxygenBPDayDataDao() }

    /**
     * JvmStatic lets Java code call DBDaoFactory.getOxygenBPDayDataEntityDao() directly instead of
     * going through DBDaoFactory.INSTANCE; the same holds for every getter below.
     */
    @JvmStatic fun getOxygenBPDayDataEntityDao(): OxygenBPDayDataDao = oxygenBPDayDataEntityDao.value

    @JvmStatic fun getOxygenBPCountDao(): OxygenBPCountDao = oxygenBPCountDao.value

    @JvmStatic fun getSleepEntityDao(): SleepRepository = sleepEntityDao.value

    @JvmStatic fun getSleepEntityEvalDao(): SleepEvalRepository = sleepEntityEvalDao.value

    @JvmStatic fun getWeightEntityDao(): WeightDao = weightEntityDao.value

    @JvmStatic fun getMensesComeEntityDao(): MensesComeDao = mensesComeEntityDao.value

    @JvmStatic fun getDeviceSyncEntityDao(): DeviceSyncDao = deviceSyncEntityDao.value

    @JvmStatic fun getGoMoreDataEntity(): GoMoreDataDao = goMoreDataEntity.value

    @JvmStatic fun getGpsLapInfoDao(): GpsLapDao = gpsLapInfoDao.value

    @JvmStatic fun getStepEntityDao(): StepDao = stepEntityDao.value

    /**
     * Return types are declared explicitly, so swapping the class a holder builds, such as
     * SportErrorRepository here, also means changing this declared type, which changes what every
     * caller receives.
     */
    @JvmStatic fun getSportErrorDao(): SportErrorRepository = sportErrorDao.value

    @JvmStatic fun getStepCountDao(): StepCountRepository = stepCountDao.value

    @JvmStatic fun getAdShowEntityDao(): AdShowDao = adShowEntityDao.value

    @JvmStatic fun getAdEntityDao(): AdDao = adEntityDao.value

    @JvmStatic fun getDeviceEntityDao(): DeviceDao = deviceEntityDao.value

    @JvmStatic fun getBpmCountDao(): BpmDao = bpmCountDao.value

    @JvmStatic fun getCommentDao(): CommentDao = commentDao.value

    @JvmStatic fun getIndicatorDayEntityDao(): IndicatorDayDao = indicatorDayEntityDao.value

    @JvmStatic fun getHrDayDataEntityDao(): HeartRateDayDao = hrDayDataEntityDao.value

    @JvmStatic fun getStepDayDataEntityDao(): StepDayDataRepository = stepDayDataEntityDao.value

    @JvmStatic fun getPhoneDayStepDao(): PhoneDayStepRepository = phoneDayStepDao.value

    @JvmStatic fun getHistoryPhoneDayStepDao(): HistoryStepDao = historyPhoneDayStepDao.value

    @JvmStatic fun getLocationEntityDao(): LocationDao = locationEntityDao.value

    @JvmStatic fun getHeartRateEntityDao(): HeartRateDao = heartRateEntityDao.value

    @JvmStatic fun getSportDataEntityDao(): SportDataRepository = sportDataEntityDao.value

    @JvmStatic fun getSportMovementEntityDao(): SportMovementEntityDao = sportMovementEntityDao.value

    @JvmStatic fun getSportPauseTimeEntityDao(): SportPauseTimeRepository = sportPauseTimeEntityDao.value

    /**
     * Once a holder is initialized, Kotlin's synchronized lazy reads the stored value through a
     * volatile field before taking any lock, so repeated getter calls skip synchronization.
     */
    @JvmStatic fun getSportStepEntityDao(): SportStepRepository = sportStepEntityDao.value
}
