/*
 * Upgrades from version 42 to 43 by emptying OxygenBPDayDataEntity and then adding avgOxygenData,
 * avgSBPData and avgDBPData.
 */
package cn.zalvelio.www.database.app

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * 版本 42 -> 43：
 * 清空 OxygenBPDayDataEntity 数据并新增平均值字段
 */
class AddOxygenBpAverageMigration(startVersion: Int = 42, endVersion: Int = 43) : Migration(startVersion, endVersion) {

    override fun migrate(database: SupportSQLiteDatabase) {
        // WHERE 1 = 1 matches every row, so the table is empty before the columns are added and no
        // old row keeps the 0 default.
        database.execSQL("DELETE FROM OxygenBPDayDataEntity WHERE 1 = 1")
        database.execSQL("ALTER TABLE OxygenBPDayDataEntity ADD COLUMN avgOxygenData INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE OxygenBPDayDataEntity ADD COLUMN avgSBPData INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE OxygenBPDayDataEntity ADD COLUMN avgDBPData INTEGER NOT NULL DEFAULT 0")
    }
}
