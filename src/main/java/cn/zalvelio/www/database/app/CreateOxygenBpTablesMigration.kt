/*
 * Upgrades from version 41 to 42 by creating OxygenBPCount and then OxygenBPDayDataEntity, and
 * each step is skipped if its table already exists. The day-data table gets its average columns
 * only in the 42 -> 43 migration, which first deletes its rows.
 */
package cn.zalvelio.www.database.app

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * 版本 41 -> 42：用于新增血氧和血压数据相关表
 */
class CreateOxygenBpTablesMigration(startVersion: Int = 41, endVersion: Int = 42) : Migration(startVersion, endVersion) {

    override fun migrate(database: SupportSQLiteDatabase) {
        // Each OxygenBPCount row carries device identifiers, a day string, a time zone, the TEXT
        // columns oxygenDetail and bloodPressureDetail, and syncTime.
        val oxygenBPCountTbSql =
            "CREATE TABLE IF NOT EXISTS OxygenBPCount(" +
                    "id INTEGER PRIMARY KEY," +
                    "deviceTypeId INTEGER NOT NULL, " +
                    "deviceId INTEGER NOT NULL, " +
                    "deviceUUID TEXT NOT NULL, " +
                    "userId TEXT NOT NULL," +
                    "day TEXT NOT NULL, " +
                    "timeZone INTEGER NOT NULL, " +
                    "oxygenDetail TEXT NOT NULL," +
                    "bloodPressureDetail TEXT NOT NULL, " +
                    "syncTime INTEGER NOT NULL)"
        database.execSQL(oxygenBPCountTbSql)

        // This table's timestamp column is named update_time, not updateTime, so queries must use
        // that exact name.
        val oxygenBPDayDataTbSql =
            "CREATE TABLE IF NOT EXISTS OxygenBPDayDataEntity(" +
                    "id INTEGER PRIMARY KEY," +
                    "oxygenMinData TEXT NOT NULL, " +
                    "bloodPressureMinData TEXT NOT NULL, " +
                    "uid TEXT NOT NULL, " +
                    "date TEXT NOT NULL," +
                    "update_time INTEGER NOT NULL, " +
                    "serverId TEXT NOT NULL," +
                    "isDeleted INTEGER NOT NULL)"
        database.execSQL(oxygenBPDayDataTbSql)
    }
}
