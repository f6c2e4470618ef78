/*
 * Room migration from version 47 to 48 that adds dataMetricType to SportMovementEntity as NOT
 * NULL, so every existing row is filled with 0.
 */
package cn.zalvelio.www.database.app

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class AddSportMovementDataMetricTypeMigration(
    startVersion: Int = 47,
    endVersion: Int = 48
) : Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE SportMovementEntity ADD COLUMN dataMetricType INTEGER NOT NULL DEFAULT 0")
    }
}
