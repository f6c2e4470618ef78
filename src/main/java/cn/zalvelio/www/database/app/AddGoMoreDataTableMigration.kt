/*
 * Room migration from version 25 to 26 that creates the GoMoreDataEntity table and adds nullable
 * columns, dataFlag to SportMovementEntity and distance to LocationEntity.
 */
package cn.zalvelio.www.database.app

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class AddGoMoreDataTableMigration(
    startVersion: Int = 25,
    endVersion: Int = 26
) : Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // IF NOT EXISTS turns this into a no-op when the table is already there, while either
        // ALTER fails with a duplicate column error if run twice.
        database.execSQL("CREATE TABLE IF NOT EXISTS GoMoreDataEntity(id INTEGER PRIMARY KEY ,flowId TEXT, " +
                "stamina REAL, aerobic REAL,anaerobic REAL,kcal REAL,distanceKm REAL," +
                "staminaRecoverySeconds INTEGER,teStamina REAL,teAnaerobic REAL,teAerobic REAL,version TEXT)")
        database.execSQL("ALTER TABLE SportMovementEntity ADD COLUMN dataFlag INTEGER")
        database.execSQL("ALTER TABLE LocationEntity ADD COLUMN distance REAL")
    }
}
