/*
 * Room migration from version 48 to 49 that adds a nullable ver text column to DeviceEntity, left
 * NULL on existing rows.
 */
package cn.zalvelio.www.database.app

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class AddDeviceVerMigration(
    startVersion: Int = 48,
    endVersion: Int = 49
) : Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE DeviceEntity ADD COLUMN ver TEXT ")
    }
}
