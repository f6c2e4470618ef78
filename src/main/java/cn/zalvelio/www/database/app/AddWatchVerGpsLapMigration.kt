/*
 * Room migration from version 24 to 25 that adds a nullable watchVer column to SportMovementEntity
 * and creates the GPSLapInfoEntity table for per-lap position, distance, energy, duration and
 * averages.
 */
package cn.zalvelio.www.database.app

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class AddWatchVerGpsLapMigration(
    startVersion: Int = 24,
    endVersion: Int = 25
) : Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE SportMovementEntity ADD COLUMN watchVer TEXT")
        // Column names here, including longtitude and actual_duration, must match GPSLapInfoEntity
        // exactly, or Room's post-migration schema check fails.
        database.execSQL("CREATE TABLE IF NOT EXISTS GPSLapInfoEntity(id INTEGER PRIMARY KEY ,flowId TEXT, " +
                "longtitude REAL, latitude REAL,altitude INTEGER,metres INTEGER,kcal REAL,steps INTEGER," +
                "duration INTEGER,actual_duration INTEGER,avg_pace INTEGER,avg_hr INTEGER," +
                "avg_step_freq INTEGER,auto INTEGER)")
    }
}
