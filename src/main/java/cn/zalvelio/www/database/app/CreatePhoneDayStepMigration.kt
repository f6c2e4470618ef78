/*
 * Upgrades from version 33 to 34 by creating PhoneDayStepEntity, which is keyed by the TEXT day
 * and holds a step count and an isUploaded integer flag.
 */
package cn.zalvelio.www.database.app

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * 版本 33 -> 34：新增 PhoneDayStepEntity 表
 */
class CreatePhoneDayStepMigration(startVersion: Int = 33, endVersion: Int = 34) : Migration(startVersion, endVersion) {

    override fun migrate(database: SupportSQLiteDatabase) {
        val tableSql = "CREATE TABLE IF NOT EXISTS PhoneDayStepEntity(day TEXT PRIMARY KEY NOT NULL,step INTEGER NOT NULL,isUploaded INTEGER NOT NULL)"
        database.execSQL(tableSql)
    }
}
