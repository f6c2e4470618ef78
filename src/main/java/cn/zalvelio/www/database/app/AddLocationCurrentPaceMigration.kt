/*
 * Room migration from version 21 to 22 that adds a nullable currentPace real column to
 * LocationEntity, NULL on existing rows.
 */
package cn.zalvelio.www.database.app

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class AddLocationCurrentPaceMigration(
    startVersion: Int = 21,
    endVersion: Int = 22
) : Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE LocationEntity ADD COLUMN currentPace REAL")
    }
}
