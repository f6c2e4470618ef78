/*
 * Room migration from version 23 to 24 that adds nullable aerobicTraining and anaerobicTraining
 * real columns to SportDataEntity; rows stored before the upgrade hold NULL there.
 */
package cn.zalvelio.www.database.app

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class AddSportDataTrainingMigration(
    startVersion: Int = 23,
    endVersion: Int = 24
) : Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE SportDataEntity ADD COLUMN aerobicTraining REAL")
        database.execSQL("ALTER TABLE SportDataEntity ADD COLUMN anaerobicTraining REAL")
    }
}
