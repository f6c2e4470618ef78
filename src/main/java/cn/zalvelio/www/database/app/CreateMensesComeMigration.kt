/*
 * Upgrades from version 37 to 38 by creating the MensesComeEntity table when it is absent. The 45
 * -> 46 migration later adds sendPush to it.
 */
package cn.zalvelio.www.database.app

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * 版本 37 -> 38：新增 MensesComeEntity 表
 */
class CreateMensesComeMigration(startVersion: Int = 37, endVersion: Int = 38) : Migration(startVersion, endVersion) {

    override fun migrate(database: SupportSQLiteDatabase) {
        // id has no NOT NULL, but as an INTEGER PRIMARY KEY it aliases the rowid and SQLite
        // assigns it when it is omitted.
        val tableSql = "CREATE TABLE IF NOT EXISTS MensesComeEntity(" +
            "id INTEGER PRIMARY KEY," +
            "deviceId INTEGER NOT NULL, " +
            "indexValue INTEGER NOT NULL, " +
            "startDate TEXT NOT NULL, " +
            "endDate TEXT NOT NULL," +
            "startDateEditStatus INTEGER NOT NULL, " +
            "endDateEditStatus INTEGER NOT NULL)"
        database.execSQL(tableSql)
    }
}
