/*
 * Defines the concrete Room database for the app's sport, step, heart-rate, sleep, weight and
 * other records: it states the SQLite schema, checks an existing file against it, wipes rows on
 * demand and hands out data-access objects. Room first calls createOpenHelper and
 * createInvalidationTracker. The open helper's delegate then creates tables on a fresh file, drops
 * them on a destructive migration and, after migrations, compares each live table with an expected
 * column map. The table lists in createInvalidationTracker, clearAllTables, createAllTables,
 * dropAllTables and onValidateSchema must stay in step, and each CREATE statement must agree with
 * its validation map. Each DAO getter lazily builds one implementation bound to this database,
 * caches it in a volatile field and uses the database object as its lock.
 */
package cn.zalvelio.www.database.app;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import cn.zalvelio.www.database.dao.sportmovement.AdDao;
import cn.zalvelio.www.database.dao.sportmovement.AdDaoImpl;
import cn.zalvelio.www.database.dao.sportmovement.AdShowDao;
import cn.zalvelio.www.database.dao.sportmovement.AdShowDaoImpl;
import cn.zalvelio.www.database.dao.sportmovement.BPMCountDaoImpl;
import cn.zalvelio.www.database.dao.sportmovement.BpmCountDao;
import cn.zalvelio.www.database.dao.sportmovement.CommentDao;
import cn.zalvelio.www.database.dao.sportmovement.CommentDaoImpl;
import cn.zalvelio.www.database.dao.sportmovement.DeviceDao;
import cn.zalvelio.www.database.dao.sportmovement.DeviceDaoImpl;
import cn.zalvelio.www.database.dao.sportmovement.DeviceSyncDao;
import cn.zalvelio.www.database.dao.sportmovement.DeviceSyncDaoImpl;
import cn.zalvelio.www.database.dao.sportmovement.GoMoreDataDao;
import cn.zalvelio.www.database.dao.sportmovement.GoMoreDataDaoImpl;
import cn.zalvelio.www.database.dao.sportmovement.GpsLapInfoDao;
import cn.zalvelio.www.database.dao.sportmovement.GpsLapInfoDaoImpl;
import cn.zalvelio.www.database.dao.sportmovement.HeartRateDao;
import cn.zalvelio.www.database.dao.sportmovement.HeartRateDaoImpl;
import cn.zalvelio.www.database.dao.sportmovement.HRDayDataDao;
import cn.zalvelio.www.database.dao.sportmovement.HrDayDataDaoImpl;
import cn.zalvelio.www.database.dao.sportmovement.HistoryPhoneDayStepDao;
import cn.zalvelio.www.database.dao.sportmovement.HistoryPhoneDayStepDaoImpl;
import cn.zalvelio.www.database.dao.sportmovement.IndicatorDayDao;
import cn.zalvelio.www.database.dao.sportmovement.IndicatorDayDaoImpl;
import cn.zalvelio.www.database.dao.sportmovement.LocationDao;
import cn.zalvelio.www.database.dao.sportmovement.LocationDaoImpl;
import cn.zalvelio.www.database.dao.sportmovement.MensesComeDao;
import cn.zalvelio.www.database.dao.sportmovement.MensesComeDaoImpl;
import cn.zalvelio.www.database.dao.sportmovement.OxygenBPDao;
import cn.zalvelio.www.database.dao.sportmovement.OxygenBPDaoImpl;
import cn.zalvelio.www.database.dao.sportmovement.OxygenBpDayDao;
import cn.zalvelio.www.database.dao.sportmovement.OxygenBpDayDaoImpl;
import cn.zalvelio.www.database.dao.sportmovement.PhoneDayStepDao;
import cn.zalvelio.www.database.dao.sportmovement.PhoneDayStepDaoImpl;
import cn.zalvelio.www.database.dao.sportmovement.SleepDao;
import cn.zalvelio.www.database.dao.sportmovement.SleepDaoImpl;
import cn.zalvelio.www.database.dao.sportmovement.SleepEvalDao;
import cn.zalvelio.www.database.dao.sportmovement.SleepEvalDaoImpl;
import cn.zalvelio.www.database.dao.sportmovement.SportDataDao;
import cn.zalvelio.www.database.dao.sportmovement.SportDataDaoImpl;
import cn.zalvelio.www.database.dao.sportmovement.SportErrorDao;
import cn.zalvelio.www.database.dao.sportmovement.SportErrorDaoImpl;
import cn.zalvelio.www.database.dao.sportmovement.SportMovementDao;
import cn.zalvelio.www.database.dao.sportmovement.SportMovementDaoImpl;
import cn.zalvelio.www.database.dao.sportmovement.SportPauseTimeDao;
import cn.zalvelio.www.database.dao.sportmovement.SportPauseTimeDaoImpl;
import cn.zalvelio.www.database.dao.sportmovement.SportStepDao;
import cn.zalvelio.www.database.dao.sportmovement.SportStepDaoImpl;
import cn.zalvelio.www.database.dao.sportmovement.StepCountDao;
import cn.zalvelio.www.database.dao.sportmovement.StepCountDaoImpl;
import cn.zalvelio.www.database.dao.sportmovement.StepDayDataDao;
import cn.zalvelio.www.database.dao.sportmovement.StepDayDataDaoImpl;
import cn.zalvelio.www.database.dao.sportmovement.WeightDao;
import cn.zalvelio.www.database.dao.sportmovement.WeightEntityDao;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room's builder finds this class by adding _Impl to the AppDatabase class name and creates it
 * through its no-argument constructor, so the class name and package must match AppDatabase
 * exactly. Instances are meant to live as long as the database they open, since every cached DAO
 * below holds a reference back to this object.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Holds the AdDao once adDao() has built it and is null until then. volatile makes the
     * unlocked read in the getter see an instance that another thread fully built and stored
     * inside the synchronized block. That visibility is what lets the double-checked scheme used
     * by every getter here return the cached object without taking the lock.
     */
    private volatile AdDao adDao;

    /**
     * Cache for adShowDao(). It is written only inside the getter's lock and read both with and
     * without it.
     */
    private volatile AdShowDao adShowDao;

    /**
     * Declared as BpmCountDao but filled with a BPMCountDaoImpl. The capitalisation differs
     * between the interface and the class, and both names are used exactly as written.
     */
    private volatile BpmCountDao bpmCountDao;

    private volatile CommentDao commentDao;

    private volatile DeviceDao deviceDao;

    private volatile DeviceSyncDao deviceSyncDao;

    private volatile GoMoreDataDao goMoreDataDao;

    private volatile GpsLapInfoDao gpsLapInfoDao;

    private volatile HeartRateDao heartRateDao;

    private volatile HistoryPhoneDayStepDao historyPhoneDayStepDao;

    /**
     * Typed HRDayDataDao, while the object stored here is an HrDayDataDaoImpl; the differing
     * letter case is part of the real type names.
     */
    private volatile HRDayDataDao hrDayDataDao;

    private volatile IndicatorDayDao indicatorDayDao;

    private volatile LocationDao locationDao;

    private volatile MensesComeDao mensesComeDao;

    private volatile OxygenBPDao oxygenBPDao;

    private volatile OxygenBpDayDao oxygenBpDayDao;

    private volatile PhoneDayStepDao phoneDayStepDao;

    private volatile SleepDao sleepDao;

    private volatile SleepEvalDao sleepEvalDao;

    private volatile SportDataDao sportDataDao;

    private volatile SportErrorDao sportErrorDao;

    private volatile SportMovementDao sportMovementDao;

    private volatile SportPauseTimeDao sportPauseTimeDao;

    private volatile SportStepDao sportStepDao;

    private volatile StepCountDao stepCountDao;

    private volatile StepDayDataDao stepDayDataDao;

    /**
     * Typed WeightDao but holds a WeightEntityDao. That class name lacks the Impl suffix the other
     * DAO classes here carry, yet it is built and cached the same way.
     */
    private volatile WeightDao weightDao;

    /**
     * Room calls this once while setting up the database. The tracker records writes to the named
     * tables and later tells registered observers which tables changed. Each name must match a
     * table from createAllTables, because the tracker rejects an observer registered for a name it
     * was not given. A table left out of this list would have its writes go unreported.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // This map would pair an FTS table with the content table it mirrors. It is empty here,
        // matching a schema that declares no FTS tables.
        HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        // This map would pair each database view with the tables it reads, so that an observer of
        // the view fires when those tables change. No views are declared, so only real tables are
        // tracked.
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // This is the same set of tables that clearAllTables empties and dropAllTables removes. A
        // table added to the schema has to be added here as well, or observers of it fail to
        // register.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "BPMCount", "DeviceSyncEntity", "CommentEntity", "DeviceEntity", "HeartRateEntity", "HRDayDataEntity", "LocationEntity", "SportDataEntity", "SportMovementEntity", "SportPauseTimeEntity", "SportStepEntity", "StepCount", "StepDayDataEntity", "StepEntity", "SportErrorEntity", "GPSLapInfoEntity", "GoMoreDataEntity", "IndicatorDayEntity", "AdEntity", "AdShowEntity", "PhoneDayStepEntity", "HistoryPhoneDayStepEntity", "MensesComeEntity", "WeightEntity", "SleepEntity", "SleepEvalEntity", "OxygenBPCount", "OxygenBPDayDataEntity");
    }

    /**
     * Empties each table that createAllTables makes, while keeping the tables themselves, the
     * room_master_table row and the schema version. All the deletes share one transaction. If any
     * delete throws, endTransaction rolls back every one of them, the finally block still
     * checkpoints and may VACUUM, and then the exception reaches the caller. DELETE leaves the
     * AUTOINCREMENT counters in sqlite_sequence as they were. So a table whose last id was 57
     * gives id 58 to the next row inserted after clearing, not 1.
     */
    @Override
    public void clearAllTables() {
        // This throws IllegalStateException on the main thread unless the builder allowed
        // main-thread queries. Deleting from every table and then running VACUUM can block for a
        // long time on a large file.
        super.assertNotMainThread();
        // Asks the open helper for a writable connection. If this is the first access, that call
        // opens the file and so runs any create, migrate or validate step before the first delete.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        // The try covers only the transactional deletes. The finally block runs its checkpoint and
        // VACUUM whether they committed or rolled back.
        try {
            // This goes through RoomDatabase rather than _db directly, so Room's main-thread check
            // and its invalidation-tracker trigger sync run before the writes and the deletes get
            // recorded for observers.
            super.beginTransaction();
            // Every validation map below expects an empty foreign-key set, so the order of these
            // deletes has no constraint to honour. Adding a table with a foreign key would make
            // this order matter.
            _db.execSQL("DELETE FROM `BPMCount`");
            _db.execSQL("DELETE FROM `DeviceSyncEntity`");
            _db.execSQL("DELETE FROM `CommentEntity`");
            _db.execSQL("DELETE FROM `DeviceEntity`");
            _db.execSQL("DELETE FROM `HeartRateEntity`");
            _db.execSQL("DELETE FROM `HRDayDataEntity`");
            _db.execSQL("DELETE FROM `LocationEntity`");
            _db.execSQL("DELETE FROM `SportDataEntity`");
            _db.execSQL("DELETE FROM `SportMovementEntity`");
            _db.execSQL("DELETE FROM `SportPauseTimeEntity`");
            _db.execSQL("DELETE FROM `SportStepEntity`");
            _db.execSQL("DELETE FROM `StepCount`");
            _db.execSQL("DELETE FROM `StepDayDataEntity`");
            // StepEntity is cleared here even though no getter in this class returns a DAO for it.
            // Its rows are removed along with the rest.
            _db.execSQL("DELETE FROM `StepEntity`");
            _db.execSQL("DELETE FROM `SportErrorEntity`");
            _db.execSQL("DELETE FROM `GPSLapInfoEntity`");
            _db.execSQL("DELETE FROM `GoMoreDataEntity`");
            _db.execSQL("DELETE FROM `IndicatorDayEntity`");
            _db.execSQL("DELETE FROM `AdEntity`");
            _db.execSQL("DELETE FROM `AdShowEntity`");
            _db.execSQL("DELETE FROM `PhoneDayStepEntity`");
            _db.execSQL("DELETE FROM `HistoryPhoneDayStepEntity`");
            _db.execSQL("DELETE FROM `MensesComeEntity`");
            _db.execSQL("DELETE FROM `WeightEntity`");
            _db.execSQL("DELETE FROM `SleepEntity`");
            _db.execSQL("DELETE FROM `SleepEvalEntity`");
            _db.execSQL("DELETE FROM `OxygenBPCount`");
            _db.execSQL("DELETE FROM `OxygenBPDayDataEntity`");
            // Reached only when all the deletes have run without throwing. It marks the
            // transaction so that endTransaction commits instead of rolling back.
            super.setTransactionSuccessful();
        } finally {
            // Commits or rolls back. Once no transaction is left open, RoomDatabase also asks the
            // tracker to refresh, which is how observers of the cleared tables learn that they
            // changed.
            super.endTransaction();
            // A full WAL checkpoint copies logged pages back into the main file, so the VACUUM
            // that follows works on current content. In rollback-journal mode there is nothing to
            // copy. The returned cursor is closed at once so it does not hold the connection.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside an open transaction. That happens when clearAllTables
            // runs within a caller's outer transaction, and then the rows are gone but the file
            // keeps its size.
            if (!_db.inTransaction()) {
                // Rebuilds the database file so that the space freed by the deletes goes back to
                // the file system instead of staying as free pages.
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Builds the helper Room uses for its connections. RoomOpenHelper wraps the delegate below and
     * decides, from the stored identity and schema version, whether to create, migrate, validate
     * or simply open the file. The file name, context and SQLite implementation all come from
     * config. The two strings passed after the delegate are the identity hash, which must equal
     * the one written into room_master_table, and a legacy hash that RoomOpenHelper also accepts.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // 49 is the schema version. When it is higher than the version stored in a file,
        // RoomOpenHelper looks for the builder's migrations. Without a path it either falls back
        // to dropAllTables plus createAllTables, if the builder allows destructive migration, or
        // fails with an error.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(49) {
            // Runs on a brand-new file and after a destructive drop. IF NOT EXISTS leaves an
            // existing table as it is even if its columns differ, so a mismatch is caught only by
            // onValidateSchema. Names, declared types, NOT NULL flags and key definitions here
            // must agree one for one with the Column entries further down.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // NOT NULL appears only on deviceTypeId, deviceId, syncTime and interval, so an
                // insert must give those a value while the TEXT columns may hold NULL. The id is
                // an AUTOINCREMENT rowid: SQLite assigns it when NULL is inserted and never reuses
                // a number.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `BPMCount` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `deviceTypeId` INTEGER NOT NULL, `deviceId` INTEGER NOT NULL, `deviceUUID` TEXT, `userId` TEXT, `day` TEXT, `timeZone` TEXT, `bpmDetail` TEXT, `syncTime` INTEGER NOT NULL, `interval` INTEGER NOT NULL)");
                // Every column except id is NOT NULL. An insert that leaves out, for example,
                // phoneName fails with a constraint error instead of storing an empty value.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DeviceSyncEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `syncType` TEXT NOT NULL, `syncStatus` TEXT NOT NULL, `syncDuration` INTEGER NOT NULL, `deviceType` TEXT NOT NULL, `deviceFmVersion` TEXT NOT NULL, `appVersion` TEXT NOT NULL, `phoneName` TEXT NOT NULL, `userId` TEXT NOT NULL, `createTime` INTEGER NOT NULL)");
                // Every column here, the INTEGER ones such as isRead and type included, accepts
                // NULL, so reads of this table must handle missing values in each field.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `CommentEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userId` TEXT, `updateTime` INTEGER, `movementId` INTEGER, `isRead` INTEGER, `type` INTEGER, `comment` TEXT, `question` TEXT, `answer` TEXT)");
                // Only type_id and deviceId are NOT NULL. Some column names use underscores
                // (type_id, last_sync_time) while others use camel case, and queries must use each
                // spelling as written.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DeviceEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `type` TEXT, `type_id` INTEGER NOT NULL, `ver` TEXT, `uuid` TEXT, `name` TEXT, `last_sync_time` TEXT, `userId` TEXT, `deviceId` INTEGER NOT NULL)");
                // Its rows are tied to other records only through the flowId text. No foreign key
                // enforces that link, so deleting a parent record leaves these rows in place.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `HeartRateEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `flowId` TEXT, `time` INTEGER, `value` INTEGER, `isPauseLocation` INTEGER)");
                // All columns are nullable. update_time is written with an underscore here, while
                // other tables spell a similar column updateTime.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `HRDayDataEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `value` INTEGER, `minDatas` TEXT, `uid` TEXT, `date` TEXT, `update_time` INTEGER, `serverId` TEXT, `isDeleted` INTEGER)");
                // Speed, position, altitude, pace and distance are REAL, while accuracy and
                // bearing are INTEGER. So a fractional accuracy would be kept as a REAL by
                // SQLite's type affinity and would not match an INTEGER read.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `LocationEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `flowId` TEXT, `time` INTEGER, `speed` REAL, `hasSpeed` INTEGER, `accuracy` INTEGER, `bearing` INTEGER, `lat` REAL, `lng` REAL, `altitude` REAL, `currentPace` REAL, `location_type` INTEGER, `isPauseLocation` INTEGER, `distance` REAL)");
                // The twelve columns from sportTimeSec through anaerobicTraining are nullable, but
                // maxSpeed through extData5 are NOT NULL, apart from the nullable sportGroup. An
                // insert must therefore supply every one of the NOT NULL columns.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `SportDataEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `flowId` TEXT, `sportTimeSec` INTEGER, `timeZone` INTEGER, `startSportStartupTime` INTEGER, `endSportStartupTime` INTEGER, `startSportTime` INTEGER, `endSportTime` INTEGER, `sportLineDistance` REAL, `sportType` INTEGER, `aerobicTraining` REAL, `anaerobicTraining` REAL, `maxSpeed` INTEGER NOT NULL, `maxPace` INTEGER NOT NULL, `trainingModel` INTEGER NOT NULL, `minPace` INTEGER NOT NULL, `minSpeed` INTEGER NOT NULL, `sportGroup` TEXT, `extData1` INTEGER NOT NULL, `extData2` INTEGER NOT NULL, `extData3` INTEGER NOT NULL, `extData4` INTEGER NOT NULL, `extData5` INTEGER NOT NULL)");
                // Of its 36 columns only compoundFlowId and dataMetricType are NOT NULL. The names
                // serverIdd and upateTime are spelt this way in the table itself and must be
                // matched exactly in queries and in the validation map.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `SportMovementEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `metaId` INTEGER, `serverIdd` INTEGER, `startTimestamp` INTEGER, `startTime` TEXT, `endTime` TEXT, `year` INTEGER, `month` INTEGER, `day` INTEGER, `duration` INTEGER, `actualDuration` INTEGER, `totalMetres` INTEGER, `totalSteps` INTEGER, `totalKcals` INTEGER, `avgHeartRate` INTEGER, `maxHeartRate` INTEGER, `avgSpeed` REAL, `avgPace` INTEGER, `avgSteps` INTEGER, `stepSize` INTEGER, `photoPath` TEXT, `upateTime` INTEGER, `userId` TEXT, `isSynced` INTEGER, `isDeleted` INTEGER, `isLocalDeleted` INTEGER, `flowId` TEXT, `deviceTypeId` INTEGER, `deviceUUID` TEXT, `sportType` INTEGER, `watchVer` TEXT, `dataFlag` INTEGER, `trainingData` INTEGER, `isValid` INTEGER, `compoundFlowId` TEXT NOT NULL, `dataMetricType` INTEGER NOT NULL)");
                // Each row is one start and end pair keyed to a flowId. Several rows may share the
                // same flowId, because nothing here makes flowId unique.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `SportPauseTimeEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `flowId` TEXT, `pauseStartTime` INTEGER, `pauseEndTime` INTEGER)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `SportStepEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `flowId` TEXT, `time` INTEGER, `steps` INTEGER, `isPauseLocation` INTEGER)");
                // kcal and totalKcal are NOT NULL together with the device ids and syncTime. The
                // timeZone column is TEXT here.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `StepCount` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `deviceTypeId` INTEGER NOT NULL, `deviceId` INTEGER NOT NULL, `deviceUUID` TEXT, `userId` TEXT, `day` TEXT, `timeZone` TEXT, `stepDetail` TEXT, `syncTime` INTEGER NOT NULL, `kcal` INTEGER NOT NULL, `totalKcal` INTEGER NOT NULL)");
                // kcal and hiddenDetail are the only NOT NULL columns. hour_step_list is stored as
                // TEXT, so whatever list it carries is serialised to a string before it is
                // written.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `StepDayDataEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `value` INTEGER, `hour_step_list` TEXT, `update_time` INTEGER, `date` TEXT, `uid` TEXT, `serverId` TEXT, `isDeleted` INTEGER, `kcal` INTEGER NOT NULL, `hiddenDetail` INTEGER NOT NULL)");
                // Stores day as TEXT and hour, minute and second as separate INTEGER columns, all
                // nullable, with no key other than the AUTOINCREMENT id.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `StepEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `step` INTEGER, `day` TEXT, `hour` INTEGER, `minute` INTEGER, `second` INTEGER)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `SportErrorEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `flowId` TEXT, `errorStartTime` INTEGER, `errorEndTime` INTEGER)");
                // longtitude is the exact column name and is distinct from latitude's spelling.
                // Altitude is INTEGER here but REAL in LocationEntity.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `GPSLapInfoEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `flowId` TEXT, `longtitude` REAL, `latitude` REAL, `altitude` INTEGER, `metres` INTEGER, `kcal` REAL, `steps` INTEGER, `duration` INTEGER, `actual_duration` INTEGER, `avg_pace` INTEGER, `avg_hr` INTEGER, `avg_step_freq` INTEGER, `auto` INTEGER, `loop` INTEGER, `segment` INTEGER)");
                // Holds REAL metrics plus one INTEGER and one TEXT column, all nullable, keyed by
                // an AUTOINCREMENT id and linked to other rows only by flowId.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `GoMoreDataEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `flowId` TEXT, `stamina` REAL, `aerobic` REAL, `anaerobic` REAL, `kcal` REAL, `distanceKm` REAL, `staminaRecoverySeconds` INTEGER, `teStamina` REAL, `teAnaerobic` REAL, `teAerobic` REAL, `version` TEXT)");
                // The table is keyed by the TEXT date and has no numeric id, so it holds at most
                // one row per date string. A second insert with the same date is a primary-key
                // conflict, handled by whatever conflict clause the inserting statement uses.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `IndicatorDayEntity` (`date` TEXT NOT NULL, `lthr_up` INTEGER, `lthr_down` INTEGER, `uid` TEXT, `stamina_value` REAL, `stamina_bight_value` REAL, `radar_1` REAL, `radar_2` REAL, `radar_3` REAL, `radar_4` REAL, `radar_5` REAL, `aerobic_te` REAL, `anaerobic_te` REAL, `avg_te` REAL, `te_level` INTEGER, `vo2_value` REAL, `vo2_bight_value` REAL, `sport_load` REAL, `sport_load_lower` REAL, `sport_load_upper` REAL, `updateTime` INTEGER, PRIMARY KEY(`date`))");
                // id is NOT NULL with no AUTOINCREMENT, so callers provide it. As an INTEGER
                // PRIMARY KEY it is still the rowid. Only isShare and shareContent may be NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `AdEntity` (`id` INTEGER NOT NULL, `locationId` INTEGER NOT NULL, `type` INTEGER NOT NULL, `webUrl` TEXT NOT NULL, `title` TEXT NOT NULL, `content` TEXT NOT NULL, `picPath` TEXT NOT NULL, `picMd5` TEXT NOT NULL, `startTime` TEXT NOT NULL, `endTime` TEXT NOT NULL, `showSecond` INTEGER NOT NULL, `showRepeatDay` INTEGER NOT NULL, `showRepeatCount` INTEGER NOT NULL, `isShare` INTEGER, `shareContent` TEXT, PRIMARY KEY(`id`))");
                // Keyed by adId, so there is at most one row per adId. It holds lastShowTime and
                // showNum, both NOT NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `AdShowEntity` (`adId` INTEGER NOT NULL, `lastShowTime` INTEGER NOT NULL, `showNum` INTEGER NOT NULL, PRIMARY KEY(`adId`))");
                // Keyed by the day string alone, so each day has one row holding its step count
                // and an isUploaded flag.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `PhoneDayStepEntity` (`day` TEXT NOT NULL, `step` INTEGER NOT NULL, `isUploaded` INTEGER NOT NULL, PRIMARY KEY(`day`))");
                // The primary key is only day, and uid is not part of it. Two rows for the same
                // day with different uid values therefore cannot exist together.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `HistoryPhoneDayStepEntity` (`day` TEXT NOT NULL, `step` INTEGER NOT NULL, `uid` TEXT NOT NULL, `kcal` INTEGER NOT NULL, PRIMARY KEY(`day`))");
                // Every column except the AUTOINCREMENT id is NOT NULL, both edit-status flags
                // included.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `MensesComeEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `deviceId` INTEGER NOT NULL, `indexValue` INTEGER NOT NULL, `startDate` TEXT NOT NULL, `endDate` TEXT NOT NULL, `startDateEditStatus` INTEGER NOT NULL, `endDateEditStatus` INTEGER NOT NULL, `sendPush` INTEGER NOT NULL)");
                // Keyed by weightTime, so two readings with the same weightTime value collide.
                // userId is INTEGER here, while several other tables store userId as TEXT. Almost
                // all measurement columns are NOT NULL TEXT.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `WeightEntity` (`weightTime` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `deviceId` INTEGER NOT NULL, `uuid` TEXT NOT NULL, `age` TEXT NOT NULL, `weight` TEXT NOT NULL, `resis` TEXT NOT NULL, `serial` INTEGER NOT NULL, `biaAlgVer` TEXT NOT NULL, `biaErrFlag` TEXT NOT NULL, `bceErrFlag` TEXT NOT NULL, `bmi` TEXT NOT NULL, `bfr` TEXT NOT NULL, `bfc` TEXT NOT NULL, `bwr` TEXT NOT NULL, `bwc` TEXT NOT NULL, `bmc` TEXT NOT NULL, `slm` TEXT NOT NULL, `smc` TEXT NOT NULL, `bpr` TEXT NOT NULL, `bpc` TEXT NOT NULL, `vfr` TEXT NOT NULL, `sbw` TEXT NOT NULL, `bmr` TEXT NOT NULL, `phyAge` TEXT NOT NULL, `score` TEXT NOT NULL, `weightLevel` TEXT NOT NULL, `bfrLevel` TEXT NOT NULL, `slmLevel` TEXT NOT NULL, `bmcLevel` TEXT NOT NULL, `bwrLevel` TEXT NOT NULL, `bprLevel` TEXT NOT NULL, `vfrLevel` TEXT NOT NULL, `smcLevel` TEXT NOT NULL, `bmiLevel` TEXT NOT NULL, `bmrLevel` TEXT NOT NULL, `bodyLevel` TEXT NOT NULL, `deleteInt` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`weightTime`))");
                // The id column is declared last. Column order does not affect validation, since
                // TableInfo compares columns by name. sleepQulity is the real column name.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `SleepEntity` (`userId` INTEGER NOT NULL, `deviceId` INTEGER NOT NULL, `startTime` TEXT NOT NULL, `endTime` TEXT NOT NULL, `timeZone` INTEGER NOT NULL, `qualityList` TEXT NOT NULL, `hrList` TEXT NOT NULL, `updateTime` INTEGER NOT NULL, `sleepQulity` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT)");
                // id is NOT NULL and not AUTOINCREMENT, so each insert must carry its own id,
                // unlike SleepEntity, whose ids SQLite assigns.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `SleepEvalEntity` (`id` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `deviceId` INTEGER NOT NULL, `startTime` TEXT NOT NULL, `endTime` TEXT NOT NULL, `timeZone` INTEGER NOT NULL, `year` INTEGER NOT NULL, `month` INTEGER NOT NULL, `day` INTEGER NOT NULL, `qualityList` TEXT NOT NULL, `hrList` TEXT NOT NULL, `updateTime` INTEGER NOT NULL, `lightSleepTime` INTEGER NOT NULL, `deepSleepTime` INTEGER NOT NULL, `wakeupTime` INTEGER NOT NULL, `evalResult` INTEGER NOT NULL, `deviceTypeId` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // timeZone is INTEGER here, while BPMCount and StepCount keep timeZone as TEXT.
                // Every column except id is NOT NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `OxygenBPCount` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `deviceTypeId` INTEGER NOT NULL, `deviceId` INTEGER NOT NULL, `deviceUUID` TEXT NOT NULL, `userId` TEXT NOT NULL, `day` TEXT NOT NULL, `timeZone` INTEGER NOT NULL, `oxygenDetail` TEXT NOT NULL, `bloodPressureDetail` TEXT NOT NULL, `syncTime` INTEGER NOT NULL)");
                // All columns apart from id are NOT NULL, the three average columns included. An
                // insert must supply every one of them.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `OxygenBPDayDataEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `oxygenMinData` TEXT NOT NULL, `bloodPressureMinData` TEXT NOT NULL, `uid` TEXT NOT NULL, `date` TEXT NOT NULL, `update_time` INTEGER NOT NULL, `serverId` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL, `avgOxygenData` INTEGER NOT NULL, `avgSBPData` INTEGER NOT NULL, `avgDBPData` INTEGER NOT NULL)");
                // room_master_table stores the schema identity. RoomOpenHelper reads it on each
                // open to spot a file whose tables were built from a different schema at the same
                // version number.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on the fixed key keeps exactly one row. This hash must equal
                // the first string given to RoomOpenHelper after the delegate, or each open after
                // creation fails the identity check.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '127d7de8a017ee22dc547f21de908a97')");
            }

            // Called when the builder allows destructive migration and no migration path covers
            // the version change. Afterwards RoomOpenHelper calls createAllTables to rebuild every
            // table empty. room_master_table is not dropped, because createAllTables overwrites
            // its row.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // IF EXISTS lets the drops run on a file that lacks some of these tables, so one
                // missing table does not abort the rest.
                _db.execSQL("DROP TABLE IF EXISTS `BPMCount`");
                _db.execSQL("DROP TABLE IF EXISTS `DeviceSyncEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `CommentEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `DeviceEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `HeartRateEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `HRDayDataEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `LocationEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `SportDataEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `SportMovementEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `SportPauseTimeEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `SportStepEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `StepCount`");
                _db.execSQL("DROP TABLE IF EXISTS `StepDayDataEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `StepEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `SportErrorEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `GPSLapInfoEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `GoMoreDataEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `IndicatorDayEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `AdEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `AdShowEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `PhoneDayStepEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `HistoryPhoneDayStepEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `MensesComeEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `WeightEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `SleepEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `SleepEvalEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `OxygenBPCount`");
                _db.execSQL("DROP TABLE IF EXISTS `OxygenBPDayDataEntity`");
                // mCallbacks is RoomDatabase's list of callbacks added on the builder, null when
                // none were added. Each callback's onDestructiveMigration runs here, after the
                // drops but before createAllTables, so it sees the tables gone.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // Runs once, right after createAllTables on a new file. Builder callbacks get onCreate
            // in the order they were added, and the tables already exist, so they can insert
            // starting rows.
            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // Runs on every open, after any create, migrate and validate step. mDatabase is set
            // first so RoomDatabase has a connection to serve. The tracker is then initialised on
            // that connection before user onOpen callbacks run, so writes those callbacks make are
            // already visible to observers.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                mDatabase = _db;
                // Creates the tracker's temporary bookkeeping on this connection. Observers depend
                // on it to learn which tables each transaction touched.
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Hook between opening an old file and running its migrations. Nothing needs to happen
            // there for this schema, so the method is empty.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
            }

            // After migrations, drops any trigger whose name starts with room_fts_content_sync_.
            // The empty shadow-table map shows no FTS tables in this schema, so a leftover trigger
            // of that kind is removed instead of staying attached.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // RoomOpenHelper calls this after migrations, and on open when the file has no
            // identity row to compare. For each table it builds the expected TableInfo, reads the
            // live one and returns at the first table where the two differ. Tables are checked in
            // creation order, so a bad StepCount hides a bad WeightEntity until StepCount matches.
            // A false result makes RoomOpenHelper throw IllegalStateException carrying the message
            // built here, and the database is not opened.
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The capacity of 10 equals BPMCount's column count. It only sizes the map, so a
                // wrong figure costs a resize but never changes the outcome.
                final HashMap<String, TableInfo.Column> _columnsBPMCount = new HashMap<String, TableInfo.Column>(10);
                // The arguments are name, declared type, notNull, position in the primary key (1
                // for the first key column, 0 for none), default value and source. id has notNull
                // false because the CREATE statement leaves NOT NULL off an AUTOINCREMENT key,
                // even though SQLite never stores NULL there.
                _columnsBPMCount.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                // notNull true must go with NOT NULL in the CREATE statement. Changing one side
                // alone makes the next validation fail for this table.
                _columnsBPMCount.put("deviceTypeId", new TableInfo.Column("deviceTypeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBPMCount.put("deviceId", new TableInfo.Column("deviceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBPMCount.put("deviceUUID", new TableInfo.Column("deviceUUID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBPMCount.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBPMCount.put("day", new TableInfo.Column("day", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBPMCount.put("timeZone", new TableInfo.Column("timeZone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBPMCount.put("bpmDetail", new TableInfo.Column("bpmDetail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBPMCount.put("syncTime", new TableInfo.Column("syncTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // interval is expected as a NOT NULL INTEGER. The validation compares by column
                // name, so renaming it in the entity without a migration shows up here as one
                // column missing and another unexpected.
                _columnsBPMCount.put("interval", new TableInfo.Column("interval", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // No foreign keys and no indices are expected. Because both sets are compared,
                // adding either to the live table without adding it here also fails validation.
                final HashSet<TableInfo.ForeignKey> _foreignKeysBPMCount = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBPMCount = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBPMCount = new TableInfo("BPMCount", _columnsBPMCount, _foreignKeysBPMCount, _indicesBPMCount);
                final TableInfo _existingBPMCount = TableInfo.read(_db, "BPMCount");
                // Equality covers the table name, every column's type, nullability and key
                // position, and the foreign-key and index sets. A difference in any one of them
                // rejects the whole schema.
                if (!_infoBPMCount.equals(_existingBPMCount)) {
                    // The message gives the table, the entity class in parentheses and both infos
                    // one after the other, so a failure shows exactly which column differs.
                    return new RoomOpenHelper.ValidationResult(false, "BPMCount(cn.zalvelio.www.database.entity.BPMCount).\n"
                            + " Expected:\n" + _infoBPMCount + "\n"
                            + " Found:\n" + _existingBPMCount);
                }
                // All nine columns other than id are expected NOT NULL, matching the CREATE
                // statement. The error text names the entity class under database.entity.log, not
                // database.entity as most tables here do.
                final HashMap<String, TableInfo.Column> _columnsDeviceSyncEntity = new HashMap<String, TableInfo.Column>(10);
                _columnsDeviceSyncEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceSyncEntity.put("syncType", new TableInfo.Column("syncType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceSyncEntity.put("syncStatus", new TableInfo.Column("syncStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceSyncEntity.put("syncDuration", new TableInfo.Column("syncDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceSyncEntity.put("deviceType", new TableInfo.Column("deviceType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceSyncEntity.put("deviceFmVersion", new TableInfo.Column("deviceFmVersion", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceSyncEntity.put("appVersion", new TableInfo.Column("appVersion", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceSyncEntity.put("phoneName", new TableInfo.Column("phoneName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceSyncEntity.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceSyncEntity.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceSyncEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDeviceSyncEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDeviceSyncEntity = new TableInfo("DeviceSyncEntity", _columnsDeviceSyncEntity, _foreignKeysDeviceSyncEntity, _indicesDeviceSyncEntity);
                final TableInfo _existingDeviceSyncEntity = TableInfo.read(_db, "DeviceSyncEntity");
                if (!_infoDeviceSyncEntity.equals(_existingDeviceSyncEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "DeviceSyncEntity(cn.zalvelio.www.database.entity.log.DeviceSyncEntity).\n"
                            + " Expected:\n" + _infoDeviceSyncEntity + "\n"
                            + " Found:\n" + _existingDeviceSyncEntity);
                }
                // Nine columns are expected, every one nullable, with the plain AUTOINCREMENT id
                // as the only key.
                final HashMap<String, TableInfo.Column> _columnsCommentEntity = new HashMap<String, TableInfo.Column>(9);
                _columnsCommentEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCommentEntity.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCommentEntity.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCommentEntity.put("movementId", new TableInfo.Column("movementId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCommentEntity.put("isRead", new TableInfo.Column("isRead", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCommentEntity.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCommentEntity.put("comment", new TableInfo.Column("comment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCommentEntity.put("question", new TableInfo.Column("question", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCommentEntity.put("answer", new TableInfo.Column("answer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCommentEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCommentEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCommentEntity = new TableInfo("CommentEntity", _columnsCommentEntity, _foreignKeysCommentEntity, _indicesCommentEntity);
                final TableInfo _existingCommentEntity = TableInfo.read(_db, "CommentEntity");
                if (!_infoCommentEntity.equals(_existingCommentEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "CommentEntity(cn.zalvelio.www.database.entity.CommentEntity).\n"
                            + " Expected:\n" + _infoCommentEntity + "\n"
                            + " Found:\n" + _existingCommentEntity);
                }
                // type_id and deviceId are the only columns expected NOT NULL. The snake-case
                // names must appear here spelt exactly as in the CREATE statement.
                final HashMap<String, TableInfo.Column> _columnsDeviceEntity = new HashMap<String, TableInfo.Column>(9);
                _columnsDeviceEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceEntity.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceEntity.put("type_id", new TableInfo.Column("type_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceEntity.put("ver", new TableInfo.Column("ver", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceEntity.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceEntity.put("last_sync_time", new TableInfo.Column("last_sync_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceEntity.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceEntity.put("deviceId", new TableInfo.Column("deviceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDeviceEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDeviceEntity = new TableInfo("DeviceEntity", _columnsDeviceEntity, _foreignKeysDeviceEntity, _indicesDeviceEntity);
                final TableInfo _existingDeviceEntity = TableInfo.read(_db, "DeviceEntity");
                if (!_infoDeviceEntity.equals(_existingDeviceEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "DeviceEntity(cn.zalvelio.www.database.entity.DeviceEntity).\n"
                            + " Expected:\n" + _infoDeviceEntity + "\n"
                            + " Found:\n" + _existingDeviceEntity);
                }
                // Five columns are expected, none NOT NULL. isPauseLocation is INTEGER, as in
                // SportStepEntity and LocationEntity.
                final HashMap<String, TableInfo.Column> _columnsHeartRateEntity = new HashMap<String, TableInfo.Column>(5);
                _columnsHeartRateEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHeartRateEntity.put("flowId", new TableInfo.Column("flowId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHeartRateEntity.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHeartRateEntity.put("value", new TableInfo.Column("value", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHeartRateEntity.put("isPauseLocation", new TableInfo.Column("isPauseLocation", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysHeartRateEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesHeartRateEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoHeartRateEntity = new TableInfo("HeartRateEntity", _columnsHeartRateEntity, _foreignKeysHeartRateEntity, _indicesHeartRateEntity);
                final TableInfo _existingHeartRateEntity = TableInfo.read(_db, "HeartRateEntity");
                if (!_infoHeartRateEntity.equals(_existingHeartRateEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "HeartRateEntity(cn.zalvelio.www.database.entity.HeartRateEntity).\n"
                            + " Expected:\n" + _infoHeartRateEntity + "\n"
                            + " Found:\n" + _existingHeartRateEntity);
                }
                // Eight nullable columns. minDatas and date are TEXT, while value, update_time and
                // isDeleted are INTEGER.
                final HashMap<String, TableInfo.Column> _columnsHRDayDataEntity = new HashMap<String, TableInfo.Column>(8);
                _columnsHRDayDataEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHRDayDataEntity.put("value", new TableInfo.Column("value", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHRDayDataEntity.put("minDatas", new TableInfo.Column("minDatas", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHRDayDataEntity.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHRDayDataEntity.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHRDayDataEntity.put("update_time", new TableInfo.Column("update_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHRDayDataEntity.put("serverId", new TableInfo.Column("serverId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHRDayDataEntity.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysHRDayDataEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesHRDayDataEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoHRDayDataEntity = new TableInfo("HRDayDataEntity", _columnsHRDayDataEntity, _foreignKeysHRDayDataEntity, _indicesHRDayDataEntity);
                final TableInfo _existingHRDayDataEntity = TableInfo.read(_db, "HRDayDataEntity");
                if (!_infoHRDayDataEntity.equals(_existingHRDayDataEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "HRDayDataEntity(cn.zalvelio.www.database.entity.HRDayDataEntity).\n"
                            + " Expected:\n" + _infoHRDayDataEntity + "\n"
                            + " Found:\n" + _existingHRDayDataEntity);
                }
                // Fourteen columns with the REAL and INTEGER split from the CREATE statement.
                // Changing, say, accuracy to REAL on one side only fails here on the next
                // validation.
                final HashMap<String, TableInfo.Column> _columnsLocationEntity = new HashMap<String, TableInfo.Column>(14);
                _columnsLocationEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLocationEntity.put("flowId", new TableInfo.Column("flowId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLocationEntity.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLocationEntity.put("speed", new TableInfo.Column("speed", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLocationEntity.put("hasSpeed", new TableInfo.Column("hasSpeed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLocationEntity.put("accuracy", new TableInfo.Column("accuracy", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLocationEntity.put("bearing", new TableInfo.Column("bearing", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLocationEntity.put("lat", new TableInfo.Column("lat", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLocationEntity.put("lng", new TableInfo.Column("lng", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLocationEntity.put("altitude", new TableInfo.Column("altitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLocationEntity.put("currentPace", new TableInfo.Column("currentPace", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLocationEntity.put("location_type", new TableInfo.Column("location_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLocationEntity.put("isPauseLocation", new TableInfo.Column("isPauseLocation", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLocationEntity.put("distance", new TableInfo.Column("distance", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLocationEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLocationEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoLocationEntity = new TableInfo("LocationEntity", _columnsLocationEntity, _foreignKeysLocationEntity, _indicesLocationEntity);
                final TableInfo _existingLocationEntity = TableInfo.read(_db, "LocationEntity");
                if (!_infoLocationEntity.equals(_existingLocationEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "LocationEntity(cn.zalvelio.www.database.entity.LocationEntity).\n"
                            + " Expected:\n" + _infoLocationEntity + "\n"
                            + " Found:\n" + _existingLocationEntity);
                }
                // Twenty-three columns: the eleven after id are nullable and ten of the later ones
                // are NOT NULL. Each flag must follow the CREATE statement one by one.
                final HashMap<String, TableInfo.Column> _columnsSportDataEntity = new HashMap<String, TableInfo.Column>(23);
                _columnsSportDataEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportDataEntity.put("flowId", new TableInfo.Column("flowId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportDataEntity.put("sportTimeSec", new TableInfo.Column("sportTimeSec", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportDataEntity.put("timeZone", new TableInfo.Column("timeZone", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportDataEntity.put("startSportStartupTime", new TableInfo.Column("startSportStartupTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportDataEntity.put("endSportStartupTime", new TableInfo.Column("endSportStartupTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportDataEntity.put("startSportTime", new TableInfo.Column("startSportTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportDataEntity.put("endSportTime", new TableInfo.Column("endSportTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportDataEntity.put("sportLineDistance", new TableInfo.Column("sportLineDistance", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportDataEntity.put("sportType", new TableInfo.Column("sportType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportDataEntity.put("aerobicTraining", new TableInfo.Column("aerobicTraining", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportDataEntity.put("anaerobicTraining", new TableInfo.Column("anaerobicTraining", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportDataEntity.put("maxSpeed", new TableInfo.Column("maxSpeed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportDataEntity.put("maxPace", new TableInfo.Column("maxPace", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportDataEntity.put("trainingModel", new TableInfo.Column("trainingModel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportDataEntity.put("minPace", new TableInfo.Column("minPace", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportDataEntity.put("minSpeed", new TableInfo.Column("minSpeed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportDataEntity.put("sportGroup", new TableInfo.Column("sportGroup", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportDataEntity.put("extData1", new TableInfo.Column("extData1", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportDataEntity.put("extData2", new TableInfo.Column("extData2", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportDataEntity.put("extData3", new TableInfo.Column("extData3", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportDataEntity.put("extData4", new TableInfo.Column("extData4", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportDataEntity.put("extData5", new TableInfo.Column("extData5", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSportDataEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSportDataEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSportDataEntity = new TableInfo("SportDataEntity", _columnsSportDataEntity, _foreignKeysSportDataEntity, _indicesSportDataEntity);
                final TableInfo _existingSportDataEntity = TableInfo.read(_db, "SportDataEntity");
                if (!_infoSportDataEntity.equals(_existingSportDataEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "SportDataEntity(cn.zalvelio.www.database.entity.SportDataEntity).\n"
                            + " Expected:\n" + _infoSportDataEntity + "\n"
                            + " Found:\n" + _existingSportDataEntity);
                }
                // Thirty-six entries. A missing put or a mistyped name leaves the map with one
                // column fewer or different than the table, which fails equality even if the table
                // itself is fine.
                final HashMap<String, TableInfo.Column> _columnsSportMovementEntity = new HashMap<String, TableInfo.Column>(36);
                _columnsSportMovementEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportMovementEntity.put("metaId", new TableInfo.Column("metaId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportMovementEntity.put("serverIdd", new TableInfo.Column("serverIdd", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportMovementEntity.put("startTimestamp", new TableInfo.Column("startTimestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportMovementEntity.put("startTime", new TableInfo.Column("startTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportMovementEntity.put("endTime", new TableInfo.Column("endTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportMovementEntity.put("year", new TableInfo.Column("year", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportMovementEntity.put("month", new TableInfo.Column("month", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportMovementEntity.put("day", new TableInfo.Column("day", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportMovementEntity.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportMovementEntity.put("actualDuration", new TableInfo.Column("actualDuration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportMovementEntity.put("totalMetres", new TableInfo.Column("totalMetres", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportMovementEntity.put("totalSteps", new TableInfo.Column("totalSteps", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportMovementEntity.put("totalKcals", new TableInfo.Column("totalKcals", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportMovementEntity.put("avgHeartRate", new TableInfo.Column("avgHeartRate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportMovementEntity.put("maxHeartRate", new TableInfo.Column("maxHeartRate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportMovementEntity.put("avgSpeed", new TableInfo.Column("avgSpeed", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportMovementEntity.put("avgPace", new TableInfo.Column("avgPace", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportMovementEntity.put("avgSteps", new TableInfo.Column("avgSteps", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportMovementEntity.put("stepSize", new TableInfo.Column("stepSize", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportMovementEntity.put("photoPath", new TableInfo.Column("photoPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportMovementEntity.put("upateTime", new TableInfo.Column("upateTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportMovementEntity.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportMovementEntity.put("isSynced", new TableInfo.Column("isSynced", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportMovementEntity.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportMovementEntity.put("isLocalDeleted", new TableInfo.Column("isLocalDeleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportMovementEntity.put("flowId", new TableInfo.Column("flowId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportMovementEntity.put("deviceTypeId", new TableInfo.Column("deviceTypeId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportMovementEntity.put("deviceUUID", new TableInfo.Column("deviceUUID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportMovementEntity.put("sportType", new TableInfo.Column("sportType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportMovementEntity.put("watchVer", new TableInfo.Column("watchVer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportMovementEntity.put("dataFlag", new TableInfo.Column("dataFlag", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportMovementEntity.put("trainingData", new TableInfo.Column("trainingData", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportMovementEntity.put("isValid", new TableInfo.Column("isValid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // compoundFlowId is one of only two columns expected NOT NULL in this table, the
                // other being dataMetricType.
                _columnsSportMovementEntity.put("compoundFlowId", new TableInfo.Column("compoundFlowId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportMovementEntity.put("dataMetricType", new TableInfo.Column("dataMetricType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSportMovementEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSportMovementEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSportMovementEntity = new TableInfo("SportMovementEntity", _columnsSportMovementEntity, _foreignKeysSportMovementEntity, _indicesSportMovementEntity);
                final TableInfo _existingSportMovementEntity = TableInfo.read(_db, "SportMovementEntity");
                if (!_infoSportMovementEntity.equals(_existingSportMovementEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "SportMovementEntity(cn.zalvelio.www.database.entity.SportMovementEntity).\n"
                            + " Expected:\n" + _infoSportMovementEntity + "\n"
                            + " Found:\n" + _existingSportMovementEntity);
                }
                // Four nullable columns: id, flowId and the two pause times.
                final HashMap<String, TableInfo.Column> _columnsSportPauseTimeEntity = new HashMap<String, TableInfo.Column>(4);
                _columnsSportPauseTimeEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportPauseTimeEntity.put("flowId", new TableInfo.Column("flowId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportPauseTimeEntity.put("pauseStartTime", new TableInfo.Column("pauseStartTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportPauseTimeEntity.put("pauseEndTime", new TableInfo.Column("pauseEndTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSportPauseTimeEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSportPauseTimeEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSportPauseTimeEntity = new TableInfo("SportPauseTimeEntity", _columnsSportPauseTimeEntity, _foreignKeysSportPauseTimeEntity, _indicesSportPauseTimeEntity);
                final TableInfo _existingSportPauseTimeEntity = TableInfo.read(_db, "SportPauseTimeEntity");
                if (!_infoSportPauseTimeEntity.equals(_existingSportPauseTimeEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "SportPauseTimeEntity(cn.zalvelio.www.database.entity.SportPauseTimeEntity).\n"
                            + " Expected:\n" + _infoSportPauseTimeEntity + "\n"
                            + " Found:\n" + _existingSportPauseTimeEntity);
                }
                // Five nullable columns. steps sits where HeartRateEntity has value, and the rest
                // of the layout matches that table.
                final HashMap<String, TableInfo.Column> _columnsSportStepEntity = new HashMap<String, TableInfo.Column>(5);
                _columnsSportStepEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportStepEntity.put("flowId", new TableInfo.Column("flowId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportStepEntity.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportStepEntity.put("steps", new TableInfo.Column("steps", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportStepEntity.put("isPauseLocation", new TableInfo.Column("isPauseLocation", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSportStepEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSportStepEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSportStepEntity = new TableInfo("SportStepEntity", _columnsSportStepEntity, _foreignKeysSportStepEntity, _indicesSportStepEntity);
                final TableInfo _existingSportStepEntity = TableInfo.read(_db, "SportStepEntity");
                if (!_infoSportStepEntity.equals(_existingSportStepEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "SportStepEntity(cn.zalvelio.www.database.entity.SportStepEntity).\n"
                            + " Expected:\n" + _infoSportStepEntity + "\n"
                            + " Found:\n" + _existingSportStepEntity);
                }
                // Eleven columns. The five NOT NULL ones are deviceTypeId, deviceId, syncTime,
                // kcal and totalKcal. timeZone is TEXT.
                final HashMap<String, TableInfo.Column> _columnsStepCount = new HashMap<String, TableInfo.Column>(11);
                _columnsStepCount.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStepCount.put("deviceTypeId", new TableInfo.Column("deviceTypeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStepCount.put("deviceId", new TableInfo.Column("deviceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStepCount.put("deviceUUID", new TableInfo.Column("deviceUUID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStepCount.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStepCount.put("day", new TableInfo.Column("day", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStepCount.put("timeZone", new TableInfo.Column("timeZone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStepCount.put("stepDetail", new TableInfo.Column("stepDetail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStepCount.put("syncTime", new TableInfo.Column("syncTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStepCount.put("kcal", new TableInfo.Column("kcal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStepCount.put("totalKcal", new TableInfo.Column("totalKcal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysStepCount = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesStepCount = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoStepCount = new TableInfo("StepCount", _columnsStepCount, _foreignKeysStepCount, _indicesStepCount);
                final TableInfo _existingStepCount = TableInfo.read(_db, "StepCount");
                if (!_infoStepCount.equals(_existingStepCount)) {
                    return new RoomOpenHelper.ValidationResult(false, "StepCount(cn.zalvelio.www.database.entity.StepCount).\n"
                            + " Expected:\n" + _infoStepCount + "\n"
                            + " Found:\n" + _existingStepCount);
                }
                // Ten columns. kcal and hiddenDetail are the NOT NULL pair; everything else, date
                // included, may be NULL.
                final HashMap<String, TableInfo.Column> _columnsStepDayDataEntity = new HashMap<String, TableInfo.Column>(10);
                _columnsStepDayDataEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStepDayDataEntity.put("value", new TableInfo.Column("value", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStepDayDataEntity.put("hour_step_list", new TableInfo.Column("hour_step_list", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStepDayDataEntity.put("update_time", new TableInfo.Column("update_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStepDayDataEntity.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStepDayDataEntity.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStepDayDataEntity.put("serverId", new TableInfo.Column("serverId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStepDayDataEntity.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStepDayDataEntity.put("kcal", new TableInfo.Column("kcal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStepDayDataEntity.put("hiddenDetail", new TableInfo.Column("hiddenDetail", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysStepDayDataEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesStepDayDataEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoStepDayDataEntity = new TableInfo("StepDayDataEntity", _columnsStepDayDataEntity, _foreignKeysStepDayDataEntity, _indicesStepDayDataEntity);
                final TableInfo _existingStepDayDataEntity = TableInfo.read(_db, "StepDayDataEntity");
                if (!_infoStepDayDataEntity.equals(_existingStepDayDataEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "StepDayDataEntity(cn.zalvelio.www.database.entity.StepDayDataEntity).\n"
                            + " Expected:\n" + _infoStepDayDataEntity + "\n"
                            + " Found:\n" + _existingStepDayDataEntity);
                }
                // Six nullable columns and no key apart from id, so nothing here stops two rows
                // with the same day, hour, minute and second.
                final HashMap<String, TableInfo.Column> _columnsStepEntity = new HashMap<String, TableInfo.Column>(6);
                _columnsStepEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStepEntity.put("step", new TableInfo.Column("step", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStepEntity.put("day", new TableInfo.Column("day", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStepEntity.put("hour", new TableInfo.Column("hour", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStepEntity.put("minute", new TableInfo.Column("minute", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStepEntity.put("second", new TableInfo.Column("second", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysStepEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesStepEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoStepEntity = new TableInfo("StepEntity", _columnsStepEntity, _foreignKeysStepEntity, _indicesStepEntity);
                final TableInfo _existingStepEntity = TableInfo.read(_db, "StepEntity");
                if (!_infoStepEntity.equals(_existingStepEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "StepEntity(cn.zalvelio.www.database.entity.StepEntity).\n"
                            + " Expected:\n" + _infoStepEntity + "\n"
                            + " Found:\n" + _existingStepEntity);
                }
                // Four nullable columns, laid out like SportPauseTimeEntity but with
                // errorStartTime and errorEndTime.
                final HashMap<String, TableInfo.Column> _columnsSportErrorEntity = new HashMap<String, TableInfo.Column>(4);
                _columnsSportErrorEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportErrorEntity.put("flowId", new TableInfo.Column("flowId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportErrorEntity.put("errorStartTime", new TableInfo.Column("errorStartTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSportErrorEntity.put("errorEndTime", new TableInfo.Column("errorEndTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSportErrorEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSportErrorEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSportErrorEntity = new TableInfo("SportErrorEntity", _columnsSportErrorEntity, _foreignKeysSportErrorEntity, _indicesSportErrorEntity);
                final TableInfo _existingSportErrorEntity = TableInfo.read(_db, "SportErrorEntity");
                if (!_infoSportErrorEntity.equals(_existingSportErrorEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "SportErrorEntity(cn.zalvelio.www.database.entity.SportErrorEntity).\n"
                            + " Expected:\n" + _infoSportErrorEntity + "\n"
                            + " Found:\n" + _existingSportErrorEntity);
                }
                // Sixteen columns. longtitude must match the live spelling, and altitude is
                // expected INTEGER. The error text names the entity class under
                // database.entity.query.
                final HashMap<String, TableInfo.Column> _columnsGPSLapInfoEntity = new HashMap<String, TableInfo.Column>(16);
                _columnsGPSLapInfoEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGPSLapInfoEntity.put("flowId", new TableInfo.Column("flowId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGPSLapInfoEntity.put("longtitude", new TableInfo.Column("longtitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGPSLapInfoEntity.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGPSLapInfoEntity.put("altitude", new TableInfo.Column("altitude", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGPSLapInfoEntity.put("metres", new TableInfo.Column("metres", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGPSLapInfoEntity.put("kcal", new TableInfo.Column("kcal", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGPSLapInfoEntity.put("steps", new TableInfo.Column("steps", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGPSLapInfoEntity.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGPSLapInfoEntity.put("actual_duration", new TableInfo.Column("actual_duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGPSLapInfoEntity.put("avg_pace", new TableInfo.Column("avg_pace", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGPSLapInfoEntity.put("avg_hr", new TableInfo.Column("avg_hr", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGPSLapInfoEntity.put("avg_step_freq", new TableInfo.Column("avg_step_freq", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGPSLapInfoEntity.put("auto", new TableInfo.Column("auto", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGPSLapInfoEntity.put("loop", new TableInfo.Column("loop", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGPSLapInfoEntity.put("segment", new TableInfo.Column("segment", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGPSLapInfoEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesGPSLapInfoEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoGPSLapInfoEntity = new TableInfo("GPSLapInfoEntity", _columnsGPSLapInfoEntity, _foreignKeysGPSLapInfoEntity, _indicesGPSLapInfoEntity);
                final TableInfo _existingGPSLapInfoEntity = TableInfo.read(_db, "GPSLapInfoEntity");
                if (!_infoGPSLapInfoEntity.equals(_existingGPSLapInfoEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "GPSLapInfoEntity(cn.zalvelio.www.database.entity.query.GPSLapInfoEntity).\n"
                            + " Expected:\n" + _infoGPSLapInfoEntity + "\n"
                            + " Found:\n" + _existingGPSLapInfoEntity);
                }
                // Twelve nullable columns. Like GPSLapInfoEntity, its entity class sits under
                // database.entity.query, as the message shows.
                final HashMap<String, TableInfo.Column> _columnsGoMoreDataEntity = new HashMap<String, TableInfo.Column>(12);
                _columnsGoMoreDataEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGoMoreDataEntity.put("flowId", new TableInfo.Column("flowId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGoMoreDataEntity.put("stamina", new TableInfo.Column("stamina", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGoMoreDataEntity.put("aerobic", new TableInfo.Column("aerobic", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGoMoreDataEntity.put("anaerobic", new TableInfo.Column("anaerobic", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGoMoreDataEntity.put("kcal", new TableInfo.Column("kcal", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGoMoreDataEntity.put("distanceKm", new TableInfo.Column("distanceKm", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGoMoreDataEntity.put("staminaRecoverySeconds", new TableInfo.Column("staminaRecoverySeconds", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGoMoreDataEntity.put("teStamina", new TableInfo.Column("teStamina", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGoMoreDataEntity.put("teAnaerobic", new TableInfo.Column("teAnaerobic", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGoMoreDataEntity.put("teAerobic", new TableInfo.Column("teAerobic", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGoMoreDataEntity.put("version", new TableInfo.Column("version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGoMoreDataEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesGoMoreDataEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoGoMoreDataEntity = new TableInfo("GoMoreDataEntity", _columnsGoMoreDataEntity, _foreignKeysGoMoreDataEntity, _indicesGoMoreDataEntity);
                final TableInfo _existingGoMoreDataEntity = TableInfo.read(_db, "GoMoreDataEntity");
                if (!_infoGoMoreDataEntity.equals(_existingGoMoreDataEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "GoMoreDataEntity(cn.zalvelio.www.database.entity.query.GoMoreDataEntity).\n"
                            + " Expected:\n" + _infoGoMoreDataEntity + "\n"
                            + " Found:\n" + _existingGoMoreDataEntity);
                }
                // Twenty-one columns, with no id among them.
                final HashMap<String, TableInfo.Column> _columnsIndicatorDayEntity = new HashMap<String, TableInfo.Column>(21);
                // date is both NOT NULL and the primary key at position 1. This is the only column
                // here that SQLite keeps unique.
                _columnsIndicatorDayEntity.put("date", new TableInfo.Column("date", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsIndicatorDayEntity.put("lthr_up", new TableInfo.Column("lthr_up", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsIndicatorDayEntity.put("lthr_down", new TableInfo.Column("lthr_down", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsIndicatorDayEntity.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsIndicatorDayEntity.put("stamina_value", new TableInfo.Column("stamina_value", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsIndicatorDayEntity.put("stamina_bight_value", new TableInfo.Column("stamina_bight_value", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsIndicatorDayEntity.put("radar_1", new TableInfo.Column("radar_1", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsIndicatorDayEntity.put("radar_2", new TableInfo.Column("radar_2", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsIndicatorDayEntity.put("radar_3", new TableInfo.Column("radar_3", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsIndicatorDayEntity.put("radar_4", new TableInfo.Column("radar_4", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsIndicatorDayEntity.put("radar_5", new TableInfo.Column("radar_5", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsIndicatorDayEntity.put("aerobic_te", new TableInfo.Column("aerobic_te", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsIndicatorDayEntity.put("anaerobic_te", new TableInfo.Column("anaerobic_te", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsIndicatorDayEntity.put("avg_te", new TableInfo.Column("avg_te", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsIndicatorDayEntity.put("te_level", new TableInfo.Column("te_level", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsIndicatorDayEntity.put("vo2_value", new TableInfo.Column("vo2_value", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsIndicatorDayEntity.put("vo2_bight_value", new TableInfo.Column("vo2_bight_value", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsIndicatorDayEntity.put("sport_load", new TableInfo.Column("sport_load", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsIndicatorDayEntity.put("sport_load_lower", new TableInfo.Column("sport_load_lower", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsIndicatorDayEntity.put("sport_load_upper", new TableInfo.Column("sport_load_upper", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsIndicatorDayEntity.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysIndicatorDayEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesIndicatorDayEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoIndicatorDayEntity = new TableInfo("IndicatorDayEntity", _columnsIndicatorDayEntity, _foreignKeysIndicatorDayEntity, _indicesIndicatorDayEntity);
                final TableInfo _existingIndicatorDayEntity = TableInfo.read(_db, "IndicatorDayEntity");
                if (!_infoIndicatorDayEntity.equals(_existingIndicatorDayEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "IndicatorDayEntity(cn.zalvelio.www.database.entity.IndicatorDayEntity).\n"
                            + " Expected:\n" + _infoIndicatorDayEntity + "\n"
                            + " Found:\n" + _existingIndicatorDayEntity);
                }
                // Fifteen columns, thirteen of them NOT NULL.
                final HashMap<String, TableInfo.Column> _columnsAdEntity = new HashMap<String, TableInfo.Column>(15);
                // Unlike the AUTOINCREMENT ids, this id is expected with notNull true and key
                // position 1, matching its explicit NOT NULL in the CREATE statement.
                _columnsAdEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAdEntity.put("locationId", new TableInfo.Column("locationId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAdEntity.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAdEntity.put("webUrl", new TableInfo.Column("webUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAdEntity.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAdEntity.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAdEntity.put("picPath", new TableInfo.Column("picPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAdEntity.put("picMd5", new TableInfo.Column("picMd5", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAdEntity.put("startTime", new TableInfo.Column("startTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAdEntity.put("endTime", new TableInfo.Column("endTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAdEntity.put("showSecond", new TableInfo.Column("showSecond", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAdEntity.put("showRepeatDay", new TableInfo.Column("showRepeatDay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAdEntity.put("showRepeatCount", new TableInfo.Column("showRepeatCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAdEntity.put("isShare", new TableInfo.Column("isShare", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAdEntity.put("shareContent", new TableInfo.Column("shareContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAdEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAdEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAdEntity = new TableInfo("AdEntity", _columnsAdEntity, _foreignKeysAdEntity, _indicesAdEntity);
                final TableInfo _existingAdEntity = TableInfo.read(_db, "AdEntity");
                if (!_infoAdEntity.equals(_existingAdEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "AdEntity(cn.zalvelio.www.database.entity.AdEntity).\n"
                            + " Expected:\n" + _infoAdEntity + "\n"
                            + " Found:\n" + _existingAdEntity);
                }
                // Three columns, all NOT NULL.
                final HashMap<String, TableInfo.Column> _columnsAdShowEntity = new HashMap<String, TableInfo.Column>(3);
                // adId is the whole primary key, so at most one row per adId.
                _columnsAdShowEntity.put("adId", new TableInfo.Column("adId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAdShowEntity.put("lastShowTime", new TableInfo.Column("lastShowTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAdShowEntity.put("showNum", new TableInfo.Column("showNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAdShowEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAdShowEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAdShowEntity = new TableInfo("AdShowEntity", _columnsAdShowEntity, _foreignKeysAdShowEntity, _indicesAdShowEntity);
                final TableInfo _existingAdShowEntity = TableInfo.read(_db, "AdShowEntity");
                if (!_infoAdShowEntity.equals(_existingAdShowEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "AdShowEntity(cn.zalvelio.www.database.entity.AdShowEntity).\n"
                            + " Expected:\n" + _infoAdShowEntity + "\n"
                            + " Found:\n" + _existingAdShowEntity);
                }
                // Three NOT NULL columns.
                final HashMap<String, TableInfo.Column> _columnsPhoneDayStepEntity = new HashMap<String, TableInfo.Column>(3);
                // day is the TEXT primary key, so the same day string always refers to the same
                // single row.
                _columnsPhoneDayStepEntity.put("day", new TableInfo.Column("day", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPhoneDayStepEntity.put("step", new TableInfo.Column("step", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPhoneDayStepEntity.put("isUploaded", new TableInfo.Column("isUploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPhoneDayStepEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPhoneDayStepEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPhoneDayStepEntity = new TableInfo("PhoneDayStepEntity", _columnsPhoneDayStepEntity, _foreignKeysPhoneDayStepEntity, _indicesPhoneDayStepEntity);
                final TableInfo _existingPhoneDayStepEntity = TableInfo.read(_db, "PhoneDayStepEntity");
                if (!_infoPhoneDayStepEntity.equals(_existingPhoneDayStepEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "PhoneDayStepEntity(cn.zalvelio.www.database.entity.PhoneDayStepEntity).\n"
                            + " Expected:\n" + _infoPhoneDayStepEntity + "\n"
                            + " Found:\n" + _existingPhoneDayStepEntity);
                }
                // Four NOT NULL columns, with day alone as the key.
                final HashMap<String, TableInfo.Column> _columnsHistoryPhoneDayStepEntity = new HashMap<String, TableInfo.Column>(4);
                _columnsHistoryPhoneDayStepEntity.put("day", new TableInfo.Column("day", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHistoryPhoneDayStepEntity.put("step", new TableInfo.Column("step", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHistoryPhoneDayStepEntity.put("uid", new TableInfo.Column("uid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHistoryPhoneDayStepEntity.put("kcal", new TableInfo.Column("kcal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysHistoryPhoneDayStepEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesHistoryPhoneDayStepEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoHistoryPhoneDayStepEntity = new TableInfo("HistoryPhoneDayStepEntity", _columnsHistoryPhoneDayStepEntity, _foreignKeysHistoryPhoneDayStepEntity, _indicesHistoryPhoneDayStepEntity);
                final TableInfo _existingHistoryPhoneDayStepEntity = TableInfo.read(_db, "HistoryPhoneDayStepEntity");
                if (!_infoHistoryPhoneDayStepEntity.equals(_existingHistoryPhoneDayStepEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "HistoryPhoneDayStepEntity(cn.zalvelio.www.database.entity.HistoryPhoneDayStepEntity).\n"
                            + " Expected:\n" + _infoHistoryPhoneDayStepEntity + "\n"
                            + " Found:\n" + _existingHistoryPhoneDayStepEntity);
                }
                // Eight columns, every one but id NOT NULL.
                final HashMap<String, TableInfo.Column> _columnsMensesComeEntity = new HashMap<String, TableInfo.Column>(8);
                _columnsMensesComeEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMensesComeEntity.put("deviceId", new TableInfo.Column("deviceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMensesComeEntity.put("indexValue", new TableInfo.Column("indexValue", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMensesComeEntity.put("startDate", new TableInfo.Column("startDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMensesComeEntity.put("endDate", new TableInfo.Column("endDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMensesComeEntity.put("startDateEditStatus", new TableInfo.Column("startDateEditStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMensesComeEntity.put("endDateEditStatus", new TableInfo.Column("endDateEditStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMensesComeEntity.put("sendPush", new TableInfo.Column("sendPush", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMensesComeEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMensesComeEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoMensesComeEntity = new TableInfo("MensesComeEntity", _columnsMensesComeEntity, _foreignKeysMensesComeEntity, _indicesMensesComeEntity);
                final TableInfo _existingMensesComeEntity = TableInfo.read(_db, "MensesComeEntity");
                if (!_infoMensesComeEntity.equals(_existingMensesComeEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "MensesComeEntity(cn.zalvelio.www.database.entity.MensesComeEntity).\n"
                            + " Expected:\n" + _infoMensesComeEntity + "\n"
                            + " Found:\n" + _existingMensesComeEntity);
                }
                // Thirty-nine columns, nearly all NOT NULL TEXT.
                final HashMap<String, TableInfo.Column> _columnsWeightEntity = new HashMap<String, TableInfo.Column>(39);
                // weightTime is the key, with notNull true, so a reading is identified by that
                // number alone.
                _columnsWeightEntity.put("weightTime", new TableInfo.Column("weightTime", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                // userId is expected INTEGER here. Declaring it TEXT, as in BPMCount, would fail
                // validation for this table.
                _columnsWeightEntity.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeightEntity.put("deviceId", new TableInfo.Column("deviceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeightEntity.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeightEntity.put("age", new TableInfo.Column("age", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeightEntity.put("weight", new TableInfo.Column("weight", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeightEntity.put("resis", new TableInfo.Column("resis", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeightEntity.put("serial", new TableInfo.Column("serial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeightEntity.put("biaAlgVer", new TableInfo.Column("biaAlgVer", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeightEntity.put("biaErrFlag", new TableInfo.Column("biaErrFlag", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeightEntity.put("bceErrFlag", new TableInfo.Column("bceErrFlag", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeightEntity.put("bmi", new TableInfo.Column("bmi", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeightEntity.put("bfr", new TableInfo.Column("bfr", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeightEntity.put("bfc", new TableInfo.Column("bfc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeightEntity.put("bwr", new TableInfo.Column("bwr", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeightEntity.put("bwc", new TableInfo.Column("bwc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeightEntity.put("bmc", new TableInfo.Column("bmc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeightEntity.put("slm", new TableInfo.Column("slm", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeightEntity.put("smc", new TableInfo.Column("smc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeightEntity.put("bpr", new TableInfo.Column("bpr", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeightEntity.put("bpc", new TableInfo.Column("bpc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeightEntity.put("vfr", new TableInfo.Column("vfr", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeightEntity.put("sbw", new TableInfo.Column("sbw", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeightEntity.put("bmr", new TableInfo.Column("bmr", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeightEntity.put("phyAge", new TableInfo.Column("phyAge", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeightEntity.put("score", new TableInfo.Column("score", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeightEntity.put("weightLevel", new TableInfo.Column("weightLevel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeightEntity.put("bfrLevel", new TableInfo.Column("bfrLevel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeightEntity.put("slmLevel", new TableInfo.Column("slmLevel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeightEntity.put("bmcLevel", new TableInfo.Column("bmcLevel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeightEntity.put("bwrLevel", new TableInfo.Column("bwrLevel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeightEntity.put("bprLevel", new TableInfo.Column("bprLevel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeightEntity.put("vfrLevel", new TableInfo.Column("vfrLevel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeightEntity.put("smcLevel", new TableInfo.Column("smcLevel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeightEntity.put("bmiLevel", new TableInfo.Column("bmiLevel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeightEntity.put("bmrLevel", new TableInfo.Column("bmrLevel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeightEntity.put("bodyLevel", new TableInfo.Column("bodyLevel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeightEntity.put("deleteInt", new TableInfo.Column("deleteInt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeightEntity.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysWeightEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesWeightEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoWeightEntity = new TableInfo("WeightEntity", _columnsWeightEntity, _foreignKeysWeightEntity, _indicesWeightEntity);
                final TableInfo _existingWeightEntity = TableInfo.read(_db, "WeightEntity");
                if (!_infoWeightEntity.equals(_existingWeightEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "WeightEntity(cn.zalvelio.www.database.entity.WeightEntity).\n"
                            + " Expected:\n" + _infoWeightEntity + "\n"
                            + " Found:\n" + _existingWeightEntity);
                }
                // Ten columns. The map lists id last, following the CREATE order, though order
                // does not matter for the comparison.
                final HashMap<String, TableInfo.Column> _columnsSleepEntity = new HashMap<String, TableInfo.Column>(10);
                _columnsSleepEntity.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSleepEntity.put("deviceId", new TableInfo.Column("deviceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSleepEntity.put("startTime", new TableInfo.Column("startTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSleepEntity.put("endTime", new TableInfo.Column("endTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSleepEntity.put("timeZone", new TableInfo.Column("timeZone", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSleepEntity.put("qualityList", new TableInfo.Column("qualityList", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSleepEntity.put("hrList", new TableInfo.Column("hrList", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSleepEntity.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSleepEntity.put("sleepQulity", new TableInfo.Column("sleepQulity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // id has key position 1 and notNull false, the same pattern as the other
                // AUTOINCREMENT tables even though it comes last.
                _columnsSleepEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSleepEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSleepEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSleepEntity = new TableInfo("SleepEntity", _columnsSleepEntity, _foreignKeysSleepEntity, _indicesSleepEntity);
                final TableInfo _existingSleepEntity = TableInfo.read(_db, "SleepEntity");
                if (!_infoSleepEntity.equals(_existingSleepEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "SleepEntity(cn.zalvelio.www.database.entity.SleepEntity).\n"
                            + " Expected:\n" + _infoSleepEntity + "\n"
                            + " Found:\n" + _existingSleepEntity);
                }
                // Seventeen columns, all NOT NULL.
                final HashMap<String, TableInfo.Column> _columnsSleepEvalEntity = new HashMap<String, TableInfo.Column>(17);
                // The key is expected with notNull true and no AUTOINCREMENT, the same as
                // AdEntity's id.
                _columnsSleepEvalEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSleepEvalEntity.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSleepEvalEntity.put("deviceId", new TableInfo.Column("deviceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSleepEvalEntity.put("startTime", new TableInfo.Column("startTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSleepEvalEntity.put("endTime", new TableInfo.Column("endTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSleepEvalEntity.put("timeZone", new TableInfo.Column("timeZone", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSleepEvalEntity.put("year", new TableInfo.Column("year", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSleepEvalEntity.put("month", new TableInfo.Column("month", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSleepEvalEntity.put("day", new TableInfo.Column("day", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSleepEvalEntity.put("qualityList", new TableInfo.Column("qualityList", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSleepEvalEntity.put("hrList", new TableInfo.Column("hrList", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSleepEvalEntity.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSleepEvalEntity.put("lightSleepTime", new TableInfo.Column("lightSleepTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSleepEvalEntity.put("deepSleepTime", new TableInfo.Column("deepSleepTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSleepEvalEntity.put("wakeupTime", new TableInfo.Column("wakeupTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSleepEvalEntity.put("evalResult", new TableInfo.Column("evalResult", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSleepEvalEntity.put("deviceTypeId", new TableInfo.Column("deviceTypeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSleepEvalEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSleepEvalEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSleepEvalEntity = new TableInfo("SleepEvalEntity", _columnsSleepEvalEntity, _foreignKeysSleepEvalEntity, _indicesSleepEvalEntity);
                final TableInfo _existingSleepEvalEntity = TableInfo.read(_db, "SleepEvalEntity");
                if (!_infoSleepEvalEntity.equals(_existingSleepEvalEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "SleepEvalEntity(cn.zalvelio.www.database.entity.SleepEvalEntity).\n"
                            + " Expected:\n" + _infoSleepEvalEntity + "\n"
                            + " Found:\n" + _existingSleepEvalEntity);
                }
                // Ten columns, all NOT NULL except id.
                final HashMap<String, TableInfo.Column> _columnsOxygenBPCount = new HashMap<String, TableInfo.Column>(10);
                _columnsOxygenBPCount.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOxygenBPCount.put("deviceTypeId", new TableInfo.Column("deviceTypeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOxygenBPCount.put("deviceId", new TableInfo.Column("deviceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOxygenBPCount.put("deviceUUID", new TableInfo.Column("deviceUUID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOxygenBPCount.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOxygenBPCount.put("day", new TableInfo.Column("day", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // timeZone is INTEGER in this table. Copying BPMCount's TEXT type here would fail
                // the comparison.
                _columnsOxygenBPCount.put("timeZone", new TableInfo.Column("timeZone", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOxygenBPCount.put("oxygenDetail", new TableInfo.Column("oxygenDetail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOxygenBPCount.put("bloodPressureDetail", new TableInfo.Column("bloodPressureDetail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOxygenBPCount.put("syncTime", new TableInfo.Column("syncTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysOxygenBPCount = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesOxygenBPCount = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoOxygenBPCount = new TableInfo("OxygenBPCount", _columnsOxygenBPCount, _foreignKeysOxygenBPCount, _indicesOxygenBPCount);
                final TableInfo _existingOxygenBPCount = TableInfo.read(_db, "OxygenBPCount");
                if (!_infoOxygenBPCount.equals(_existingOxygenBPCount)) {
                    return new RoomOpenHelper.ValidationResult(false, "OxygenBPCount(cn.zalvelio.www.database.entity.OxygenBPCount).\n"
                            + " Expected:\n" + _infoOxygenBPCount + "\n"
                            + " Found:\n" + _existingOxygenBPCount);
                }
                // Eleven columns, all NOT NULL except id. This is the last table checked.
                final HashMap<String, TableInfo.Column> _columnsOxygenBPDayDataEntity = new HashMap<String, TableInfo.Column>(11);
                _columnsOxygenBPDayDataEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOxygenBPDayDataEntity.put("oxygenMinData", new TableInfo.Column("oxygenMinData", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOxygenBPDayDataEntity.put("bloodPressureMinData", new TableInfo.Column("bloodPressureMinData", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOxygenBPDayDataEntity.put("uid", new TableInfo.Column("uid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOxygenBPDayDataEntity.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOxygenBPDayDataEntity.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOxygenBPDayDataEntity.put("serverId", new TableInfo.Column("serverId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOxygenBPDayDataEntity.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOxygenBPDayDataEntity.put("avgOxygenData", new TableInfo.Column("avgOxygenData", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOxygenBPDayDataEntity.put("avgSBPData", new TableInfo.Column("avgSBPData", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOxygenBPDayDataEntity.put("avgDBPData", new TableInfo.Column("avgDBPData", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysOxygenBPDayDataEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesOxygenBPDayDataEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoOxygenBPDayDataEntity = new TableInfo("OxygenBPDayDataEntity", _columnsOxygenBPDayDataEntity, _foreignKeysOxygenBPDayDataEntity, _indicesOxygenBPDayDataEntity);
                final TableInfo _existingOxygenBPDayDataEntity = TableInfo.read(_db, "OxygenBPDayDataEntity");
                if (!_infoOxygenBPDayDataEntity.equals(_existingOxygenBPDayDataEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "OxygenBPDayDataEntity(cn.zalvelio.www.database.entity.OxygenBPDayDataEntity).\n"
                            + " Expected:\n" + _infoOxygenBPDayDataEntity + "\n"
                            + " Found:\n" + _existingOxygenBPDayDataEntity);
                }
                // Reached only when every table matched. For a valid result the null message is
                // never used.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "127d7de8a017ee22dc547f21de908a97", "8ada87c285ae099490fde19ba545ad71");
        // The builder takes the context from config. name(config.name) picks the database file,
        // and a null name gives an in-memory database that vanishes when closed.
        final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
        _sqliteConfigBuilder.name(config.name);
        // Installing RoomOpenHelper as the callback routes the underlying helper's create,
        // upgrade, downgrade and open events into the delegate above.
        _sqliteConfigBuilder.callback(_openCallback);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
        // The factory chosen on the builder decides which SQLite implementation backs the helper.
        // RoomDatabase keeps this helper and draws every connection from it.
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    /**
     * Returns the one AdDao for this database, building it on first use. The unlocked read is the
     * fast path once the field is set. Otherwise the lock on this database object is taken and the
     * field is checked again, because another thread may have built the DAO in between. For
     * example, two threads arriving together both see null, one builds the DAO, and the other then
     * finds it set and returns the same object.
     */
    @Override
    public AdDao adDao() {
        if (adDao != null) {
            return adDao;
        } else {
            synchronized(this) {
                if(adDao == null) {
                    adDao = new AdDaoImpl(this);
                }
                return adDao;
            }
        }
    }

    /**
     * Same lazy scheme as adDao(). Once adShowDao is set, calls never lock, and the object lasts
     * as long as this database object.
     */
    @Override
    public AdShowDao adShowDao() {
        if (adShowDao != null) {
            return adShowDao;
        } else {
            synchronized(this) {
                if(adShowDao == null) {
                    adShowDao = new AdShowDaoImpl(this);
                }
                return adShowDao;
            }
        }
    }

    /**
     * Builds a BPMCountDaoImpl for the BpmCountDao type. Every getter locks on this same database
     * object, so a thread building one DAO briefly holds up threads building any other.
     */
    @Override
    public BpmCountDao bpmCountDao() {
        if (bpmCountDao != null) {
            return bpmCountDao;
        } else {
            synchronized(this) {
                if(bpmCountDao == null) {
                    bpmCountDao = new BPMCountDaoImpl(this);
                }
                return bpmCountDao;
            }
        }
    }

    /**
     * The second null check inside the lock is what keeps CommentDaoImpl from being built twice.
     * Without it, two racing threads could each build one and overwrite the field.
     */
    @Override
    public CommentDao commentDao() {
        if (commentDao != null) {
            return commentDao;
        } else {
            synchronized(this) {
                if(commentDao == null) {
                    commentDao = new CommentDaoImpl(this);
                }
                return commentDao;
            }
        }
    }

    /**
     * The constructor gets this database. The DAO therefore runs its work through this instance
     * and its open helper, not through any other database object.
     */
    @Override
    public DeviceDao deviceDao() {
        if (deviceDao != null) {
            return deviceDao;
        } else {
            synchronized(this) {
                if(deviceDao == null) {
                    deviceDao = new DeviceDaoImpl(this);
                }
                return deviceDao;
            }
        }
    }

    /**
     * On the slow path the return sits inside the lock, so the caller gets exactly the instance
     * this thread built or found already stored.
     */
    @Override
    public DeviceSyncDao deviceSyncDao() {
        if (deviceSyncDao != null) {
            return deviceSyncDao;
        } else {
            synchronized(this) {
                if(deviceSyncDao == null) {
                    deviceSyncDao = new DeviceSyncDaoImpl(this);
                }
                return deviceSyncDao;
            }
        }
    }

    /**
     * Repeated calls return the identical GoMoreDataDaoImpl, so callers may keep the reference or
     * call the getter each time with the same result.
     */
    @Override
    public GoMoreDataDao goMoreDataDao() {
        if (goMoreDataDao != null) {
            return goMoreDataDao;
        } else {
            synchronized(this) {
                if(goMoreDataDao == null) {
                    goMoreDataDao = new GoMoreDataDaoImpl(this);
                }
                return goMoreDataDao;
            }
        }
    }

    /**
     * Lazily builds GpsLapInfoDaoImpl. The field is volatile, so a thread taking the fast path
     * never sees a half-built object.
     */
    @Override
    public GpsLapInfoDao gpsLapInfoDao() {
        if (gpsLapInfoDao != null) {
            return gpsLapInfoDao;
        } else {
            synchronized(this) {
                if(gpsLapInfoDao == null) {
                    gpsLapInfoDao = new GpsLapInfoDaoImpl(this);
                }
                return gpsLapInfoDao;
            }
        }
    }

    /**
     * Same double-checked scheme. The lock is taken only while heartRateDao is still null, at most
     * once per racing thread.
     */
    @Override
    public HeartRateDao heartRateDao() {
        if (heartRateDao != null) {
            return heartRateDao;
        } else {
            synchronized(this) {
                if(heartRateDao == null) {
                    heartRateDao = new HeartRateDaoImpl(this);
                }
                return heartRateDao;
            }
        }
    }

    /**
     * Builds HistoryPhoneDayStepDaoImpl on first use and hands the cached object to every later
     * caller.
     */
    @Override
    public HistoryPhoneDayStepDao historyPhoneDayStepDao() {
        if (historyPhoneDayStepDao != null) {
            return historyPhoneDayStepDao;
        } else {
            synchronized(this) {
                if(historyPhoneDayStepDao == null) {
                    historyPhoneDayStepDao = new HistoryPhoneDayStepDaoImpl(this);
                }
                return historyPhoneDayStepDao;
            }
        }
    }

    /**
     * The HRDayDataDao type is filled with an HrDayDataDaoImpl. The names differ in letter case
     * and are used as they stand.
     */
    @Override
    public HRDayDataDao hrDayDataDao() {
        if (hrDayDataDao != null) {
            return hrDayDataDao;
        } else {
            synchronized(this) {
                if(hrDayDataDao == null) {
                    hrDayDataDao = new HrDayDataDaoImpl(this);
                }
                return hrDayDataDao;
            }
        }
    }

    /**
     * First use builds IndicatorDayDaoImpl under the database lock; after that the unlocked read
     * returns it.
     */
    @Override
    public IndicatorDayDao indicatorDayDao() {
        if (indicatorDayDao != null) {
            return indicatorDayDao;
        } else {
            synchronized(this) {
                if(indicatorDayDao == null) {
                    indicatorDayDao = new IndicatorDayDaoImpl(this);
                }
                return indicatorDayDao;
            }
        }
    }

    /**
     * Returns the single LocationDaoImpl. Because the lock is the database object itself, any
     * other code that synchronizes on this database also waits here while the DAO is being built.
     */
    @Override
    public LocationDao locationDao() {
        if (locationDao != null) {
            return locationDao;
        } else {
            synchronized(this) {
                if(locationDao == null) {
                    locationDao = new LocationDaoImpl(this);
                }
                return locationDao;
            }
        }
    }

    /**
     * Caches MensesComeDaoImpl after first creation. Each later call is one volatile read and a
     * return.
     */
    @Override
    public MensesComeDao mensesComeDao() {
        if (mensesComeDao != null) {
            return mensesComeDao;
        } else {
            synchronized(this) {
                if(mensesComeDao == null) {
                    mensesComeDao = new MensesComeDaoImpl(this);
                }
                return mensesComeDao;
            }
        }
    }

    /**
     * Builds OxygenBPDaoImpl once. Like every getter here, it holds the lock only for the check
     * and the construction.
     */
    @Override
    public OxygenBPDao oxygenBPDao() {
        if (oxygenBPDao != null) {
            return oxygenBPDao;
        } else {
            synchronized(this) {
                if(oxygenBPDao == null) {
                    oxygenBPDao = new OxygenBPDaoImpl(this);
                }
                return oxygenBPDao;
            }
        }
    }

    /**
     * Note the separate type OxygenBpDayDao, with lower-case p, and its own OxygenBpDayDaoImpl,
     * distinct from OxygenBPDao above.
     */
    @Override
    public OxygenBpDayDao oxygenBpDayDao() {
        if (oxygenBpDayDao != null) {
            return oxygenBpDayDao;
        } else {
            synchronized(this) {
                if(oxygenBpDayDao == null) {
                    oxygenBpDayDao = new OxygenBpDayDaoImpl(this);
                }
                return oxygenBpDayDao;
            }
        }
    }

    /**
     * The first caller builds PhoneDayStepDaoImpl and every caller after it shares that object.
     */
    @Override
    public PhoneDayStepDao phoneDayStepDao() {
        if (phoneDayStepDao != null) {
            return phoneDayStepDao;
        } else {
            synchronized(this) {
                if(phoneDayStepDao == null) {
                    phoneDayStepDao = new PhoneDayStepDaoImpl(this);
                }
                return phoneDayStepDao;
            }
        }
    }

    /**
     * Lazily creates SleepDaoImpl under the lock and returns the cached object from then on.
     */
    @Override
    public SleepDao sleepDao() {
        if (sleepDao != null) {
            return sleepDao;
        } else {
            synchronized(this) {
                if(sleepDao == null) {
                    sleepDao = new SleepDaoImpl(this);
                }
                return sleepDao;
            }
        }
    }

    /**
     * Same scheme for SleepEvalDaoImpl. Two threads racing on first use still end up with one
     * shared instance.
     */
    @Override
    public SleepEvalDao sleepEvalDao() {
        if (sleepEvalDao != null) {
            return sleepEvalDao;
        } else {
            synchronized(this) {
                if(sleepEvalDao == null) {
                    sleepEvalDao = new SleepEvalDaoImpl(this);
                }
                return sleepEvalDao;
            }
        }
    }

    /**
     * The field check happens twice, once outside and once inside the lock, before
     * SportDataDaoImpl is built.
     */
    @Override
    public SportDataDao sportDataDao() {
        if (sportDataDao != null) {
            return sportDataDao;
        } else {
            synchronized(this) {
                if(sportDataDao == null) {
                    sportDataDao = new SportDataDaoImpl(this);
                }
                return sportDataDao;
            }
        }
    }

    /**
     * Builds SportErrorDaoImpl on demand and keeps it in the volatile field for the unlocked path.
     */
    @Override
    public SportErrorDao sportErrorDao() {
        if (sportErrorDao != null) {
            return sportErrorDao;
        } else {
            synchronized(this) {
                if(sportErrorDao == null) {
                    sportErrorDao = new SportErrorDaoImpl(this);
                }
                return sportErrorDao;
            }
        }
    }

    /**
     * SportMovementDaoImpl is created at most once per database object and reused by all callers.
     */
    @Override
    public SportMovementDao sportMovementDao() {
        if (sportMovementDao != null) {
            return sportMovementDao;
        } else {
            synchronized(this) {
                if(sportMovementDao == null) {
                    sportMovementDao = new SportMovementDaoImpl(this);
                }
                return sportMovementDao;
            }
        }
    }

    /**
     * First use builds SportPauseTimeDaoImpl under the database lock. The field stays set for the
     * life of this object.
     */
    @Override
    public SportPauseTimeDao sportPauseTimeDao() {
        if (sportPauseTimeDao != null) {
            return sportPauseTimeDao;
        } else {
            synchronized(this) {
                if(sportPauseTimeDao == null) {
                    sportPauseTimeDao = new SportPauseTimeDaoImpl(this);
                }
                return sportPauseTimeDao;
            }
        }
    }

    /**
     * Returns the single SportStepDaoImpl, built lazily with the shared double-checked pattern.
     */
    @Override
    public SportStepDao sportStepDao() {
        if (sportStepDao != null) {
            return sportStepDao;
        } else {
            synchronized(this) {
                if(sportStepDao == null) {
                    sportStepDao = new SportStepDaoImpl(this);
                }
                return sportStepDao;
            }
        }
    }

    /**
     * Builds StepCountDaoImpl once. Later calls skip the lock because the volatile field is no
     * longer null.
     */
    @Override
    public StepCountDao stepCountDao() {
        if (stepCountDao != null) {
            return stepCountDao;
        } else {
            synchronized(this) {
                if(stepCountDao == null) {
                    stepCountDao = new StepCountDaoImpl(this);
                }
                return stepCountDao;
            }
        }
    }

    /**
     * Lazily creates StepDayDataDaoImpl. The inner null check makes concurrent first calls agree
     * on one instance.
     */
    @Override
    public StepDayDataDao stepDayDataDao() {
        if (stepDayDataDao != null) {
            return stepDayDataDao;
        } else {
            synchronized(this) {
                if(stepDayDataDao == null) {
                    stepDayDataDao = new StepDayDataDaoImpl(this);
                }
                return stepDayDataDao;
            }
        }
    }

    /**
     * Builds a WeightEntityDao for the WeightDao type. Though its class name has no Impl suffix,
     * it takes this database in its constructor and is cached exactly like the rest.
     */
    @Override
    public WeightDao weightDao() {
        if (weightDao != null) {
            return weightDao;
        } else {
            synchronized(this) {
                if(weightDao == null) {
                    weightDao = new WeightEntityDao(this);
                }
                return weightDao;
            }
        }
    }
}
