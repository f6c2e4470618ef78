/*
 * Upgrades from version 36 to 37 by adding a kcal integer column to both StepDayDataEntity and
 * StepCount, and existing rows in each table are set to 0.
 */
package cn.zalvelio.www.database.app

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * 版本 36 -> 37：StepDayDataEntity 和 StepCount 新增 kcal 字段
 */
class AddStepKcalMigration(startVersion: Int = 36, endVersion: Int = 37) : Migration(startVersion, endVersion) {

    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE StepDayDataEntity ADD COLUMN kcal INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE StepCount ADD COLUMN kcal INTEGER NOT NULL DEFAULT 0")
    }
}
