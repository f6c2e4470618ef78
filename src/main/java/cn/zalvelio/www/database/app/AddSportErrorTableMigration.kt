/*
 * Room migration from version 22 to 23 that creates the SportErrorEntity table, one start and end
 * time per row keyed by flowId, and adds a nullable maxHeartRate column to SportMovementEntity.
 */
package cn.zalvelio.www.database.app

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class AddSportErrorTableMigration(
    startVersion: Int = 22,
    endVersion: Int = 23
) : Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("CREATE TABLE IF NOT EXISTS SportErrorEntity(id INTEGER PRIMARY KEY ,flowId TEXT, " +
                "errorStartTime INTEGER, errorEndTime INTEGER)")
        database.execSQL("ALTER TABLE SportMovementEntity ADD COLUMN maxHeartRate INTEGER")
    }
}
