/*
 * Upgrades from version 38 to 39. It adds totalKcal to StepCount, with existing rows defaulting to
 * 0, and then creates the WeightEntity table when it is absent.
 */
package cn.zalvelio.www.database.app

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * 版本 38 -> 39：
 * 1. StepCount 表新增 totalKcal 列
 * 2. 新增 WeightEntity 表（体成分数据）
 */
class AddTotalKcalAndWeightMigration(startVersion: Int = 38, endVersion: Int = 39) : Migration(startVersion, endVersion) {

    override fun migrate(database: SupportSQLiteDatabase) {
        // StepCount 新增 totalKcal 列
        database.execSQL("ALTER TABLE StepCount ADD COLUMN totalKcal INTEGER NOT NULL DEFAULT 0")

        // 新增 WeightEntity 表
        val weightTableSql =
            "CREATE TABLE IF NOT EXISTS WeightEntity(weightTime INTEGER PRIMARY KEY NOT NULL," +
                    "userId INTEGER NOT NULL , deviceId INTEGER NOT NULL, age TEXT NOT NULL, uuid TEXT NOT NULL," +
                    "weight TEXT NOT NULL, resis TEXT NOT NULL, serial INTEGER NOT NULL, biaAlgVer TEXT NOT NULL, biaErrFlag TEXT NOT NULL, " +
                    "bceErrFlag TEXT NOT NULL, bmi TEXT NOT NULL, bfr TEXT NOT NULL , bfc TEXT NOT NULL , bwr TEXT NOT NULL, bwc TEXT NOT NULL, " +
                    "bmc TEXT NOT NULL , slm TEXT NOT NULL , smc TEXT NOT NULL, bpr TEXT NOT NULL, bpc TEXT NOT NULL , vfr TEXT NOT NULL , sbw TEXT NOT NULL, " +
                    "bmr TEXT NOT NULL, phyAge TEXT NOT NULL , score TEXT NOT NULL ,  weightLevel TEXT NOT NULL, bfrLevel TEXT NOT NULL , " +
                    "slmLevel TEXT NOT NULL , bmcLevel TEXT NOT NULL, bwrLevel TEXT NOT NULL, bprLevel TEXT NOT NULL , vfrLevel TEXT NOT NULL , " +
                    "smcLevel TEXT NOT NULL, bmiLevel TEXT NOT NULL, bmrLevel TEXT NOT NULL,bodyLevel TEXT NOT NULL , " +
                    "deleteInt INTEGER NOT NULL,updateTime INTEGER NOT NULL)"
        // WeightEntity is keyed by weightTime, so two records with the same weightTime cannot
        // coexist. userId, deviceId, serial, deleteInt and updateTime are integers, and all other
        // columns are TEXT NOT NULL. IF NOT EXISTS leaves a table that is already present
        // unchanged.
        database.execSQL(weightTableSql)
    }
}
