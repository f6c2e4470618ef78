/*
 * Room migration from version 26 to 27 that creates the IndicatorDayEntity table of daily
 * indicators: threshold bounds, stamina, five radar values, training effect and VO2 figures.
 */
package cn.zalvelio.www.database.app

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class CreateIndicatorDayTableMigration(
    startVersion: Int = 26,
    endVersion: Int = 27
) : Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // date is the text primary key, so the table keeps one row per date; every other column is
        // nullable.
        database.execSQL("CREATE TABLE IF NOT EXISTS IndicatorDayEntity(date TEXT PRIMARY KEY NOT NULL," +
                "lthr_up INTEGER,lthr_down INTEGER,uid TEXT, stamina_value REAL, stamina_bight_value REAL ," +
                "radar_1 REAL,radar_2 REAL,radar_3 REAL,radar_4 REAL,radar_5 REAL," +
                "aerobic_te REAL,anaerobic_te REAL,avg_te REAL,te_level INTEGER," +
                "vo2_value REAL,vo2_bight_value REAL,updateTime INTEGER)")
    }
}
