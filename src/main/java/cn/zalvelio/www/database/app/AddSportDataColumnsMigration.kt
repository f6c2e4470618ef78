/*
 * Upgrades from version 40 to 41 with a fixed series of ADD COLUMN statements on
 * SportMovementEntity, BPMCount and SportDataEntity. Every NOT NULL column carries a default so
 * that SQLite can fill existing rows. For example, each old BPMCount row reads interval = 20 and
 * each old SportDataEntity row reads maxSpeed = 0. The statements run in order, so if one throws,
 * the columns after it are not added by this call.
 */
package cn.zalvelio.www.database.app

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * 版本 40 -> 41：
 * 1. SportMovementEntity 新增 compoundFlowId 列
 * 2. BPMCount 新增 interval 列
 * 3. SportDataEntity 新增：maxSpeed、maxPace、trainingModel、minPace、minSpeed、sportGroup
 * 4. SportDataEntity 新增 extData1~extData5
 */
class AddSportDataColumnsMigration(startVersion: Int = 40, endVersion: Int = 41) : Migration(startVersion, endVersion) {

    override fun migrate(database: SupportSQLiteDatabase) {
        // SportMovementEntity：compoundFlowId
        database.execSQL("ALTER TABLE SportMovementEntity ADD COLUMN compoundFlowId TEXT NOT NULL DEFAULT ''")

        // BPMCount：interval（默认 20）
        database.execSQL("ALTER TABLE BPMCount ADD COLUMN interval INTEGER NOT NULL DEFAULT 20")

        // SportDataEntity：新增列
        database.execSQL("ALTER TABLE SportDataEntity ADD COLUMN maxSpeed INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE SportDataEntity ADD COLUMN maxPace INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE SportDataEntity ADD COLUMN trainingModel INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE SportDataEntity ADD COLUMN minPace INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE SportDataEntity ADD COLUMN minSpeed INTEGER NOT NULL DEFAULT 0")
        // sportGroup is the only nullable column in this migration and has no default, so existing
        // sport rows read NULL for it.
        database.execSQL("ALTER TABLE SportDataEntity ADD COLUMN sportGroup TEXT")
        database.execSQL("ALTER TABLE SportDataEntity ADD COLUMN extData1 INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE SportDataEntity ADD COLUMN extData2 INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE SportDataEntity ADD COLUMN extData3 INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE SportDataEntity ADD COLUMN extData4 INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE SportDataEntity ADD COLUMN extData5 INTEGER NOT NULL DEFAULT 0")
    }
}
