/*
 * Holds the Application passed to init and lazily builds from it the single Room database for the
 * process, named ezon_step. init must run before database or getApplication is read.
 */
package cn.zalvelio.www.database.app

import android.annotation.SuppressLint
import android.app.Application
import androidx.room.Room
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic

@SuppressLint("StaticFieldLeak")
object DatabaseLibApplication {

    /**
     * Reading database or getApplication before init throws UninitializedPropertyAccessException;
     * Kotlin's lazy retries a failed initializer, so a later read after init still succeeds.
     */
    private lateinit var mApplication: Application

    /**
     * SYNCHRONIZED ensures concurrent first reads build only one database instance.
     */
    val database: AppDatabase by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Room.databaseBuilder(mApplication, AppDatabase::class.java, "ezon_step").run {
            allowMainThreadQueries()
            // Room chains migrations by their start and end versions, not by list order; a stored
            // version with no chain up to 49 makes opening the database throw.
            addMigrations(
                AddLocationCurrentPaceMigration(), AddSportErrorTableMigration(),
                AddSportDataTrainingMigration(), AddWatchVerGpsLapMigration(),
                AddGoMoreDataTableMigration(), CreateIndicatorDayTableMigration(),
                CreateAdTablesMigration(), AddTrainingDataMigration(),
                AddAdShareMigration(), ClearSportMovementValidMigration(),
                CreateDeviceSyncEntityMigration(), AddGpsLapColumnsMigration(),
                CreatePhoneDayStepMigration(), CreateHistoryPhoneDayStepMigration(),
                IndicatorSportLoadMigration(), AddStepKcalMigration(),
                CreateMensesComeMigration(), AddTotalKcalAndWeightMigration(),
                AddHiddenDetailAndSleepTablesMigration(), AddSportDataColumnsMigration(),
                CreateOxygenBpTablesMigration(), AddOxygenBpAverageMigration(),
                AddSleepQualityDefaultMigration(), AddSleepEvalDeviceTypeMigration(),
                AddMensesSendPushMigration(), AddHistoryPhoneKcalMigration(),
                AddSportMovementDataMetricTypeMigration(), AddDeviceVerMigration()
            )
            build()
        }
    }

    @JvmStatic
    fun getApplication(): Application = mApplication

    @JvmStatic
    fun init(application: Application) {
        mApplication = application
    }
}
