/*
 * Room migration from version 46 to 47 that adds kcal to HistoryPhoneDayStepEntity; SQLite needs
 * the DEFAULT to add a NOT NULL column, so existing rows take 0.
 */
package cn.zalvelio.www.database.app

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class AddHistoryPhoneKcalMigration(
    startVersion: Int = 46,
    endVersion: Int = 47
) : Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE HistoryPhoneDayStepEntity ADD COLUMN kcal INTEGER NOT NULL DEFAULT 0")
    }
}
