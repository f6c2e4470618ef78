/*
 * Room migration from version 27 to 28 that creates the AdEntity and AdShowEntity tables.
 */
package cn.zalvelio.www.database.app

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class CreateAdTablesMigration(
    startVersion: Int = 27,
    endVersion: Int = 28
) : Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Every AdEntity column is NOT NULL, so each insert must supply all of them; start and end
        // times are kept as text.
        database.execSQL("CREATE TABLE IF NOT EXISTS AdEntity(id INTEGER PRIMARY KEY NOT NULL,locationId INTEGER NOT NULL," +
                "type INTEGER  NOT NULL,webUrl TEXT NOT NULL,title TEXT NOT NULL, content TEXT NOT NULL, picPath TEXT NOT NULL ," +
                "picMd5 TEXT NOT NULL,startTime TEXT NOT NULL,endTime TEXT NOT NULL,showSecond INTEGER NOT NULL," +
                "showRepeatDay INTEGER NOT NULL,showRepeatCount INTEGER NOT NULL)")
        // adId is the primary key, so AdShowEntity holds at most one showNum and lastShowTime row
        // per ad, and a second insert for the same ad conflicts.
        database.execSQL("CREATE TABLE IF NOT EXISTS AdShowEntity(adId INTEGER PRIMARY KEY NOT NULL,showNum INTEGER NOT NULL," +
                "lastShowTime INTEGER NOT NULL)")
    }
}
