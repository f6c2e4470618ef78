/*
 * Upgrades the schema from version 32 to 33 by adding the nullable integer columns loop and
 * segment to GPSLapInfoEntity.
 */
package cn.zalvelio.www.database.app

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * 版本 32 -> 33：GPSLapInfoEntity 表添加 loop、segment 列
 */
class AddGpsLapColumnsMigration(startVersion: Int = 32, endVersion: Int = 33) : Migration(startVersion, endVersion) {

    override fun migrate(database: SupportSQLiteDatabase) {
        // These columns have no default, so every existing lap row reads NULL here until it is
        // written.
        database.execSQL("ALTER TABLE GPSLapInfoEntity ADD COLUMN loop INTEGER")
        database.execSQL("ALTER TABLE GPSLapInfoEntity ADD COLUMN segment INTEGER")
    }
}
