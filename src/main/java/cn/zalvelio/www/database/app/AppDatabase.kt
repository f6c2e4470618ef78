/*
 * Declares the Room database that the app reads and writes: the @Database annotation lists the
 * table classes and the schema version, and each abstract accessor hands out the DAO for one group
 * of tables. Room generates the concrete subclass at build time, and DatabaseLibApplication builds
 * the single instance together with the migrations that carry older database files up to this
 * version. Changing an entity's fields means raising version and registering a matching migration
 * there, or opening an existing database fails.
 */
package cn.zalvelio.www.database.app

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import cn.zalvelio.www.database.dao.sportmovement.AdDao
import cn.zalvelio.www.database.dao.sportmovement.AdShowDao
import cn.zalvelio.www.database.dao.sportmovement.BpmCountDao
import cn.zalvelio.www.database.dao.sportmovement.CommentDao
import cn.zalvelio.www.database.dao.sportmovement.DeviceDao
import cn.zalvelio.www.database.dao.sportmovement.DeviceSyncDao
import cn.zalvelio.www.database.dao.sportmovement.GoMoreDataDao
import cn.zalvelio.www.database.dao.sportmovement.GpsLapInfoDao
import cn.zalvelio.www.database.dao.sportmovement.HRDayDataDao
import cn.zalvelio.www.database.dao.sportmovement.HeartRateDao
import cn.zalvelio.www.database.dao.sportmovement.HistoryPhoneDayStepDao
import cn.zalvelio.www.database.dao.sportmovement.IndicatorDayDao
import cn.zalvelio.www.database.dao.sportmovement.LocationDao
import cn.zalvelio.www.database.dao.sportmovement.MensesComeDao
import cn.zalvelio.www.database.dao.sportmovement.OxygenBPDao
import cn.zalvelio.www.database.dao.sportmovement.OxygenBpDayDao
import cn.zalvelio.www.database.dao.sportmovement.PhoneDayStepDao
import cn.zalvelio.www.database.dao.sportmovement.SleepDao
import cn.zalvelio.www.database.dao.sportmovement.SleepEvalDao
import cn.zalvelio.www.database.dao.sportmovement.SportDataDao
import cn.zalvelio.www.database.dao.sportmovement.SportErrorDao
import cn.zalvelio.www.database.dao.sportmovement.SportMovementDao
import cn.zalvelio.www.database.dao.sportmovement.SportPauseTimeDao
import cn.zalvelio.www.database.dao.sportmovement.SportStepDao
import cn.zalvelio.www.database.dao.sportmovement.StepCountDao
import cn.zalvelio.www.database.dao.sportmovement.StepDayDataDao
import cn.zalvelio.www.database.dao.sportmovement.WeightDao
import cn.zalvelio.www.database.entity.AdEntity
import cn.zalvelio.www.database.entity.AdShowEntity
import cn.zalvelio.www.database.entity.BPMCount
import cn.zalvelio.www.database.entity.CommentEntity
import cn.zalvelio.www.database.entity.DeviceEntity
import cn.zalvelio.www.database.entity.HRDayDataEntity
import cn.zalvelio.www.database.entity.HeartRateEntity
import cn.zalvelio.www.database.entity.HistoryPhoneDayStepEntity
import cn.zalvelio.www.database.entity.IndicatorDayEntity
import cn.zalvelio.www.database.entity.LocationEntity
import cn.zalvelio.www.database.entity.MensesComeEntity
import cn.zalvelio.www.database.entity.OxygenBPCount
import cn.zalvelio.www.database.entity.OxygenBPDayDataEntity
import cn.zalvelio.www.database.entity.PhoneDayStepEntity
import cn.zalvelio.www.database.entity.SleepEntity
import cn.zalvelio.www.database.entity.SleepEvalEntity
import cn.zalvelio.www.database.entity.SportDataEntity
import cn.zalvelio.www.database.entity.SportErrorEntity
import cn.zalvelio.www.database.entity.SportMovementEntity
import cn.zalvelio.www.database.entity.SportPauseTimeEntity
import cn.zalvelio.www.database.entity.SportStepEntity
import cn.zalvelio.www.database.entity.StepCount
import cn.zalvelio.www.database.entity.StepDayDataEntity
import cn.zalvelio.www.database.entity.StepEntity
import cn.zalvelio.www.database.entity.WeightEntity
import cn.zalvelio.www.database.entity.log.DeviceSyncEntity
import cn.zalvelio.www.database.entity.query.GPSLapInfoEntity
import cn.zalvelio.www.database.entity.query.GoMoreDataEntity

