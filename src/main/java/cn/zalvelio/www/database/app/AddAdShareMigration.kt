/*
 * Room migration from version 29 to 30 that adds the nullable isShare and shareContent columns to
 * AdEntity; existing rows get NULL in both.
 */
package cn.zalvelio.www.database.app

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class AddAdShareMigration(
    startVersion: Int = 29,
    endVersion: Int = 30
) : Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE AdEntity ADD COLUMN isShare INTEGER")
        database.execSQL("ALTER TABLE AdEntity ADD COLUMN shareContent TEXT")
    }
}
