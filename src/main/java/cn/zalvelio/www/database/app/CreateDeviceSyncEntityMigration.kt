/*
 * Upgrades from version 31 to 32 by creating the DeviceSyncEntity table, and IF NOT EXISTS leaves
 * an existing one untouched.
 */
package cn.zalvelio.www.database.app

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Description: 创建设备同步表
 */
class CreateDeviceSyncEntityMigration (startVersion:Int = 31, endVersion:Int = 32) :Migration(startVersion, endVersion){
    override fun migrate(database: SupportSQLiteDatabase) {
        // id is an INTEGER PRIMARY KEY, so SQLite assigns it a rowid when an insert omits it, and
        // every other column is NOT NULL.
        val tableSql = "CREATE TABLE IF NOT EXISTS DeviceSyncEntity(id INTEGER PRIMARY KEY,syncType TEXT NOT NULL,syncStatus TEXT NOT NULL,syncDuration INTEGER NOT NULL,deviceType TEXT NOT NULL,deviceFmVersion TEXT NOT NULL, appVersion TEXT NOT NULL ,phoneName TEXT NOT NULL,userId TEXT NOT NULL,createTime INTEGER NOT NULL)"
        database.execSQL(tableSql)
    }
}