/**
 * Version 49 must equal the endVersion of the newest registered migration, AddDeviceVerMigration
 * (48 to 49). After migrating, Room compares the real tables with these entity classes and throws
 * if columns, types or nullability differ, so each migration's SQL has to match the entity it
 * alters; a column added as NOT NULL, for example, needs a non-null property in its entity. With
 * exportSchema false no schema JSON is written, so nothing at build time checks migrations against
 * earlier schemas.
 */
@Database(
    entities = [BPMCount::class,
        DeviceSyncEntity::class, CommentEntity::class, DeviceEntity::class,
        HeartRateEntity::class, HRDayDataEntity::class, LocationEntity::class,
        SportDataEntity::class, SportMovementEntity::class, SportPauseTimeEntity::class,
        SportStepEntity::class, StepCount::class, StepDayDataEntity::class,
        StepEntity::class, SportErrorEntity::class, GPSLapInfoEntity::class,
        GoMoreDataEntity::class, IndicatorDayEntity::class, AdEntity::class,
        AdShowEntity::class, PhoneDayStepEntity::class, HistoryPhoneDayStepEntity::class,
        MensesComeEntity::class, WeightEntity::class, SleepEntity::class,
        SleepEvalEntity::class, OxygenBPCount::class, OxygenBPDayDataEntity::class
    ],
    exportSchema = false,
    version = 49
)
/**
 * Registers the converter methods of TypeConverters2 for every entity and DAO of this database, so
 * Room can store field types it cannot map to a column by itself.
 */
@TypeConverters(TypeConverters2::class)
abstract class AppDatabase : RoomDatabase() {
    /**
     * Room implements each of these accessors in the generated subclass; callers reach them
     * through DatabaseLibApplication.database, whose builder allows main-thread queries, so DAO
     * calls are not rejected on the UI thread.
     */
    abstract fun bpmCountDao(): BpmCountDao
    abstract fun deviceSyncDao(): DeviceSyncDao
    abstract fun commentDao(): CommentDao
    abstract fun deviceDao(): DeviceDao
    abstract fun heartRateDao(): HeartRateDao
    abstract fun hrDayDataDao(): HRDayDataDao
    abstract fun locationDao(): LocationDao
    abstract fun sportDataDao(): SportDataDao
    abstract fun sportMovementDao(): SportMovementDao
    abstract fun sportPauseTimeDao(): SportPauseTimeDao
    abstract fun sportStepDao(): SportStepDao
    abstract fun stepCountDao(): StepCountDao
    abstract fun stepDayDataDao(): StepDayDataDao
    abstract fun sleepDao(): SleepDao
    abstract fun sleepEvalDao(): SleepEvalDao
    abstract fun sportErrorDao(): SportErrorDao
    abstract fun goMoreDataDao(): GoMoreDataDao
    abstract fun indicatorDayDao(): IndicatorDayDao
    abstract fun adDao(): AdDao
    abstract fun adShowDao(): AdShowDao
    abstract fun phoneDayStepDao(): PhoneDayStepDao
    abstract fun historyPhoneDayStepDao(): HistoryPhoneDayStepDao
    abstract fun mensesComeDao(): MensesComeDao
    abstract fun weightDao(): WeightDao
    abstract fun oxygenBPDao(): OxygenBPDao
    /**
     * GPSLapInfoEntity is imported from the query package but is still a table listed in entities
     * above; the version 24 to 25 migration creates it.
     */
    abstract fun gpsLapInfoDao(): GpsLapInfoDao
    abstract fun oxygenBpDayDao(): OxygenBpDayDao
}
