/*
 * Upgrades the schema from version 39 to 40 in one migrate call. It adds a hiddenDetail column to
 * StepDayDataEntity and then creates the SleepEntity and SleepEvalEntity tables if they are
 * absent. SQLite accepts an added NOT NULL column only when it has a non-null default, so the
 * DEFAULT 0 is required, and existing step rows take 0.
 */
package cn.zalvelio.www.database.app

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * 版本 39 -> 40：
 * 1. StepDayDataEntity 表新增 hiddenDetail 列
 * 2. 新增 SleepEntity 表（睡眠数据）
 * 3. 新增 SleepEvalEntity 表（睡眠评估数据）
 */
class AddHiddenDetailAndSleepTablesMigration(startVersion: Int = 39, endVersion: Int = 40) : Migration(startVersion, endVersion) {

    override fun migrate(database: SupportSQLiteDatabase) {
        // StepDayDataEntity 新增 hiddenDetail 列
        database.execSQL("ALTER TABLE StepDayDataEntity ADD COLUMN hiddenDetail INTEGER NOT NULL DEFAULT 0")

        // 新增 SleepEntity 表
        val sleepTableSql =
            "CREATE TABLE IF NOT EXISTS SleepEntity(" +
                    "id INTEGER PRIMARY KEY," +
                    "userId INTEGER NOT NULL, " +
                    "deviceId INTEGER NOT NULL, " +
                    "startTime TEXT NOT NULL, " +
                    "endTime TEXT NOT NULL," +
                    "timeZone INTEGER NOT NULL, " +
                    "qualityList TEXT NOT NULL, " +
                    "hrList TEXT NOT NULL, " +
                    "updateTime INTEGER NOT NULL, " +
                    "sleepQulity INTEGER NOT NULL)"
        // IF NOT EXISTS leaves an existing SleepEntity table as it is. A table created here
        // already has sleepQulity, which the 43 -> 44 migration detects before it skips its ALTER.
        database.execSQL(sleepTableSql)

        // 新增 SleepEvalEntity 表
        val sleepEvalTableSql =
            "CREATE TABLE IF NOT EXISTS SleepEvalEntity(" +
                    "id INTEGER PRIMARY KEY NOT NULL," +
                    "userId INTEGER NOT NULL, " +
                    "deviceId INTEGER NOT NULL, " +
                    "startTime TEXT NOT NULL, " +
                    "endTime TEXT NOT NULL," +
                    "timeZone INTEGER NOT NULL, " +
                    "year INTEGER NOT NULL," +
                    "month INTEGER NOT NULL," +
                    "day INTEGER NOT NULL, " +
                    "qualityList TEXT NOT NULL," +
                    "hrList TEXT NOT NULL, " +
                    "updateTime INTEGER NOT NULL, " +
                    "lightSleepTime INTEGER NOT NULL, " +
                    "deepSleepTime INTEGER NOT NULL," +
                    "wakeupTime INTEGER NOT NULL, " +
                    "evalResult INTEGER NOT NULL)"
        // SleepEvalEntity stores year, month and day as separate integers next to the TEXT start
        // and end times. The 44 -> 45 migration adds deviceTypeId to it later.
        database.execSQL(sleepEvalTableSql)
    }
}
