package cn.zalvelio.www.database.app

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * 版本 43 -> 44：SleepEntity 新增 sleepQulity 列
 * sleepQulity默认值为3
 */
class AddSleepQualityDefaultMigration(startVersion: Int = 43, endVersion: Int = 44) : Migration(startVersion, endVersion) {

    /**
     * Existing sleep rows are filled with 3, not 0.
     */
    override fun migrate(database: SupportSQLiteDatabase) {
        // A SleepEntity table made by the 39 -> 40 migration already has sleepQulity.
        database.query("SELECT * FROM SleepEntity LIMIT 0").use { if (it.getColumnIndex("sleepQulity") >= 0) return }
        database.execSQL("ALTER TABLE SleepEntity ADD COLUMN sleepQulity INTEGER NOT NULL DEFAULT 3")
    }
}
