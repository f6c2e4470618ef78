/*
 * Upgrades from version 45 to 46 by adding sendPush to MensesComeEntity, and the column default
 * fills existing rows with 0.
 */
package cn.zalvelio.www.database.app

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * 版本 45 -> 46：MensesComeEntity 新增 sendPush
 * 迁移规则：存量数据 sendPush 按 0 补齐
 */
class AddMensesSendPushMigration(startVersion: Int = 45, endVersion: Int = 46) : Migration(startVersion, endVersion) {

    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE MensesComeEntity ADD COLUMN sendPush INTEGER NOT NULL DEFAULT 0")
    }
}
