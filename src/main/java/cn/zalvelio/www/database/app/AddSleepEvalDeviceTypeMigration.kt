/*
 * Upgrades from version 44 to 45 by adding deviceTypeId to SleepEvalEntity. The column is NOT
 * NULL, so it needs a default, and existing evaluation rows get 0.
 */
package cn.zalvelio.www.database.app

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * 版本 44 -> 45：
 * SleepEvalEntity 增加设备类型id字段
 */
class AddSleepEvalDeviceTypeMigration(startVersion: Int = 44, endVersion: Int = 45) : Migration(startVersion, endVersion) {

    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE SleepEvalEntity ADD COLUMN deviceTypeId INTEGER NOT NULL DEFAULT 0")
    }
}
