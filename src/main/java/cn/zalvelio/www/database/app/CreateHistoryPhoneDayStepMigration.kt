/*
 * Upgrades from version 34 to 35 by creating HistoryPhoneDayStepEntity, which holds a step count
 * and a uid for each day value.
 */
package cn.zalvelio.www.database.app

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * 版本 34 -> 35：新增 HistoryPhoneDayStepEntity 表
 * （与表 HistoryPhoneDayStepEntity 对应，字段 day、step、uid）
 */
class CreateHistoryPhoneDayStepMigration(startVersion: Int = 34, endVersion: Int = 35) : Migration(startVersion, endVersion) {

    override fun migrate(database: SupportSQLiteDatabase) {
        // day is the TEXT primary key, so a second insert for the same day conflicts.
        val tableSql = "CREATE TABLE IF NOT EXISTS HistoryPhoneDayStepEntity(day TEXT PRIMARY KEY NOT NULL,step INTEGER NOT NULL,uid TEXT NOT NULL)"
        database.execSQL(tableSql)
    }
}
