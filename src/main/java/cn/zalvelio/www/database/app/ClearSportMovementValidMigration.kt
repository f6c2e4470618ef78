/*
 * Room migration from version 30 to 31 that first deletes every SportMovementEntity row, then adds
 * a nullable isValid column, so no movement record survives this upgrade.
 */
package cn.zalvelio.www.database.app

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class ClearSportMovementValidMigration(
    startVersion: Int = 30,
    endVersion: Int = 31
) : Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("DELETE FROM SportMovementEntity")
        database.execSQL("ALTER TABLE SportMovementEntity ADD COLUMN isValid INTEGER")
    }
}
