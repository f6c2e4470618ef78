/*
 * Room migration from version 28 to 29 that adds a nullable trainingData integer column to
 * SportMovementEntity, NULL on older rows.
 */
package cn.zalvelio.www.database.app

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class AddTrainingDataMigration(
    startVersion: Int = 28,
    endVersion: Int = 29
) : Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE SportMovementEntity ADD COLUMN trainingData INTEGER")
    }
}
