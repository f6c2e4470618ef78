/*
 * Upgrades from version 35 to 36 by emptying IndicatorDayEntity and then adding sport_load,
 * sport_load_lower and sport_load_upper as nullable REAL columns.
 */
package cn.zalvelio.www.database.app

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * 版本 35 -> 36：IndicatorDayEntity 新增三个字段，旧数据全部清除
 */
class IndicatorSportLoadMigration(startVersion: Int = 35, endVersion: Int = 36) : Migration(startVersion, endVersion) {

    override fun migrate(database: SupportSQLiteDatabase) {
        // With no WHERE clause every row is removed, so no existing row is left holding NULL in
        // the new columns.
        database.execSQL("DELETE FROM IndicatorDayEntity")
        database.execSQL("ALTER TABLE IndicatorDayEntity ADD COLUMN sport_load REAL")
        database.execSQL("ALTER TABLE IndicatorDayEntity ADD COLUMN sport_load_lower REAL")
        database.execSQL("ALTER TABLE IndicatorDayEntity ADD COLUMN sport_load_upper REAL")
    }
}
